/*
 * Contract for a view with paired calls to start and clear polling.
 */
package com.lorvirio.alarmmobile.android.view;

public interface PollingView {
    void startPolling();
    void clearPolling();
}
