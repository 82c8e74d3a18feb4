/*
 * Wraps one audio zone as a volume view item, reading its volume, mute and fixed-volume flags from
 * the held zone on each call, so later changes to that zone object show without building a new
 * item.
 */
package com.lorvirio.alarmmobile.android.feature.audio.ui.view;

import com.lorvirio.alarmmobile.android.feature.audio.businessobject.AudioZoneItem;

/**
 * One zone's row in the volume view.
 */
public class AudioZoneVolumeAdapterItem implements AudioVolumeView.VolumeItem {
    private final AudioZoneItem mZone;

    public AudioZoneVolumeAdapterItem(AudioZoneItem zone) {
        mZone = zone;
    }

    /**
     * This is the zone's own device id, not its controller's.
     */
    public int getZoneId() {
        return mZone.getDeviceId();
    }

    public String getName() {
        return mZone.getName();
    }

    @Override
    public int getVolume() {
        return mZone.getVolume();
    }

    @Override
    public boolean isMuted() {
        return mZone.isMuted();
    }

    @Override
    public boolean isVolumeFixed() {
        return mZone.isVolumeFixed();
    }
}
