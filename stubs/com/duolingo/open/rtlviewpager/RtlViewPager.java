// Stand-in for Duolingo's com.duolingo.open.rtlviewpager.RtlViewPager (not served by the
// registry): a ViewPager that, in right-to-left layout direction, shows its adapter's pages in
// reverse order, so page 0 is on the right. Callers keep using the adapter's own positions.
package com.duolingo.open.rtlviewpager;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

public class RtlViewPager extends ViewPager
{
	private boolean mRtl;
	private Map<OnPageChangeListener, ReversingOnPageChangeListener> mReversingListeners;

	public RtlViewPager(Context p_context)
	{
		super(p_context);
	}

	public RtlViewPager(Context p_context, AttributeSet p_attrs)
	{
		super(p_context, p_attrs);
	}

	@Override
	public void onRtlPropertiesChanged(int p_layoutDirection)
	{
		super.onRtlPropertiesChanged(p_layoutDirection);
		boolean rtl = p_layoutDirection == View.LAYOUT_DIRECTION_RTL;
		if (rtl != mRtl)
		{
			PagerAdapter adapter = super.getAdapter();
			int position = adapter != null ? getCurrentItem() : 0;
			mRtl = rtl;
			if (adapter != null)
			{
				adapter.notifyDataSetChanged();
				setCurrentItem(position, false);
			}
		}
	}

	@Override
	public void setAdapter(PagerAdapter p_adapter)
	{
		super.setAdapter(p_adapter != null ? new ReversingAdapter(p_adapter) : null);
		setCurrentItem(0, false);
	}

	@Override
	public PagerAdapter getAdapter()
	{
		PagerAdapter adapter = super.getAdapter();
		return adapter instanceof ReversingAdapter ? ((ReversingAdapter) adapter).mDelegate : adapter;
	}

	@Override
	public int getCurrentItem()
	{
		return convert(super.getCurrentItem());
	}

	@Override
	public void setCurrentItem(int p_position)
	{
		super.setCurrentItem(convert(p_position));
	}

	@Override
	public void setCurrentItem(int p_position, boolean p_smoothScroll)
	{
		super.setCurrentItem(convert(p_position), p_smoothScroll);
	}

	@Override
	public void addOnPageChangeListener(OnPageChangeListener p_listener)
	{
		if (mReversingListeners == null)
		{
			mReversingListeners = new HashMap<>();
		}
		ReversingOnPageChangeListener reversingListener = new ReversingOnPageChangeListener(p_listener);
		mReversingListeners.put(p_listener, reversingListener);
		super.addOnPageChangeListener(reversingListener);
	}

	@Override
	public void removeOnPageChangeListener(OnPageChangeListener p_listener)
	{
		ReversingOnPageChangeListener reversingListener = mReversingListeners != null ? mReversingListeners.remove(p_listener) : null;
		if (reversingListener != null)
		{
			super.removeOnPageChangeListener(reversingListener);
		}
	}

	@Override
	public void clearOnPageChangeListeners()
	{
		super.clearOnPageChangeListeners();
		if (mReversingListeners != null)
		{
			mReversingListeners.clear();
		}
	}

	/**
	 * Maps a position of the adapter to the pager's and back; the mapping is its own inverse.
	 */
	private int convert(int p_position)
	{
		PagerAdapter adapter = super.getAdapter();
		if (p_position < 0 || !mRtl || adapter == null)
		{
			return p_position;
		}
		return adapter.getCount() - p_position - 1;
	}

	private class ReversingAdapter extends PagerAdapter
	{
		private final PagerAdapter mDelegate;

		ReversingAdapter(PagerAdapter p_delegate)
		{
			mDelegate = p_delegate;
			mDelegate.registerDataSetObserver(new DataSetObserver()
			{
				@Override
				public void onChanged()
				{
					notifyDataSetChanged();
				}

				@Override
				public void onInvalidated()
				{
					onChanged();
				}
			});
		}

		private int reverse(int p_position)
		{
			return mRtl ? getCount() - p_position - 1 : p_position;
		}

		@Override
		public int getCount()
		{
			return mDelegate.getCount();
		}

		@Override
		public boolean isViewFromObject(View p_view, Object p_object)
		{
			return mDelegate.isViewFromObject(p_view, p_object);
		}

		@Override
		public void startUpdate(ViewGroup p_container)
		{
			mDelegate.startUpdate(p_container);
		}

		@Override
		public Object instantiateItem(ViewGroup p_container, int p_position)
		{
			return mDelegate.instantiateItem(p_container, reverse(p_position));
		}

		@Override
		public void destroyItem(ViewGroup p_container, int p_position, Object p_object)
		{
			mDelegate.destroyItem(p_container, reverse(p_position), p_object);
		}

		@Override
		public void setPrimaryItem(ViewGroup p_container, int p_position, Object p_object)
		{
			mDelegate.setPrimaryItem(p_container, reverse(p_position), p_object);
		}

		@Override
		public void finishUpdate(ViewGroup p_container)
		{
			mDelegate.finishUpdate(p_container);
		}

		@Override
		public int getItemPosition(Object p_object)
		{
			int position = mDelegate.getItemPosition(p_object);
			return position < 0 ? position : reverse(position);
		}

		@Override
		public CharSequence getPageTitle(int p_position)
		{
			return mDelegate.getPageTitle(reverse(p_position));
		}

		@Override
		public float getPageWidth(int p_position)
		{
			return mDelegate.getPageWidth(reverse(p_position));
		}

		@Override
		public Parcelable saveState()
		{
			return mDelegate.saveState();
		}

		@Override
		public void restoreState(Parcelable p_state, ClassLoader p_loader)
		{
			mDelegate.restoreState(p_state, p_loader);
		}
	}

	private class ReversingOnPageChangeListener implements OnPageChangeListener
	{
		private final OnPageChangeListener mListener;

		ReversingOnPageChangeListener(OnPageChangeListener p_listener)
		{
			mListener = p_listener;
		}

		@Override
		public void onPageScrolled(int p_position, float p_positionOffset, int p_positionOffsetPixels)
		{
			if (!mRtl)
			{
				mListener.onPageScrolled(p_position, p_positionOffset, p_positionOffsetPixels);
			}
			else if (p_positionOffset == 0f && p_positionOffsetPixels == 0)
			{
				mListener.onPageScrolled(convert(p_position), 0f, 0);
			}
			else
			{
				// Between pages p and p+1 of the pager means between their mirror pages, the
				// other way round.
				mListener.onPageScrolled(convert(p_position + 1), 1f - p_positionOffset, getWidth() - p_positionOffsetPixels);
			}
		}

		@Override
		public void onPageSelected(int p_position)
		{
			mListener.onPageSelected(convert(p_position));
		}

		@Override
		public void onPageScrollStateChanged(int p_state)
		{
			mListener.onPageScrollStateChanged(p_state);
		}
	}
}
