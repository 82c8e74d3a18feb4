/*
 * Shows one garage door's state and forwards taps on it. The status it reports is normally the
 * item's own status. While the polling manager lists the door's id among those being polled, the
 * manager's desired state for that door is reported instead.
 */
package com.lorvirio.alarmmobile.android.feature.garage.adapters;

import android.content.Context;
import android.view.View;

import com.lorvirio.alarmmobile.android.feature.garage.businessobject.GarageDoorItem;
import com.lorvirio.alarmmobile.android.manager.UberPollingManager;
import com.lorvirio.alarmmobile.android.util.ItemResourceUtils;
import com.lorvirio.alarmmobile.android.view.MultiStateItemDeviceAdapter;
import com.lorvirio.alarmmobile.android.view.SimpleDeviceView;

public class GarageStateAdapter extends MultiStateItemDeviceAdapter<SimpleDeviceView, GarageDoorItem> {

    public GarageStateAdapter(Context context, SimpleDeviceView itemView, UberPollingManager uberPollingManager, GarageDoorItem item) {
        super(context, itemView, uberPollingManager, item);

        // Set after super() so the garage resources are in place once construction ends.
        mResourceCollection = ItemResourceUtils.getGarageResources(context);
    }

    public void setGarageClickListener(final GarageClickListener listener) {
        getSimpleDeviceView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on doors without remote control support are ignored. Otherwise the listener
                // gets the status that getDeviceStatus reports at tap time, which may be the
                // pending desired state.
                if (mItem.supportsRemoteControl()) {
                    listener.garageClicked(getDeviceStatus());
                }
            }
        });
    }


    @Override
    public int getDeviceStatus() {
        return isPolling() ?
                mUberPollingManager.getDesiredGarageDoorState(mItem.getItemId()) :
                mItem.getItemStatus();
    }

    @Override
    public boolean isPolling() {
        return mUberPollingManager.getPollingGarageDoorIds().contains(mItem.getItemId());
    }

    public interface GarageClickListener {
        void garageClicked(int doorStateStatus);
    }
}
