/*
 * Defines what the arming presenter can do to the dialog, on top of the command-device view. It
 * can set button availability from the desired state, permissions, selected options and partition.
 * It can also show, enable or check option check boxes using SparseBooleanArray maps keyed by
 * resource key.
 */
package com.lorvirio.alarmmobile.android.feature.security.ui.view;

import android.util.SparseBooleanArray;

import com.lorvirio.alarmmobile.android.feature.security.businessobject.ArmingOptionEnum;
import com.lorvirio.alarmmobile.android.feature.security.presenter.ArmingPresenter;
import com.lorvirio.alarmmobile.android.feature.security.webservice.response.ArmingStateItem;
import com.lorvirio.alarmmobile.android.view.CommandDeviceView;

import java.util.Set;

public interface ArmingView<P extends ArmingPresenter> extends CommandDeviceView<P> {

    void enableDisableButtons(int desiredState,
            boolean hasPermissions,
            Set<ArmingOptionEnum> selectedOptions,
            ArmingStateItem partition,
            boolean shouldHideDisabledButtons);

    void enableDisableCheckboxes(SparseBooleanArray enableDisableResourceKeyToVisibility);

    void showHideCheckBoxes(SparseBooleanArray enableDisableResourceKeyToVisibility);

    void checkUnCheckCheckBoxes(SparseBooleanArray isCheckedResourceKeyToVisibility);

}
