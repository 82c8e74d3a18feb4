/*
 * The constructor inflates the page, wires the click handler and then stores the first item. init
 * and refresh(P) can be overridden to bind the item to more views.
 */
package com.lorvirio.alarmmobile.android.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.lorvirio.alarmmobile.android.feature.common.view.CardPagerPage;

/**
 * Base class for a pager page.
 * Handles clicks on the page and reports the selected item to the PagingStateAdapter.
 */
public class PresentablePagerPage<P> implements CardPagerPage<P> {

    private PagingStateAdapter mAdapter;
    protected View mView;

    protected P mItem;

    public PresentablePagerPage(P presentable, Context context, PagingStateAdapter adapter, int pageLayoutRes) {
        // The layout is inflated with a null parent, so layout params declared on its root are not
        // applied at inflation.
        mView = LayoutInflater.from(context).inflate(pageLayoutRes, null);
        mAdapter = adapter;

        // init runs before refresh, and both run inside this constructor. An override therefore
        // runs before the subclass's own field initializers.
        init();
        refresh(presentable);
    }

    protected void init() {
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mItem is read at tap time, so the most recently refreshed item is the one
                // reported.
                mAdapter.onPagerItemSelected(mItem);
            }
        });
    }

    @Override
    public View getPage() {
        return mView;
    }

    @Override
    public void refresh() {
        // Re-applies the current item, which lets an override of refresh(P) redraw from it.
        refresh(mItem);
    }

    @Override
    public void refresh(P item) {
        mItem = item;
    }

}
