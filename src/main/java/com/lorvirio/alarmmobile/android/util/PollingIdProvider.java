package com.lorvirio.alarmmobile.android.util;

import java.util.Set;

/**
 * Something that shows devices whose state may be polled after a command, and can say which of
 * them are being polled.
 */
public interface PollingIdProvider {

    /**
     * Ids of the devices to poll for.
     */
    Set<Integer> getPollingIds();

    /**
     * Whether any device is being polled, as against one device in isPollingForId.
     */
    boolean isPolling();

    boolean isPollingForId(int id);
}
