/*
 * Hosts a view pager with page icons and a play/pause control, and can advance the pages on a
 * timer, wrapping from the last page to the first. initViewPager installs an adapter and turns
 * auto-paging on when there are more than two pages. A Runnable posted to mHandler moves one page
 * forward every 500 ms while mStatus is 1. The play/pause control, setCurrentFrame and
 * attach/detach start or stop that loop. mCurrentPageIndex is shared by the page listener, the
 * timer and the public setters, so a page the user selects becomes the starting point for the next
 * timed step.
 */
package com.lorvirio.alarmmobile.android.feature.imagesensor.ui.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.util.ViewUtils;
import com.lorvirio.alarmmobile.android.view.TintableImageView;
import com.lorvirio.alarmmobile.android.view.ViewPagerIconsLayout;
import com.lorvirio.alarmmobile.android.view.WrappedViewPager;

/**
 * View to keep the page icons below the view pager
 */
public class AutoPagingViewPagerOverlay extends FrameLayout
{
    protected ViewPagerIconsLayout mPageIconLayout;
    protected WrappedViewPager mViewPagerPage;

    private TintableImageView mPlayPauseImageView;
    private FrameLayout mPlayPause;
    /**
     * Timed steps advance from this value, not from the pager's own current item, so every path
     * that changes the page keeps it updated.
     */
    private int mCurrentPageIndex = 0;
    private AutoPagingListener mAutoPagingListener;

    /**
     * Set from the adapter count in initViewPager and used only to decide when the forward step
     * wraps back to page 0.
     */
    private int mNumberOfItems;
    /**
     * 1 while auto-paging is on and 0 while it is off; no other value is ever assigned.
     */
    private int mStatus = 0;

