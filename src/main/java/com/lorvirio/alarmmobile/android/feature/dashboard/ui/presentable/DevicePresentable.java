/*
 * Contract a dashboard device row reads from: icon id, name, polling flag and status text.
 */
package com.lorvirio.alarmmobile.android.feature.dashboard.ui.presentable;

public interface DevicePresentable {

    public int getIcon();

    public CharSequence getDeviceDescription();

    public boolean isDevicePolling();

    public CharSequence getDeviceStatusDescription();
}
