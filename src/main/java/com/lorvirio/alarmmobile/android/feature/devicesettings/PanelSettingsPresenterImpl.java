/*
 * Runs one panel settings screen, which shows either a single setting or a group, from the
 * settings list the application caches. onCreateViewCalled records which one to show, then
 * onStartCalled either asks the client to load the list or draws from the cache. The user's picks
 * sit in mLocalValues on top of the cached values until saved. saveClicked posts them, and
 * onUpdate drops them when a fresh list arrives or a save succeeds. Each redraw goes through
 * updateUi, which shows the error text when the list, setting or group cannot be found.
 */
package com.lorvirio.alarmmobile.android.feature.devicesettings;

import android.os.Bundle;

import com.lorvirio.alarmmobile.android.businessobject.MobileSettingIdEnum;
import com.lorvirio.alarmmobile.android.businessobject.PermissionEnum;
import com.lorvirio.alarmmobile.android.businessobject.PermissionValueEnum;
import com.lorvirio.alarmmobile.android.feature.devicesettings.adapters.presentables.SettingPresentable;
import com.lorvirio.alarmmobile.android.feature.devicesettings.dropdownsetting.DropdownSetting;
import com.lorvirio.alarmmobile.android.feature.devicesettings.dropdownsetting.DropdownSettingItemRow;
import com.lorvirio.alarmmobile.android.feature.devicesettings.settinggroup.SettingGroup;
import com.lorvirio.alarmmobile.android.feature.devicesettings.webservice.GetPanelDeviceSettingsListResponseV2;
import com.lorvirio.alarmmobile.android.feature.devicesettings.webservice.SendPanelDeviceSettingResponseV2;
import com.lorvirio.alarmmobile.android.presenter.AlarmPresenterImpl;
import com.lorvirio.alarmmobile.android.util.StringUtils;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;
import com.lorvirio.alarmmobile.android.webservice.request.BaseTokenRequest;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

