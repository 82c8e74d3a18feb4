package com.lorvirio.alarmmobile.android.videostreamer;

/**
 * What a stream needs to connect: the VPN address, optionally a direct address to try first, and
 * for two-way audio the upstream volume and the camera's credentials.
 */
public class RtspStreamProperties {
    private final RtspUrl mVpnUrl;
    private final RtspUrl mDirectUrl;
    private final boolean mDirectConnectionMayWork;
    private final boolean mHasDownstreamAudio;
    private final boolean mHasUpstreamAudio;
    private final float mUpstreamSpeakerVolume;
    private final String mLogin;
    private final String mPassword;

    /**
     * VPN only: there is no direct address, so shouldTryDirectConnection is always false.
     */
    public RtspStreamProperties(RtspUrl url) {
        this(url, null, false);
    }

    /**
     * No audio of either direction, and the upstream volume is 0.
     */
    public RtspStreamProperties(RtspUrl vpnUrl, RtspUrl directUrl, boolean directConnectionMayWork) {
        mVpnUrl = vpnUrl;
        mDirectUrl = directUrl;
        mDirectConnectionMayWork = directConnectionMayWork;
        mHasDownstreamAudio = false;
        mHasUpstreamAudio = false;
        mUpstreamSpeakerVolume = 0.0f;
        mLogin = null;
        mPassword = null;
    }

    /**
     * The audio form has no direct address, so such a stream always goes over the VPN address.
     */
    public RtspStreamProperties(boolean hasDownstreamAudio, boolean hasUpstreamAudio, float upstreamSpeakerVolume,
                                String login, String password, RtspUrl url) {
        mVpnUrl = url;
        mDirectUrl = null;
        mDirectConnectionMayWork = false;
        mHasDownstreamAudio = hasDownstreamAudio;
        mHasUpstreamAudio = hasUpstreamAudio;
        mUpstreamSpeakerVolume = upstreamSpeakerVolume;
        mLogin = login;
        mPassword = password;
    }

    public RtspUrl getVpnUrl() {
        return mVpnUrl;
    }

    public RtspUrl getDirectUrl() {
        return mDirectUrl;
    }

    /**
     * True when a direct address is given and the server thinks the camera can be reached on it.
     */
    public boolean shouldTryDirectConnection() {
        // A null or empty direct address counts as absent, whatever the flag says.
        return mDirectConnectionMayWork && mDirectUrl != null && mDirectUrl.getUrl() != null && !mDirectUrl.getUrl().isEmpty();
    }

    public boolean hasDownstreamAudio() {
        return mHasDownstreamAudio;
    }

    public boolean hasUpstreamAudio() {
        return mHasUpstreamAudio;
    }

    /**
     * Only the audio constructor sets it; in the other forms it is 0.
     */
    public float getUpstreamSpeakerVolume() {
        return mUpstreamSpeakerVolume;
    }

    public String getLogin() {
        return mLogin;
    }

    public String getPassword() {
        return mPassword;
    }
}
