/*
 * Drives an arming control for one partition, mDeviceId, turning button presses and option check
 * boxes into arming client commands and keeping the view in step. The partition's data comes from
 * the cached security system list response, and its state comes from the polling manager while
 * that partition is being polled. Checked options live in mSelectedArmingOptions: button presses
 * reset it and check-box events update it. Each change re-runs enableDisableCheckBoxesAndButtons,
 * which enables options and buttons from the write permission, the desired state and the item's
 * option rules.
 */
package com.lorvirio.alarmmobile.android.feature.security.presenter;

import android.util.SparseBooleanArray;

import com.lorvirio.alarmmobile.android.businessobject.PermissionEnum;
import com.lorvirio.alarmmobile.android.feature.security.businessobject.ArmingOptionEnum;
import com.lorvirio.alarmmobile.android.feature.security.businessobject.ArmingStateEnum;
import com.lorvirio.alarmmobile.android.feature.security.businessobject.ArmingStateWithInvalidArmingOptions;
import com.lorvirio.alarmmobile.android.feature.security.businessobject.InvalidArmingOption;
import com.lorvirio.alarmmobile.android.feature.security.client.ArmingClient;
import com.lorvirio.alarmmobile.android.feature.security.client.ArmingClientImpl;
import com.lorvirio.alarmmobile.android.feature.security.ui.view.ArmingView;
import com.lorvirio.alarmmobile.android.feature.security.util.ArmingUtils;
import com.lorvirio.alarmmobile.android.feature.security.webservice.response.ArmingStateItem;
import com.lorvirio.alarmmobile.android.feature.security.webservice.response.GetSecuritySystemListResponse;
import com.lorvirio.alarmmobile.android.presenter.CommandDevicePresenterImpl;
import com.lorvirio.alarmmobile.android.view.CommandCheckBox;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class ArmingPresenterImpl<V extends ArmingView>
        extends CommandDevicePresenterImpl<V, ArmingClient>
        implements ArmingPresenter<V> {

    /**
     * Keyed by ArmingOptionEnum value, true when that option's check box is checked; every option
     * is filled with false at construction.
     */
    private SparseBooleanArray mSelectedArmingOptions;

    public ArmingPresenterImpl(AlarmApplication application) {
        super(application);
        initializeArmingOptions();
    }

    @Override
    protected ArmingClientImpl createClient() {
        // Passes this presenter as the client's listener, so request updates come back here.
        return new ArmingClientImpl(mAlarmApplication, mAlarmApplication.getRequestProcessor(), this);
    }

    @Override
    protected ArmingStateItem getDialogItem() {
        GetSecuritySystemListResponse response = mAlarmApplication.getCachedResponse(GetSecuritySystemListResponse.class);
        // Returns null when no list response is cached or when no item's id matches mDeviceId.
        if (response != null
                && response.getArmingStateItems().size() > 0) {
            for (ArmingStateItem item : response.getArmingStateItems()) {
                if (mDeviceId == item.getId()) {
                    return item;
                }
            }
        }
        return null;
    }

    @Override
    protected int getDesiredState() {
        // While the partition is in the polling manager's list, its desired partition state is
        // used instead of the cached item's state; with no cached item the result is UNKNOWN.
        if (isPollingForDevice()) {
            return mAlarmApplication.getUberPollingManager().getDesiredPartitionState(mDeviceId).getValue();
        } else {
            ArmingStateItem item = getDialogItem();
            if (item != null) {
                return item.getArmingState().getValue();
            } else {
                return ArmingStateEnum.UNKNOWN.getValue();
            }
        }
    }

    @Override
    protected void updateUI() {
        if (isViewAttached()) {
            //multistate button
            getView().updateMultiStateItem(getDialogItem());
            // Arming Options
            showHideArmingOptions();
            getView().checkUnCheckCheckBoxes(mSelectedArmingOptions);
            enableDisableCheckBoxesAndButtons();
        }
    }

    @Override
    protected boolean isPollingForDevice() {
        // mDeviceId is treated as a partition id here and in the commands below.
        return mAlarmApplication.getUberPollingManager().getPollingPartitionIds().contains(mDeviceId);
    }

    @Override
    protected PermissionEnum getRequiredPermission() {
        return PermissionEnum.REMOTE_ARMING;
    }

    @Override
    public void onCommandButtonPress(int position) {
        if (getClient() != null) {
            // getSelectedArmingOptionsSet builds a new set, so clearing the stored options next
            // does not empty the set sent with the command.
            Set<ArmingOptionEnum> selectedArmingOptions = getSelectedArmingOptionsSet();
            mSelectedArmingOptions.clear();
            // The view is handed an empty array, matching the cleared stored state.
            getView().checkUnCheckCheckBoxes(new SparseBooleanArray());
            ArrayList<Integer> partitionId = new ArrayList<>();
            partitionId.add(mDeviceId);
            // Position maps to a command: 0 disarm, 1 arm stay, 2 arm away, 3 clear alarms. For
            // example, position 2 with one option checked sends ARM_AWAY with that option.
            switch (position) {
                //Disarm Button
                case 0:
                    // Disarm always goes out with no options, whatever was checked.
                    selectedArmingOptions.clear();
                    getClient().sendArmingCommand(
                            mAlarmApplication.getSelectedCustomerId(),
                            ArmingStateEnum.DISARM,
                            selectedArmingOptions,
                            partitionId,
                            "Home View"
                    );
                    break;
                //Arm Home Button
                case 1:
                    getClient().sendArmingCommand(
                            mAlarmApplication.getSelectedCustomerId(),
                            ArmingStateEnum.ARM_STAY,
                            selectedArmingOptions,
                            partitionId,
                            "Home View"
                    );
                    break;
                //Arm Away Button
                case 2:
                    getClient().sendArmingCommand(
                            mAlarmApplication.getSelectedCustomerId(),
                            ArmingStateEnum.ARM_AWAY,
                            selectedArmingOptions,
                            partitionId,
                            "Home View"
                    );
                    break;
                case 3:
                    // Clear-alarm sends tag their origin as "Dashboard", unlike the arming sends.
                    getClient().sendClearAlarmCommand(
                            mAlarmApplication.getSelectedCustomerId(),
                            partitionId,
                            "Dashboard"
                    );
                    break;
                // Unknown positions send nothing and skip the refresh below, and by then the
                // stored options and view boxes have already been cleared.
                default:
                    //invalid state
                    return;
            }
            enableDisableCheckBoxesAndButtons();
        }
    }

    @Override
    public void onCommandCheckBoxChecked(CommandCheckBox commandCheckBox) {
        if (getView() != null) {
            // The check box's control type is used as the ArmingOptionEnum value key, so it must
            // match one of those values for getSelectedArmingOptionsSet to pick it up.
            mSelectedArmingOptions.put(commandCheckBox.getControlType(), commandCheckBox.isChecked());
            enableDisableCheckBoxesAndButtons();
        }
    }

    private void initializeArmingOptions() {
        mSelectedArmingOptions = new SparseBooleanArray();
        // Seeds every option with false, so the key set is complete even though missing keys would
        // also read as false.
        for (ArmingOptionEnum armingOptionEnum : ArmingOptionEnum.values()) {
            mSelectedArmingOptions.put(armingOptionEnum.getValue(), false);
        }
    }

    private void showHideArmingOptions() {
        SparseBooleanArray checkBoxesToShow = new SparseBooleanArray();
        // We only show arming options if the user can write, and if the system is disarmed
        if (hasWritePermission()
                && getDesiredState() == ArmingStateEnum.DISARM.getValue()) {
            // Asks the item which options are valid across all states other than the desired one;
            // only those check boxes are marked to show.
            Set<ArmingOptionEnum> validArmingOptionEnums = getDialogItem()
                    .getValidArmingOptionsForAllOtherStates(getDesiredState());
            for (ArmingOptionEnum armingOptionEnum : validArmingOptionEnums) {
                checkBoxesToShow.put(armingOptionEnum.getValue(), true);
            }
        }
        getView().showHideCheckBoxes(checkBoxesToShow);
    }

    private void enableDisableCheckBoxesAndButtons() {
        SparseBooleanArray checkValues = new SparseBooleanArray();
        Set<ArmingOptionEnum> selectedArmingOptionEnums = getSelectedArmingOptionsSet();
        // Only update valid values when the user can write, otherwise everything is disabled.
        if (hasWritePermission()) {
            // With nothing checked, an option is enabled exactly when it is in the valid set for
            // the other states. For example, if that set holds only one option, that box is
            // enabled and every other box is disabled.
            if (selectedArmingOptionEnums.size() == 0) {
                Set<ArmingOptionEnum> validArmingOptionEnums = getDialogItem().getValidArmingOptionsForAllOtherStates(getDesiredState());
                for (ArmingOptionEnum armingOptionEnum : ArmingOptionEnum.values()) {
                    checkValues.put(armingOptionEnum.getValue(), validArmingOptionEnums.contains(armingOptionEnum));
                }
            } else {
                // Once options are checked, invalid options are gathered from every arming state
                // except the desired one, skipping states with no entry on the item.
                // ArmingUtils.isValidOption then judges each option against that union and the
                // current selection.
                Set<InvalidArmingOption> controlViewInvalidArmingOptions = new HashSet<>();
                int desiredState = getDesiredState();
                for (ArmingStateEnum armingStateEnum : ArmingStateEnum.values()) {
                    if (armingStateEnum.getValue() != desiredState) {
                        ArmingStateWithInvalidArmingOptions option = getDialogItem().getArmingStateWithInvalidOptions(armingStateEnum);
                        if (option != null) {
                            controlViewInvalidArmingOptions.addAll(option.getInvalidOptions());
                        }
                    }
                }
                for (ArmingOptionEnum armingOptionEnum : ArmingOptionEnum.values()) {
                    boolean isValidOption = ArmingUtils.isValidOption(controlViewInvalidArmingOptions, selectedArmingOptionEnums, armingOptionEnum);
                    checkValues.put(armingOptionEnum.getValue(), isValidOption);
                }
            }
        }

        // Without write permission checkValues stays empty, while the buttons receive the
        // permission flag directly.
        if (isViewAttached()) {
            getView().enableDisableCheckboxes(checkValues);
            getView().enableDisableButtons(
                    getDesiredState(),
                    hasWritePermission(),
                    selectedArmingOptionEnums,
                    getDialogItem(),
                    shouldHideDisabledButtons()
            );
        }
    }

    private Set<ArmingOptionEnum> getSelectedArmingOptionsSet() {
        Set<ArmingOptionEnum> selectedArmingOptionEnums = new HashSet<>();
        for (ArmingOptionEnum armingOptionEnum : ArmingOptionEnum.values()) {
            // SparseBooleanArray.get returns false for absent keys, so cleared or unknown options
            // count as unchecked.
            if (mSelectedArmingOptions.get(armingOptionEnum.getValue())) {
                selectedArmingOptionEnums.add(armingOptionEnum);
            }
        }
        return selectedArmingOptionEnums;
    }
}
