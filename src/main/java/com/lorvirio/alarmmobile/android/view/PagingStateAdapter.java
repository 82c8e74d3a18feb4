/*
 * Holds a pager's item list and selected index, and forwards page changes and item selections to
 * an optional OnPagerItemChangedListener. Both forwarding methods do nothing while no listener is
 * set.
 */
package com.lorvirio.alarmmobile.android.view;

import java.util.List;

public class PagingStateAdapter<V extends BasePagingPresentableView, P> implements PagerAdapter<P>, StateAdapter<V> {

    protected List<P> mItems;
    protected OnPagerItemChangedListener<P> mOnItemSelectedListener;

    protected int mSelectedIndex;

    public List<P> getItems() {
        return mItems;
    }

    public int getSelectedIndex() {
        return mSelectedIndex;
    }

    /**
     * Update state manager with last selected item
     */
    public void onPagerItemChanged(int newSelectedIndex) {
        if (mOnItemSelectedListener != null) {
            mOnItemSelectedListener.notifyItemChanged(newSelectedIndex);
        }
    }

    public void onPagerItemSelected(P pagerItem) {
        // The item is passed through as given, so a page that has not been refreshed forwards
        // null.
        if (mOnItemSelectedListener != null) {
            mOnItemSelectedListener.notifyItemSelected(pagerItem);
        }
    }

}
