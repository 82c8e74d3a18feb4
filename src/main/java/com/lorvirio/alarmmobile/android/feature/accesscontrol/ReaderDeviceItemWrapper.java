/*
 * Maps an access-control reader's state to the glyph, label and colors shown for it, consulting
 * the polling manager for two conditions. Each display method checks buzz-open polling first, so a
 * reader being buzzed shows the buzz look whatever its reported status is. Otherwise status 2
 * renders as locked, 3 as unlocked, and any other value as unknown. Polling checks go through
 * AccessControlUtils with the reader's id, and the desired state comes from the polling manager.
 */
package com.lorvirio.alarmmobile.android.feature.accesscontrol;

import android.content.Context;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.businessobject.MultiStateDeviceItemWrapper;
import com.lorvirio.alarmmobile.android.feature.accesscontrol.util.AccessControlUtils;
import com.lorvirio.alarmmobile.android.manager.UberPollingManager;
import com.lorvirio.alarmmobile.android.util.MultiStateItem;

public class ReaderDeviceItemWrapper extends MultiStateDeviceItemWrapper
{
    public ReaderDeviceItemWrapper(MultiStateItem wrappedItem,
                                  boolean pollingForDevice,
                                  UberPollingManager uberPollingManager,
                                  Context c)

    {
            super(wrappedItem, pollingForDevice, uberPollingManager, c, null);
    }

    @Override
    public int getDeviceStatusGlyph(boolean useHD)
    {
        int retval;
        // buzz open glyph while polling for buzz open
        if (isPollingForBuzzOpen())
        {
            // useHD picks between the HD and standard assets; the buzz case uses its own pair of
            // drawables.
            retval = useHD ? R.drawable.icn_user_control_buzz_hd : R.drawable.icn_buzz_open;
        }
        else
        {
            switch (getDeviceStatus())
            {
                // For example, status 3 with useHD false yields icn_user_control_open, and status
                // 2 with useHD true yields icn_user_control_closed_hd.
                case 2:
                    retval = useHD ? R.drawable.icn_user_control_closed_hd : R.drawable.icn_user_control_closed;
                    break;

                case 3:
                    retval = useHD ? R.drawable.icn_user_control_open_hd : R.drawable.icn_user_control_open;
                    break;

                default:
                    // Status 0 or any value other than 2 and 3 falls here.
                    retval = useHD ? R.drawable.icn_user_control_unknown_hd : R.drawable.icn_user_control_unknown;
                    break;
            }
        }

        return retval;
    }



    @Override
    public int getDesiredPollingState()
    {
        // The desired state is read from the polling manager by reader id, not from the wrapped
        // item's current status.
        return mUberPollingManager.getDesiredReaderState(getId());
    }



    @Override
    public String getDeviceStatusText()
    {
        String deviceStatusText;

        if (isPollingForBuzzOpen())
        {
            // The buzz label takes precedence over locked and unlocked while buzz-open polling
            // runs.
            deviceStatusText = mContext.getResources().getString(R.string.reader_buzzing);
        }
        else
        {
            switch (getDeviceStatus())
            {
                case 2:
                {
                    deviceStatusText = mContext.getResources().getString(R.string.locked);
                    break;
                }
                case 3:
                {
                    deviceStatusText = mContext.getResources().getString(R.string.unlocked);
                    break;
                }
                default:
                {
                    deviceStatusText = mContext.getResources().getString(R.string.unknown);
                    break;
                }
            }
        }

        return deviceStatusText;
    }



    @Override
    public int getDeviceStatusColor()
    {
        int retval;

        if (isPollingForBuzzOpen())
        {
            // While buzzing, the color matches an unlocked reader.
            retval = mContext.getResources().getColor(R.color.reader_unlocked);
        }
        else
        {
            switch (getDeviceStatus())
            {
                case 2:
                {
                    retval = mContext.getResources().getColor(R.color.reader_locked);
                    break;
                }
                case 3:
                {
                    retval = mContext.getResources().getColor(R.color.reader_unlocked);
                    break;
                }
                default:
                    // Any status other than 2 or 3 gets the neutral gray.
                    retval = mContext.getResources().getColor(R.color.button_gray);
                    break;
            }
        }

        return retval;
    }

    @Override
    public int getDeviceStatusTextColor()
    {
        // The text color reuses the status color, so the label and badge stay the same color.
        return getDeviceStatusColor();
    }




    @Override
    public boolean isPollingForDevice()
    {
        // Delegates to the same AccessControlUtils check, by reader id, that the command buttons
        // use.
        return AccessControlUtils.isPollingForDevice(mUberPollingManager, this.getId());
    }

    private boolean isPollingForBuzzOpen()
    {
        return AccessControlUtils.isPollingForBuzzOpen(mUberPollingManager, this.getId());
    }
}
