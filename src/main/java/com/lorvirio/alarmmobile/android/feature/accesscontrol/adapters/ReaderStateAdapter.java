/*
 * Decides how one reader is drawn in a SimpleDeviceView by turning its status into a color, a text
 * and a glyph. The status is the polling manager's desired reader state while a poll for this
 * item's id is running, and the item's own status otherwise. A buzz-open poll for the item takes
 * precedence over the status in all three outputs and shows the buzzing look. A click on the view
 * hands the current status to a ReaderClickListener.
 */
package com.lorvirio.alarmmobile.android.feature.accesscontrol.adapters;

import android.content.Context;
import android.view.View;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.feature.accesscontrol.ReaderItem;
import com.lorvirio.alarmmobile.android.feature.accesscontrol.util.AccessControlUtils;
import com.lorvirio.alarmmobile.android.manager.UberPollingManager;
import com.lorvirio.alarmmobile.android.view.MultiStateItemDeviceAdapter;
import com.lorvirio.alarmmobile.android.view.SimpleDeviceView;

public class ReaderStateAdapter extends MultiStateItemDeviceAdapter<SimpleDeviceView, ReaderItem>
{
    /**
     * Status codes that getDeviceStatus() is matched against. Any other value gets the gray color,
     * the "unknown" text and the unknown glyph.
     */
    private static final int ATTR_LOCK = 2;
    private static final int ATTR_UNLOCK = 3;
    /**
     * Callback for taps on the reader's view. It receives the status as it is at the moment of the
     * tap.
     */
    public interface ReaderClickListener
    {
        void readerClicked(int status);
    }

    public ReaderStateAdapter(Context context, SimpleDeviceView view, UberPollingManager uberPollingManagerReaderAdapter, ReaderItem item)
    {
        super(context, view, uberPollingManagerReaderAdapter, item);
    }

    /**
     * The view is fetched at call time, so a later call replaces the earlier click handler. The
     * listener is dereferenced on each click, so a null listener throws there.
     */
    public void setReaderClickListener(final ReaderClickListener listener)
    {

        getSimpleDeviceView().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                listener.readerClicked(getDeviceStatus());
            }
        });
    }

    @Override
    public int getDeviceStatusColor()
    {
        // Buzz is checked before the status switch, so a buzzing reader shows the unlocked color
        // even if its status is 2 (locked).
        if (isPollingForBuzzOpen())
        {
            return mContext.getResources().getColor(R.color.reader_unlocked);
        }
        else
        {
            switch (getDeviceStatus())
            {
                case ATTR_LOCK:
                    return mContext.getResources().getColor(R.color.reader_locked);
                case ATTR_UNLOCK:
                    return mContext.getResources().getColor(R.color.reader_unlocked);
                default:
                    return mContext.getResources().getColor(R.color.button_gray);

            }
        }
    }

    @Override
    public int getDeviceStatusTextColor()
    {
        return getDeviceStatusColor();
    }

    @Override
    public String getDeviceStatusText()
    {
        if (isPollingForBuzzOpen())
        {
            return mContext.getResources().getString(R.string.reader_buzzing);
        }
        else
        {
            switch (getDeviceStatus())
            {
                case ATTR_LOCK:
                    return mContext.getResources().getString(R.string.locked);
                case ATTR_UNLOCK:
                    return mContext.getResources().getString(R.string.unlocked);
                default:
                    return mContext.getResources().getString(R.string.unknown);
            }
        }
    }

    @Override
    public int getDeviceStatus()
    {
        // While polling, the requested state wins. For example, item status 2 with desired state 3
        // yields 3, so the reader already shows as unlocked.
        return isPolling() ? mUberPollingManager.getDesiredReaderState(mItem.getItemId()) : mItem.getItemStatus();
    }

    @Override
    public int getDeviceStatusGlyph()
    {
        if (isPollingForBuzzOpen())
        {
            return R.drawable.icn_user_control_buzz_hd;
        }
        else
        {
            switch (getDeviceStatus())
            {
                case ATTR_LOCK:
                    return R.drawable.icn_user_control_closed_hd;
                case ATTR_UNLOCK:
                    return R.drawable.icn_user_control_open_hd;
                default:
                    return R.drawable.icn_user_control_unknown_hd;
            }
        }
    }

    @Override
    public boolean isPolling()
    {
        // True for any poll on this item id, including a buzz-open poll.
        return AccessControlUtils.isPollingForDevice(mUberPollingManager, mItem.getItemId());
    }

    private boolean isPollingForBuzzOpen()
    {
        return AccessControlUtils.isPollingForBuzzOpen(mUberPollingManager, mItem.getItemId());
    }
}
