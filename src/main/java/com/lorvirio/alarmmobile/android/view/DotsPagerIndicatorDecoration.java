package com.lorvirio.alarmmobile.android.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Page dots centered under a horizontal recycler view used as a pager: one dot per page, at most
 * MAX_DOTS, the current page's dot in the active color. With more pages than dots the dots stand
 * for a window of pages around the current one.
 */
public class DotsPagerIndicatorDecoration extends RecyclerView.ItemDecoration {

    private static final int MAX_DOTS = 5;
    private static final float DOT_DIAMETER_DP = 6;
    private static final float DOT_SPACING_DP = 8;
    private static final float INDICATOR_HEIGHT_DP = 24;

    private final Paint mActivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mInactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final boolean mDrawOverItems;
    private final float mDensity;

    /**
     * @param drawOverItems whether the dots are drawn over the bottom of the pages; otherwise room
     *                      is made for them under the pages
     */
    public DotsPagerIndicatorDecoration(int activeColor, int inactiveColor, boolean drawOverItems, Context context) {
        mActivePaint.setColor(activeColor);
        mInactivePaint.setColor(inactiveColor);
        mDrawOverItems = drawOverItems;
        mDensity = context.getResources().getDisplayMetrics().density;
    }

    /**
     * @return the width in pixels of a row of the given number of dots
     */
    public static int getTotalDotIndicatorWidth(int dotCount) {
        if (dotCount <= 0) {
            return 0;
        }
        float density = Resources.getSystem().getDisplayMetrics().density;
        // This is static, so it takes the system display density rather than a context's. Example:
        // 5 dots give 5*6 + 4*8 = 62dp, which is 124 px at density 2.
        return Math.round((dotCount * DOT_DIAMETER_DP + (dotCount - 1) * DOT_SPACING_DP) * density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mDrawOverItems) {
            // The offset applies to every item, so with the dots drawn over the pages no room is
            // reserved.
            outRect.set(0, 0, 0, 0);
        } else {
            // Each item is given the indicator band below it as bottom offset.
            outRect.set(0, 0, 0, Math.round(INDICATOR_HEIGHT_DP * mDensity));
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        // One page or none shows no dots. Only a LinearLayoutManager can report the visible
        // position used below.
        if (adapter == null || adapter.getItemCount() <= 1
                || !(parent.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }

        int pageCount = adapter.getItemCount();
        int dotCount = Math.min(pageCount, MAX_DOTS);
        int currentPage = getCurrentPage(parent, (LinearLayoutManager) parent.getLayoutManager());
        int activeDot = getActiveDot(currentPage, pageCount, dotCount);

        float diameter = DOT_DIAMETER_DP * mDensity;
        float spacing = DOT_SPACING_DP * mDensity;
        float totalWidth = dotCount * diameter + (dotCount - 1) * spacing;
        // startX is the center of the first dot. Example: width 1080 px, density 3, 5 dots:
        // totalWidth = 5*18 + 4*24 = 186, so startX = (1080 - 186) / 2 + 9 = 456.
        float startX = (parent.getWidth() - totalWidth) / 2f + diameter / 2f;
        // The dots sit in the middle of the indicator band at the bottom of the pager.
        float centerY = parent.getHeight() - INDICATOR_HEIGHT_DP * mDensity / 2f;

        for (int i = 0; i < dotCount; i++) {
            c.drawCircle(startX + i * (diameter + spacing), centerY, diameter / 2f,
                    i == activeDot ? mActivePaint : mInactivePaint);
        }
    }

    // The page covering most of the pager.
    private static int getCurrentPage(RecyclerView parent, LinearLayoutManager layoutManager) {
        int first = layoutManager.findFirstVisibleItemPosition();
        if (first == RecyclerView.NO_POSITION) {
            return 0;
        }

        View firstView = layoutManager.findViewByPosition(first);
        // When less than half of the first visible page remains on screen, the next page covers
        // most of the pager.
        if (firstView != null && firstView.getWidth() > 0 && firstView.getRight() < firstView.getWidth() / 2) {
            return first + 1;
        }
        return first;
    }

    // With more pages than dots, the first and last pages keep the end dots and the pages between
    // show the middle dot. Example: 8 pages, page 5 -> dot 2; page 7 -> dot 4.
    private static int getActiveDot(int page, int pageCount, int dotCount) {
        if (pageCount <= dotCount) {
            return page;
        }
        // For 5 dots the middle is dot 2, so pages 0 and 1 keep their own dots.
        int middle = dotCount / 2;
        if (page < middle) {
            return page;
        }
        if (page >= pageCount - middle) {
            // The last middle pages take the last dots: 8 pages, page 6 gives 5 - 2 = dot 3.
            return dotCount - (pageCount - page);
        }
        return middle;
    }
}
