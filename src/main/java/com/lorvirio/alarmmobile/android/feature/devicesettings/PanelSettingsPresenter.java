package com.lorvirio.alarmmobile.android.feature.devicesettings;

import com.lorvirio.alarmmobile.android.feature.devicesettings.dropdownsetting.DropdownSettingItemRow;
import com.lorvirio.alarmmobile.android.presenter.AlarmPresenter;

/**
 * Drives a panel settings screen: loads the settings, keeps the user's unsaved changes and saves
 * them.
 */
public interface PanelSettingsPresenter extends AlarmPresenter<PanelSettingsView, PanelSettingsClient> {
    /**
     * @param settingId the setting shown, or MobileSettingIdEnum.UNKNOWN for a group screen
     * @param groupId the group shown, or MobileSettingCategoryEnum.NOT_SET for a setting screen
     */
    void onCreateViewCalled(int settingId, int groupId, boolean shouldRequestDataFromBackend);

    void onStartCalled();

    void onCreateOptionsMenu();

    /**
     * Does nothing unless the settings list is cached and there is at least one unsaved change.
     */
    void saveClicked(int customerId);

    /**
     * Asks to confirm leaving when there are unsaved changes.
     *
     * @return true when the back press is taken by the dialog
     */
    boolean shouldShowDiscardDialog();

    /**
     * dropdownKey must not be null; passing the panel's current key removes the change instead of
     * recording it.
     */
    void settingValueChanged(int settingId, String dropdownKey);

    void groupClicked(int groupId);

    void settingLinkClicked(int settingId);

    /**
     * A row that asks for a dialog records nothing until the dialog reports back.
     */
    void dropdownRowClicked(int settingId, DropdownSettingItemRow row);
}
