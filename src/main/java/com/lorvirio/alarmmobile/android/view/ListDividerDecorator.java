package com.lorvirio.alarmmobile.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lorvirio.alarmmobile.android.bestbuy.R;

/**
 * Draws a one pixel divider line under every row of a vertical list. The line follows the row
 * while it moves (drag, item animations).
 */
public class ListDividerDecorator extends RecyclerView.ItemDecoration {

    private final Paint mPaint = new Paint();
    /**
     * The line is one pixel, not one dp, on every screen.
     */
    private final int mHeight = 1;

    public ListDividerDecorator(Context context) {
        mPaint.setColor(ContextCompat.getColor(context, R.color.card_divider_color));
    }

    /**
     * @return whether the row at the adapter position gets a line under it
     */
    protected boolean hasDivider(int position, int itemCount) {
        // By default every row gets a line.
        return true;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Reserves room so the line does not overlap the next row. A row without an adapter
        // position (for example, one being removed) gets no room.
        if (position != RecyclerView.NO_POSITION && hasDivider(position, state.getItemCount())) {
            outRect.set(0, 0, 0, mHeight);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // Same rule as getItemOffsets, so a line is drawn only where room was made for it.
            if (position == RecyclerView.NO_POSITION || !hasDivider(position, state.getItemCount())) {
                continue;
            }

            // Adding translationY keeps the line under a row that is being dragged or animated.
            float top = child.getBottom() + child.getTranslationY();
            c.drawRect(left, top, right, top + mHeight, mPaint);
        }
    }
}
