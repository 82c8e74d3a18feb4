/*
 * Presents a LightItem to SeekBarDeviceStateAdapter. It takes the status from the item and looks
 * up the status text, seek bar color and drawable for that status in the light resource
 * collection. A seek bar is shown only when the item asks for a dimmer, and the adapter never
 * reports itself as polling.
 */
package com.lorvirio.alarmmobile.android.view;

import android.content.Context;

import com.lorvirio.alarmmobile.android.feature.lights.webservice.response.LightItem;
import com.lorvirio.alarmmobile.android.manager.UberPollingManager;
import com.lorvirio.alarmmobile.android.util.ItemResourceUtils;

public class LightStateAdapter extends SeekBarDeviceStateAdapter {

    @Override
    public boolean isPolling() {
        return false;
    }

    public LightStateAdapter(Context context, SeekBarDeviceView deviceView,
                             UberPollingManager uberPollingManager, LightItem LightItem,
                             SeekBarDeviceStateAdapter.SeekBarChangeListener listener) {
        super(context, deviceView, uberPollingManager, LightItem, listener);
        // Set after the superclass constructor, so every status lookup here uses the light
        // resources.
        mResourceCollection = ItemResourceUtils.getLightResources(context);
    }

    @Override
    public int getDeviceStatus() {
        return mItem.getItemStatus();
    }

    @Override
    public String getDeviceStatusText() {
        return mResourceCollection.getResTuple(getDeviceStatus()).str;
    }

    @Override
    public boolean deviceHasSeekBar() {
        LightItem lightItem = getLightItem();
        // A null item gives no seek bar.
        return lightItem != null && lightItem.shouldShowDimmerIfSupported();
    }

    @Override
    public int getSeekBarValue() {
        LightItem lightItem = getLightItem();
        // A light level of 99 is shown as fully on
        return (lightItem.getLightLevel() == 99) ? 100 : lightItem.getLightLevel();
    }

    @Override
    public boolean hasColoredSeekbar() {
        // The seek bar is colored exactly when one is shown.
        return deviceHasSeekBar();
    }

    @Override
    public int getSeekBarColor() {
        return mResourceCollection.getResTuple(getDeviceStatus()).secondaryColor;
    }

    @Override
    public int getSeekBarDrawable() {
        return mResourceCollection.getResTuple(getDeviceStatus()).background;
    }

    private LightItem getLightItem() {
        return mItem;
    }
}
