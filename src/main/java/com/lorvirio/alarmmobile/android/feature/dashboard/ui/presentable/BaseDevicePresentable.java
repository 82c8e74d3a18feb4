/*
 * Base DevicePresentable whose devices report no polling unless a subclass overrides
 * isDevicePolling.
 */
package com.lorvirio.alarmmobile.android.feature.dashboard.ui.presentable;

public abstract class BaseDevicePresentable implements DevicePresentable {

    public boolean isDevicePolling() {
        return false;
    }
}
