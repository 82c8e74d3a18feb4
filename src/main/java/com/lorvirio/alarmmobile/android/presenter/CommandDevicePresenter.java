package com.lorvirio.alarmmobile.android.presenter;

import com.lorvirio.alarmmobile.android.view.CommandDeviceView;

/**
 * Presenter of a device dialog with command buttons.
 */
public interface CommandDevicePresenter<V extends CommandDeviceView, C extends AlarmClient> extends BaseDevicePresenter<V, C> {

    /**
     * @param command the command id of the pressed button
     */
    void onCommandButtonPress(int command);
}
