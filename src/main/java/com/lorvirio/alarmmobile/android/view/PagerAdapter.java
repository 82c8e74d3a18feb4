package com.lorvirio.alarmmobile.android.view;

/**
 * P is the item type the pager shows; the listener lets a pager be told about selection by item or
 * change by position.
 */
public interface PagerAdapter<P> {

    interface OnPagerItemChangedListener<P> {

        /**
         * Provide the pager the new item to show
         *
         * @param item the selected item
         */
        void notifyItemSelected(P item);

        /**
         * Provide the pager the new item to show position wise
         *
         * @param position the changed position
         */
        void notifyItemChanged(int position);
    }
}
