package com.lorvirio.alarmmobile.android.feature.common.view;

import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pager adapter of a dashboard card: one page per item, built by getPageForItem when first shown
 * and kept, so refreshPages can update the pages in place.
 *
 * @param <T> the page type
 * @param <V> the item type
 */
public abstract class BaseCardPagerAdapter<T extends CardPagerPage<V>, V> extends PagerAdapter
{
    private List<V> mItems;
    /**
     * Pages by position. They are kept after destroyItem, so swiping back reuses the same page and
     * refreshPages can reach it.
     */
    private final SparseArray<T> mPages = new SparseArray<>();

    public BaseCardPagerAdapter(List<V> items)
    {
        mItems = items;
    }

    public abstract T getPageForItem(V item);

    /**
     * Shows the new states of the items on the pages built so far; the number of items is expected
     * to be unchanged (a card builds a new adapter when it changes).
     */
    public void refreshPages(List<V> items)
    {
        mItems = items;

        for (int i = 0; i < mPages.size(); i++)
        {
            int position = mPages.keyAt(i);
            // Kept pages past the end of the new list are skipped and left as they were.
            if (position < items.size())
            {
                mPages.valueAt(i).refresh(items.get(position));
            }
        }
    }

    @Override
    public int getCount()
    {
        return mItems.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        // Reuses the page built for this position, or builds it and keeps it.
        T page = mPages.get(position);
        if (page == null)
        {
            page = getPageForItem(mItems.get(position));
            mPages.put(position, page);
        }

        View view = page.getPage();
        // A kept page may still hang in the pager it was shown in before.
        if (view.getParent() instanceof ViewGroup)
        {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);

        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        // Only the view is taken out. The page stays in mPages for reuse.
        container.removeView(((CardPagerPage) object).getPage());
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        // The page returned by instantiateItem is matched to its view by identity.
        return ((CardPagerPage) object).getPage() == view;
    }
}
