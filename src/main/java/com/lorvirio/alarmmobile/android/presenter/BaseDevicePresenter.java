package com.lorvirio.alarmmobile.android.presenter;

/**
 * Presenter of a single device's dialog.
 */
public interface BaseDevicePresenter<V extends AlarmView, C extends AlarmClient> extends AlarmPresenter<V, C> {

    /**
     * Tells the presenter which device the dialog shows.
     */
    void onCreateCalled(int deviceId);
}
