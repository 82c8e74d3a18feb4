package com.lorvirio.alarmmobile.android.businessobject;

/**
 * The route a live video stream reaches a camera by: on the local network, through the public
 * address, through the service's VPN, or through a direct (relay) connection. The names are
 * logged to analytics as they stand.
 */
public enum ConnectionTypeEnum {
    /**
     * Renaming a constant changes what analytics receives.
     */
    NONE,
    LOCAL,
    PUBLIC,
    VPN,
    DIRECT
}
