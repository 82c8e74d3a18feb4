package com.lorvirio.alarmmobile.android.videostreamer;

/**
 * A stream address with its route and, for two-way audio cameras, the address that takes the
 * phone's audio.
 */
public class RtspUrl {
    private final StreamEndpointEnum mEndpointType;
    private final String mUrl;
    private final String mUpstreamAudioUrl;

    public RtspUrl(StreamEndpointEnum endpointType, String url) {
        // The upstream audio address is left empty rather than null.
        this(endpointType, url, "");
    }

    public RtspUrl(StreamEndpointEnum endpointType, String url, String upstreamAudioUrl) {
        mEndpointType = endpointType;
        mUrl = url;
        mUpstreamAudioUrl = upstreamAudioUrl;
    }

    public StreamEndpointEnum getEndpointType() {
        return mEndpointType;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getUpstreamAudioUrl() {
        return mUpstreamAudioUrl;
    }
}
