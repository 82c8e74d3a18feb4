package com.lorvirio.alarmmobile.android.businessobject.video;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Settings the user changed for one camera. A value left unset (null) falls back to the default
 * the caller passes, usually the one the server sent.
 */
public class CameraSettings {
    /**
     * Boxed so an unset volume (null) differs from a stored 0.0, which is returned as is and not
     * replaced by the default.
     */
    @Expose
    @SerializedName("UpstreamCameraSpeakerVolume")
    private Float upstreamCameraSpeakerVolume;

    public float getUpstreamCameraSpeakerVolume(float defaultVolume) {
        return upstreamCameraSpeakerVolume != null ? upstreamCameraSpeakerVolume : defaultVolume;
    }

    public void setUpstreamCameraSpeakerVolume(float upstreamCameraSpeakerVolume) {
        this.upstreamCameraSpeakerVolume = upstreamCameraSpeakerVolume;
    }
}
