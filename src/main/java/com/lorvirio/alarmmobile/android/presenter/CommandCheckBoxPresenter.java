/*
 * Command device presenter that also receives the check events of a CommandCheckBox through
 * onCommandCheckBoxChecked.
 */
package com.lorvirio.alarmmobile.android.presenter;

import com.lorvirio.alarmmobile.android.view.CommandCheckBox;
import com.lorvirio.alarmmobile.android.view.CommandDeviceView;

public interface CommandCheckBoxPresenter<V extends CommandDeviceView, C extends AlarmClient> extends CommandDevicePresenter<V, C> {

    void onCommandCheckBoxChecked(CommandCheckBox checkBox);

}
