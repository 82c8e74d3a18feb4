package com.lorvirio.alarmmobile.android.videostreamer;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds streams that go straight to the camera when the server says that may work, and fall back
 * to the VPN relay when the direct address gives nothing.
 */
public final class StreamProxy {
    private StreamProxy() {
    }

    public static Stream createDirectRtspStream(Context context, RtspStreamProperties properties,
                                                StreamListener listener, StreamAdapter adapter) {
        // The list is in order of preference. The direct URL comes first, and only when allowed.
        // The VPN URL is always last, so the list never comes out empty.
        List<RtspUrl> urls = new ArrayList<>();
        if (properties.shouldTryDirectConnection()) {
            urls.add(properties.getDirectUrl());
        }
        urls.add(properties.getVpnUrl());
        return new Stream(context, urls, properties, listener, adapter);
    }
}
