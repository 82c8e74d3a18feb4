/*
 * A LinearLayout that shows a list of items as ViewPager pages with a dot indicator, driven by a
 * PagingStateAdapter. Every constructor inflates the layout through getView and wires the pager
 * and the icons in init. setAdapter must supply the state adapter before update() runs or a page
 * is selected, because both dereference it. update builds the pager adapter once and refreshes its
 * pages on later calls, and subclasses turn each item into a page through getPresentablePage.
 */
package com.lorvirio.alarmmobile.android.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.feature.common.view.BaseCardPagerAdapter;

import java.util.List;

public abstract class BasePagingPresentableView<P, A extends PagingStateAdapter> extends LinearLayout implements AdapterView<A> {
    protected ViewPagerIconsLayout mIconsLayout;
    protected ViewPager mViewPager;
    protected PresentablePagerAdapter mPagerAdapter;
    protected A mPagingStateAdapter;

    public BasePagingPresentableView(Context context) {
        super(context);
        // getView and init run inside this superclass constructor, so a subclass override of
        // either runs before the subclass's own fields are initialized.
        init(getView(context), null);
    }

    public BasePagingPresentableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(getView(context), attrs);
    }

    public BasePagingPresentableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(getView(context), attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BasePagingPresentableView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(getView(context), attrs);
    }

    protected void init(View view, AttributeSet attrs) {
        mViewPager = (ViewPager) view.findViewById(R.id.view_pager);
        mIconsLayout = (ViewPagerIconsLayout) view.findViewById(R.id.pager_icons_layout);

        // Only page selection is forwarded: the newly selected position goes to the state adapter,
        // so scrolling callbacks have no effect.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mPagingStateAdapter.onPagerItemChanged(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Styled attributes exist only when the view is inflated from XML.
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, com.lorvirio.alarmmobile.android.R.styleable.BasePagingPresentableView);
            final int N = a.getIndexCount();
            for (int i = 0; i < N; ++i) {
                int attr = a.getIndex(i);
                // Switches on the attribute's index in the styleable array: index 0 sets the
                // active dot drawable and index 1 sets the inactive one, and 0 is passed when the
                // resource does not resolve.
                switch (attr) {
                    case 0:
                        mIconsLayout.setActiveDotDrawable(a.getResourceId(attr, 0));
                        break;
                    case 1:
                        mIconsLayout.setInactiveDotDrawable(a.getResourceId(attr, 0));
                        break;
                }
            }
            // The TypedArray is released here, so it must not be read after this line.
            a.recycle();
        }
    }

    /**
     * Inflates the pager layout into this view and returns this view as the root, so init finds
     * the pager and the icons among its children.
     */
    protected View getView(Context context) {
        return inflate(context, R.layout.view_pager_with_icons_layout, this);
    }

    @Override
    public void update() {
        // A pager with no adapter marks the first call. For example, with 3 items and selected
        // index 1, the pager gets 3 pages and the icons layout gets 3 dots with dot 1 active.
        // Later calls pass the new list to refreshPages and do not reinitialize the icons, so the
        // dot count set here does not change.
        if (mViewPager.getAdapter() == null) {

            mPagerAdapter = new PresentablePagerAdapter(mPagingStateAdapter.getItems());
            mViewPager.setAdapter(mPagerAdapter);
            mIconsLayout.init(mViewPager, mPagingStateAdapter.getItems().size(), mPagingStateAdapter.getSelectedIndex());

            mPagerAdapter.notifyDataSetChanged();
        } else {
            mPagerAdapter.refreshPages(mPagingStateAdapter.getItems());
        }
    }

    protected abstract PresentablePagerPage getPresentablePage(P item);

    protected abstract int getPagerPageLayoutRes();

    @Override
    public void setAdapter(A adapter) {
        mPagingStateAdapter = adapter;
    }

    /**
     * The base card adapter gets each page by calling getPresentablePage on the outer view for
     * each item.
     */
    protected class PresentablePagerAdapter extends BaseCardPagerAdapter<PresentablePagerPage<P>, P> {

        public PresentablePagerAdapter(List<P> pages) {
            super(pages);
        }

        @Override
        public PresentablePagerPage getPageForItem(P item) {
            return getPresentablePage(item);
        }
    }
}