    /**
     * The no-argument Handler uses the Looper of the thread that constructs the view, so mRunnable
     * runs on that thread.
     */
    private Handler mHandler = new Handler();
    /**
     * Re-posts itself every 500 ms and advances one page each time, until autoPager or a detach
     * removes it from mHandler.
     */
    private Runnable mRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            infiniteLoopForward();
            mHandler.postDelayed(this, 500);
        }
    };

    public AutoPagingViewPagerOverlay(Context context)
    {
        super(context);
        init(context);
    }

    public AutoPagingViewPagerOverlay(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    public AutoPagingViewPagerOverlay(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context)
    {
        mAutoPagingListener = null;
        View view = inflate(context, R.layout.auto_paging_view_pager_overlay, this);
        mViewPagerPage = (WrappedViewPager) view.findViewById(R.id.image_pager);
        mPageIconLayout = (ViewPagerIconsLayout) view.findViewById(R.id.image_pager_icons_layout);
        mPlayPauseImageView = (TintableImageView) view.findViewById(R.id.image_viewer_play_pause_glyph);
        mPlayPause = (FrameLayout) view.findViewById(R.id.play_pause);
        // The glyph stays hidden until the first play/pause toggle shows it.
        mPlayPauseImageView.setVisibility(INVISIBLE);

        mViewPagerPage.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {
            }

            @Override
            public void onPageSelected(int position)
            {
                // Keeping the index in step here makes the next timed step continue from a page
                // picked by a swipe or by setCurrentItem.
                mCurrentPageIndex = position;
                if (mAutoPagingListener != null)
                {
                    mAutoPagingListener.onFrameChanged(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {
            }
        });
    }

    private void infiniteLoopForward()
    {
        // With 4 items, index 3 wraps to 0 and index 1 becomes 2; the page is set without
        // animation.
        if (mCurrentPageIndex == mNumberOfItems - 1)
        {
            mCurrentPageIndex = 0;
        }
        else
        {
            mCurrentPageIndex++;
        }
        mViewPagerPage.setCurrentItem(mCurrentPageIndex, false);

    }

    /**
     * Stops a running loop first by going through the toggle, which also notifies the listener and
     * re-enables swiping, then jumps to the page without animation.
     */
    public void setCurrentFrame(int currentPage)
    {
        if (mStatus == 1)
        {
            playPauseOnClick();
        }
        mCurrentPageIndex = currentPage;
        mViewPagerPage.setCurrentItem(mCurrentPageIndex, false);
    }

    /**
     * Flips mStatus between 1 and 0, swaps the glyph and shows it, notifies any listener, and then
     * lets autoPager start or stop the loop to match the new status.
     */
    public void playPauseOnClick()
    {
        if (mStatus == 1)
        {
            mPlayPauseImageView.setImageResource(R.drawable.icn_pause);
            mStatus = 0;
        }
        else if (mStatus == 0)
        {
            mPlayPauseImageView.setImageResource(R.drawable.icn_play);
            mStatus = 1;
        }
        ViewUtils.show(mPlayPauseImageView, 900, 0);
        if (mAutoPagingListener != null)
        {
            mAutoPagingListener.onPlayPauseClick();
        }

        autoPager();
    }

    public void setAutoPagingListener(AutoPagingListener autoPagingListener)
    {
        mAutoPagingListener = autoPagingListener;
    }

    /**
     * The listener and the posted runnable are dropped on detach. If auto-paging is still on,
     * the loop starts again when the view is attached.
     */
    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        mAutoPagingListener = null;
        mHandler.removeCallbacks(mRunnable);
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        if (mStatus == 1)
        {
            // Removing the callback before posting it again keeps one attach from running the loop
            // a second time alongside an earlier one.
            mHandler.removeCallbacks(mRunnable);
            mHandler.postDelayed(mRunnable, 1);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * When playing, the first step is posted after 1 ms and user swipes are blocked; when stopped,
     * the pending step is removed and swiping is allowed again.
     */
    private void autoPager()
    {
        if (mStatus == 1)
        {
            mHandler.postDelayed(mRunnable, 1);
            mViewPagerPage.disableSwipe();
        }
        else
        {
            mHandler.removeCallbacks(mRunnable);
            mViewPagerPage.enableSwipe();
        }
    }

    public void initViewPager(PagerAdapter adapter, boolean showViewPagerIcons, boolean shouldBeWrapped, boolean usingLine)
    {
        // Stops the loop left from the previous adapter before the page count and status change.
        clearTimer();
        mViewPagerPage.setShouldBeWrapped(shouldBeWrapped);
        mViewPagerPage.setAdapter(adapter);

        mNumberOfItems = adapter.getCount();//for autowiping

        if (showViewPagerIcons)
        {
            mPageIconLayout.init(mViewPagerPage, adapter.getCount(), mCurrentPageIndex, usingLine);
        }

        // Asking for as many offscreen pages as the adapter has keeps every page alive while the
        // timer cycles through them.
        mViewPagerPage.setOffscreenPageLimit(adapter.getCount());

        // For example, 3 pages turn auto-paging on and wire the play/pause click, while 2 pages
        // leave it off and add no click listener.
        if (adapter.getCount() > 2)
        {
            mStatus = 1;
            mPlayPause.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    playPauseOnClick();
                }
            });
        }
        else
        {
            mStatus = 0;
        }

        autoPager();
    }

    public ViewPager getViewPager()
    {
        return mViewPagerPage;
    }

    /**
     * Acts only while auto-paging is on, and then removes every callback and message posted to
     * mHandler, mRunnable included.
     */
    private void clearTimer()
    {
        if (mStatus == 1)
        {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Only records the index and does not move the pager; the next timed step starts from it.
     */
    public void setCurrentPage(int currentPage)
    {
        mCurrentPageIndex = currentPage;
    }

    public int getCurrentPage()
    {
        return mCurrentPageIndex;
    }

    /**
     * onPlayPauseClick is called after each toggle, and onFrameChanged is called with the new
     * position on each page selection, until the view is detached.
     */
    public interface AutoPagingListener
    {
        void onPlayPauseClick();

        void onFrameChanged(int position);
    }
}