public class PanelSettingsPresenterImpl extends AlarmPresenterImpl<PanelSettingsView, PanelSettingsClient>
        implements PanelSettingsPresenter {

    /**
     * Starts as UNKNOWN, so a screen that never got a setting id draws as a group screen in
     * updateUi.
     */
    private int mSettingId = MobileSettingIdEnum.UNKNOWN.getValue();
    /**
     * Read only when mSettingId is UNKNOWN.
     */
    private int mGroupId;
    private boolean mShouldRequestDataFromBackend;
    /**
     * Once set, later starts redraw from the cache instead of fetching again.
     */
    private boolean mDataRequested;

    /**
     * Values the user chose and has not saved yet, by setting id.
     */
    private HashMap<Integer, String> mLocalValues = new HashMap<>();

    public PanelSettingsPresenterImpl(AlarmApplication alarmApplication) {
        super(alarmApplication);
    }

    @Override
    protected PanelSettingsClient createClient() {
        return new PanelSettingsClientImpl(mAlarmApplication, mAlarmApplication.getRequestProcessor(), this);
    }

    @Override
    public void onCreateViewCalled(int settingId, int groupId, boolean shouldRequestDataFromBackend) {
        mSettingId = settingId;
        mGroupId = groupId;
        mShouldRequestDataFromBackend = shouldRequestDataFromBackend;
    }

    @Override
    public void onStartCalled() {
        // The list is fetched once per presenter when asked to, or when nothing is cached.
        if (!mDataRequested && (mShouldRequestDataFromBackend || getCachedSettings() == null)) {
            // Set before the request goes out, so another start while it is pending does not send
            // a second one.
            mDataRequested = true;
            getView().showProgressBar(true);
            getClient().doGetPanelSettingsRequest(mAlarmApplication.getSelectedCustomerId());
        } else {
            updateUi();
        }
    }

    @Override
    public void onCreateOptionsMenu() {
        if (isViewAttached()) {
            // Empty local values mean nothing to save, so the button is enabled only while some
            // change is unsaved.
            getView().enableSaveButton(!mLocalValues.isEmpty());
        }
    }

    @Override
    public void saveClicked(int customerId) {
        GetPanelDeviceSettingsListResponseV2 response = getCachedSettings();
        // Without a cached list there is nothing to look the changed settings up in.
        if (response == null || mLocalValues.isEmpty()) {
            return;
        }

        ArrayList<SettingPresentable> updatedSettings = new ArrayList<>();
        // A changed id whose setting is no longer in the cached list is left out, so the request
        // can carry fewer settings than mLocalValues holds.
        for (Integer settingId : mLocalValues.keySet()) {
            BaseSetting setting = response.getSetting(settingId);
            if (setting != null) {
                // Each change goes as a setting-link presentable whose value is the newly chosen
                // key.
                updatedSettings.add(SettingPresentable.forSettingLink(setting, mLocalValues.get(settingId)));
            }
        }
        getView().animateLoadingAtTop();
        // Disabled so the same changes are not sent again while the request runs.
        getView().enableSaveButton(false);
        getClient().doSendPanelDeviceSettingsRequest(customerId, updatedSettings);
    }

    @Override
    public boolean shouldShowDiscardDialog() {
        if (!mLocalValues.isEmpty()) {
            getView().showDiscardLocalChangesDialog();
            return true;
        }
        return false;
    }

    @Override
    public void settingValueChanged(int settingId, String dropdownKey) {
        GetPanelDeviceSettingsListResponseV2 response = getCachedSettings();
        // With no cached list, or a setting id not in it, the pick is ignored.
        BaseSetting setting = response == null ? null : response.getSetting(settingId);
        if (setting == null) {
            return;
        }

        // Choosing the value the panel already has again drops the change.
        if (dropdownKey.equals(setting.getCurrentValue())) {
            mLocalValues.remove(settingId);
        } else {
            // For example, if the panel holds "1" and the user picks "2", then "2" is stored.
            // Picking "1" afterwards removes the entry, and the save button turns off if nothing
            // else changed.
            mLocalValues.put(settingId, dropdownKey);
        }
        // Redraws so the checked row and the save button match the new local values.
        updateUi();
    }

    @Override
    public void groupClicked(int groupId) {
        getView().showGroupSettings(groupId);
    }

    @Override
    public void settingLinkClicked(int settingId) {
        getView().showStandAloneSetting(settingId);
    }

    @Override
    public void dropdownRowClicked(int settingId, DropdownSettingItemRow row) {
        // A row that asks for a dialog but has no dialog info falls through to an immediate
        // change.
        if (row.shouldShowDialogWhenSelected() && row.getDropdownSettingDialogInfo() != null) {
            // The change is made when the user confirms the dialog.
            getView().launchDropdownDialog(row, settingId, row.getKey());
        } else {
            settingValueChanged(settingId, row.getKey());
        }
    }

    @Override
    public <T extends BaseResponse> void onUpdate(T response, Bundle extras) {
        if (response instanceof GetPanelDeviceSettingsListResponseV2) {
            // A fresh list carries the panel's values, so local picks are dropped before
            // redrawing.
            mLocalValues.clear();
            updateUi();
        } else if (response instanceof SendPanelDeviceSettingResponseV2) {
            if (response.isSuccess()) {
                mLocalValues.clear();
                // Reloads the list so that the cached values are those of the panel.
                getClient().doGetPanelSettingsRequest(mAlarmApplication.getSelectedCustomerId());
                // The success message shows at once, before the reload answers.
                getView().showSettingChangedSuccess();
            } else {
                // The unsaved picks stay in mLocalValues, so they remain shown and can be sent
                // again.
                getView().showSettingChangedFailure();
            }
        }
    }

    @Override
    public <T extends BaseTokenRequest> void onNoConnection(T request) {
        super.onNoConnection(request);
        // The error text shows only when nothing is cached; with a cached list, the screen keeps
        // showing it.
        if (isViewAttached() && getCachedSettings() == null) {
            getView().showErrorText();
        }
    }

    @Override
    public void onRequestFinished(Bundle extras) {
        super.onRequestFinished(extras);
        // A finished request that left nothing to show means loading failed.
        if (isViewAttached() && getCachedSettings() == null) {
            getView().showErrorText();
        }
    }

    private GetPanelDeviceSettingsListResponseV2 getCachedSettings() {
        // Read from the application on every use rather than held here, so each lookup sees the
        // latest list, including one loaded after this presenter started.
        return mAlarmApplication.getCachedResponse(GetPanelDeviceSettingsListResponseV2.class);
    }

    private boolean isEditable(BaseSetting setting) {
        // Both must hold: a READ_WRITE setting stays read-only for a user without the permission.
        return setting.getPermissionValue() == PermissionValueEnum.READ_WRITE
                && hasWritePermission(PermissionEnum.CAN_MODIFY_PANEL_SETTINGS_USING_APP);
    }

    private String getShownValue(BaseSetting setting) {
        String localValue = mLocalValues.get(setting.getSettingId());
        // A local pick wins over the panel's value. With none, the panel's value is shown.
        return localValue != null ? localValue : setting.getCurrentValue();
    }

    private void updateUi() {
        if (!isViewAttached()) {
            return;
        }

        GetPanelDeviceSettingsListResponseV2 response = getCachedSettings();
        if (response == null) {
            getView().showErrorText();
            return;
        }

        ArrayList<SettingPresentable> presentables = new ArrayList<>();
        // Any id other than UNKNOWN selects the single-setting screen, whatever mGroupId holds.
        if (mSettingId != MobileSettingIdEnum.UNKNOWN.getValue()) {
            BaseSetting setting = response.getSetting(mSettingId);
            if (setting == null) {
                getView().showErrorText();
                return;
            }
            getView().setupFragmentTitle(setting.getSettingTitle());
            showDescription(setting.getSettingDescription());
            getView().setWarningVisibility(setting.shouldShowWarning());
            getView().setWarningText(setting.getWarningMessage());
            showUpdatedAt(setting.getUpdatedDateUtc());
            // Passing true means that, on its own screen, even a stand-alone setting shows its
            // rows instead of a link to itself.
            addSetting(presentables, setting, true);
        } else {
            SettingGroup group = response.getSettingGroup(mGroupId);
            if (group == null) {
                getView().showErrorText();
                return;
            }
            getView().setupFragmentTitle(group.getGroupTitle());
            showDescription(group.getGroupDescription());
            // Group screens never show a warning, whatever their settings carry.
            getView().setWarningVisibility(false);
            showUpdatedAt(group.getUpdatedAtUtc());

            // Sub-groups come first and then settings, each in the group's own order. Ids not
            // found in the list are skipped.
            for (Integer subGroupId : group.getSubGroupIds()) {
                SettingGroup subGroup = response.getSettingGroup(subGroupId);
                if (subGroup != null) {
                    presentables.add(SettingPresentable.forGroup(subGroup));
                }
            }
            for (Integer subSettingId : group.getSubSettingIds()) {
                BaseSetting setting = response.getSetting(subSettingId);
                if (setting != null) {
                    addSetting(presentables, setting, false);
                }
            }
        }

        // Hides the progress bar that onStartCalled showed before loading.
        getView().showProgressBar(false);
        getView().setAdapter(presentables);
        getView().notifyDataSetChanged();
        getView().enableSaveButton(!mLocalValues.isEmpty());
    }

    /**
     * A stand-alone setting inside a group is a link to its own screen; on its own screen, or
     * when not stand-alone, its rows are shown.
     */
    private void addSetting(ArrayList<SettingPresentable> presentables, BaseSetting setting, boolean isShownAlone) {
        if (!isShownAlone && setting.isStandAlone()) {
            presentables.add(SettingPresentable.forSettingLink(setting, getShownValue(setting)));
        } else if (setting instanceof DropdownSetting) {
            presentables.add(SettingPresentable.forDropdown((DropdownSetting) setting, getShownValue(setting), isEditable(setting)));
        }
    }

    private void showDescription(String description) {
        getView().setDescriptionVisibility(!StringUtils.isNullOrEmpty(description));
        getView().setDescriptionText(description);
    }

    /**
     * The date comes as "yyyy-MM-dd'T'HH:mm:ss" in UTC and is shown in the phone's time zone;
     * a missing or unreadable date hides the line.
     */
    private void showUpdatedAt(String updatedAtUtc) {
        Date updatedAt = null;
        if (!StringUtils.isNullOrEmpty(updatedAtUtc)) {
            // Locale.US keeps the digits readable whatever the phone's language. The UTC zone
            // makes "12:00:00" in the text mean noon UTC, which shows as 13:00 on a phone one hour
            // ahead.
            SimpleDateFormat utcFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
            utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                updatedAt = utcFormat.parse(updatedAtUtc);
            } catch (ParseException e) {
                updatedAt = null;
            }
        }

        if (updatedAt == null) {
            getView().setUpdatedAtVisibility(false);
            return;
        }

        // The time and date texts use the view's locale, while the Calendar comparison below uses
        // the phone's default zone.
        Locale locale = getView().getViewLocale();
        String time = DateFormat.getTimeInstance(DateFormat.SHORT, locale).format(updatedAt);
        Calendar updated = Calendar.getInstance();
        updated.setTime(updatedAt);
        Calendar today = Calendar.getInstance();
        // "Today" means the same year and day-of-year in the phone's zone. For example, 23:30 UTC
        // on a phone one hour ahead falls on the next local day. Both yesterday and the same day
        // last year take the branch that adds the date.
        if (updated.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                && updated.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)) {
            getView().setUpdatedAtTodayText(time);
        } else {
            getView().setUpdatedAtOtherThanTodayText(time, DateFormat.getDateInstance(DateFormat.MEDIUM, locale).format(updatedAt));
        }
        getView().setUpdatedAtVisibility(true);
    }
}
