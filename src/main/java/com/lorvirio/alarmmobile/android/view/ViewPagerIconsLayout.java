/*
 * Shows a row of page-indicator icons tied to a ViewPager. init clears the row and builds one
 * ImageView per page from the current drawable and padding settings. It then marks the start page
 * active, moves the pager there and registers a listener that repaints the icons whenever a page
 * is selected. Padding is read only while icons are built, but drawable changes take effect on the
 * next page selection. With fewer than two pages the row is hidden and the icon array dropped, so
 * later selections change nothing.
 */
package com.lorvirio.alarmmobile.android.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorvirio.alarmmobile.android.bestbuy.R;

public class ViewPagerIconsLayout extends LinearLayout {

    /**
     * init multiplies this value by screen density and rounds it, so it acts as a
     * density-independent size: 8 at density 2.0 gives 16 px on every side.
     */
    protected int mPaddingPixels = 8;
    /**
     * Holds one icon per page, with the array index matching the pager position. It is null before
     * init and whenever fewer than two pages were given.
     */
    private ImageView[] mPageIcons;
    private int mActiveDotDrawableRes = R.drawable.page_circle_active;
    private int mInactiveDotDrawableRes = R.drawable.page_circle_inactive;

    public ViewPagerIconsLayout(Context context) {
        super(context);
    }

    public ViewPagerIconsLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(11)
    public ViewPagerIconsLayout(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public ViewPagerIconsLayout(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setCustomPaddingPixels(final int paddingPixels) {
        mPaddingPixels = paddingPixels;
    }

    /**
     * Zero is ignored, so passing no resource keeps the drawable already set.
     */
    public void setActiveDotDrawable(final int activeDotRes) {
        if (activeDotRes != 0) {
            mActiveDotDrawableRes = activeDotRes;
        }
    }

    public void setInactiveDotDrawable(final int inactiveDotRes) {
        if (inactiveDotRes != 0) {
            mInactiveDotDrawableRes = inactiveDotRes;
        }
    }

    /**
     * Swaps both drawables for line shapes and sets the padding to 2. Icons built by an earlier
     * init keep their old padding.
     */
    public void setLineAsIcon() {
        setActiveDotDrawable(R.drawable.page_line_active_non_white_background);
        setInactiveDotDrawable(R.drawable.page_line_inactive_non_white_background);
        setCustomPaddingPixels(2);
    }

    public void init(final ViewPager viewPager, final int numberOfPages, final int currentPage) {
        init(viewPager, numberOfPages, currentPage, false);
    }

    public void init(final ViewPager viewPager, final int numberOfPages, int currentPage, final boolean useLineForIcon) {
        // Clearing first lets init run again with a new page count without stacking old icons
        // beside new ones.
        this.removeAllViews();

        if (useLineForIcon) {
            setLineAsIcon();
        }

        // A single page needs no indicator, so the row is hidden. The pager is still moved and
        // given a listener below.
        if (numberOfPages < 2) {
            this.setVisibility(View.GONE);
            mPageIcons = null;
        }
        else {
            this.setVisibility(View.VISIBLE);
            mPageIcons = new ImageView[numberOfPages];
            // With the default 8 and density 1.5, this gives Math.round(12.0) = 12 px.
            final int padding = Math.round(mPaddingPixels * this.getResources().getDisplayMetrics().density);

            for (int i = 0; i < numberOfPages; i++) {
                final ImageView img = new ImageView(this.getContext());
                img.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                img.setPaddingRelative(padding, padding, padding, padding);
                img.setImageResource(mInactiveDotDrawableRes);
                this.addView(img);
                mPageIcons[i] = img;
            }

            // With 3 pages and currentPage 5, the active icon and the pager both fall back to page
            // 0.
            if (currentPage >= mPageIcons.length) {
                // Not safe to list the current page as an index, as it is out of the list bounds of the listed pages
                currentPage = 0;
            }
            mPageIcons[currentPage].setImageResource(mActiveDotDrawableRes);
        }

        // When icons exist, this is the possibly reset page. With fewer than two pages, the
        // caller's value reaches the pager unchanged.
        viewPager.setCurrentItem(currentPage);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setCurrentPageIndicators(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Repaints every icon so that only the one at position shows the active drawable. It does
     * nothing while the row is hidden.
     */
    private void setCurrentPageIndicators(int position){
        if(mPageIcons != null) {
            for(int i = 0; i < mPageIcons.length; i++) {
                mPageIcons[i].setImageResource(position == i ? mActiveDotDrawableRes : mInactiveDotDrawableRes);
            }
        }
    }
}
