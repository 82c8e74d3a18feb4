package com.lorvirio.alarmmobile.android.videostreamer;

/**
 * The route a camera stream takes: through the service's VPN relay or straight to the camera.
 */
public enum StreamEndpointEnum {
    /**
     * The relay route; a stream always keeps this one as its last address.
     */
    VPN,
    DIRECT
}
