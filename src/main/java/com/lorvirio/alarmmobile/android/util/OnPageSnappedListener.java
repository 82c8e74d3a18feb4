/*
 * Scroll listener for a paged RecyclerView that passes each scroll event to a Debouncer with a
 * 200L delay value. The Debouncer's scheduled callback reports swipe start once per swipe, using
 * mIsSwiping. Its debounced callback reports swipe end. It reports a snapped page only when the
 * first child sits exactly at the parent's top-left corner and its position differs from the last
 * one reported.
 */
package com.lorvirio.alarmmobile.android.util;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class OnPageSnappedListener extends RecyclerView.OnScrollListener {
    /**
     * True from the first scheduled value until a debounced check finds a valid adapter position.
     */
    private boolean mIsSwiping;
    /**
     * -1 matches no adapter position, so the first aligned page is always reported.
     */
    private int mLastSnappedViewPosition = -1;
    private final Debouncer<RecyclerView> mDebouncer;

    public OnPageSnappedListener(MVPHandler handler) {
        mDebouncer = new Debouncer<>(handler, new Debouncer.DebouncerListener<RecyclerView>() {
            @Override
            public void onDebounceValueScheduled(RecyclerView scheduledValue) {
                if (!mIsSwiping) {
                    onPageSwipeStarted();
                    mIsSwiping = true;
                }
            }

            @Override
            public void onDebounced(RecyclerView recyclerViewPager) {
                View view = recyclerViewPager.getChildAt(0);
                int position = recyclerViewPager.getChildAdapterPosition(view);

                // With no adapter position, the swipe is not ended and mIsSwiping stays as it is.
                if (position != RecyclerView.NO_POSITION) {
                    onPageSwipeEnded();
                    mIsSwiping = false;

                    // Matching left and top edges means the page has settled fully in view.
                    // Checking the position stops the same page from being reported twice.
                    if (mLastSnappedViewPosition != position && childAlignsWithParent(recyclerViewPager, view)) {
                        mLastSnappedViewPosition = position;
                        onPageSnapped(view, position);
                    }
                }
            }
        }, 200L);
    }

    private boolean childAlignsWithParent(View parent, View child) {
        // check to make sure there is a view provided
        boolean aligns = false;
        if (child != null && parent != null) {
                // get the rect and compare their coordinates
                Rect parentRect = ViewUtils.getRect(parent);
                Rect childRect = ViewUtils.getRect(child);
                aligns = parentRect.left == childRect.left && parentRect.top == childRect.top;
        }

        return aligns;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        mDebouncer.debounce(recyclerView);
    }

    /**
     * Lets a caller run the snap check without a scroll, for example to report the initial page.
     */
    public void scheduleOnPageSnappedCallback(RecyclerView recyclerView) {
        mDebouncer.debounce(recyclerView);
    }

    public abstract void onPageSnapped(View snappedPage, int position);

    public abstract void onPageSwipeStarted();

    public abstract void onPageSwipeEnded();
}
