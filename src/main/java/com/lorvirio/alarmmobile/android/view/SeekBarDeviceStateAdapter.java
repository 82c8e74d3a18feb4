/*
 * Base for light device adapters that drive a SeekBarDeviceView. The constructor hands the given
 * listener to the view. The defaults describe a device with no seek bar and no colouring.
 */
package com.lorvirio.alarmmobile.android.view;

import android.content.Context;

import com.lorvirio.alarmmobile.android.feature.lights.webservice.response.LightItem;
import com.lorvirio.alarmmobile.android.manager.UberPollingManager;

public abstract class SeekBarDeviceStateAdapter extends MultiStateItemDeviceAdapter<SeekBarDeviceView, LightItem> {
    protected SeekBarDeviceStateAdapter(Context context, SeekBarDeviceView deviceView, UberPollingManager uberPollingManager,
                                        LightItem light, final SeekBarChangeListener listener) {
        super(context, deviceView, uberPollingManager, light);
        // The listener is kept by the view's seek bar, not stored in this adapter.
        deviceView.setSeekBarChangeListener(listener);
    }

    public boolean deviceHasSeekBar() {
        return false;
    }

    /**
     * Returns -1 unless overridden. SeekBarDeviceView passes this straight to setProgress, which
     * clamps it to the bar's minimum.
     */
    public int getSeekBarValue() {
        return -1;
    }

    public boolean hasColoredSeekbar() {
        return false;
    }

    public int getSeekBarColor() {
        return -1;
    }

    public int getSeekBarDrawable() {
        return -1;
    }

    /**
     * seekBarChanged fires on every progress change, including ones made in code.
     * onStopTrackingTouch fires when a touch drag ends.
     */
    public interface SeekBarChangeListener {
        void seekBarChanged(int value);

        void onStopTrackingTouch(int progress);
    }
}
