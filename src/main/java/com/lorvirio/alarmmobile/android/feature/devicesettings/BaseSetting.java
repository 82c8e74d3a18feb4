/*
 * Holds the fields shared by every kind of panel setting as plain mutable properties, which other
 * code fills in and reads. It does no checks, so each field keeps its Java default (0, false or
 * null) until set.
 */
package com.lorvirio.alarmmobile.android.feature.devicesettings;

import com.lorvirio.alarmmobile.android.businessobject.PermissionValueEnum;

/**
 * The fields every panel setting has, whatever its kind.
 */
public abstract class BaseSetting {
    /**
     * PanelSettingsPresenterImpl uses this id to look the setting up in the cached list and as the
     * key of its unsaved local values.
     */
    private int mSettingId;
    private int mDeviceId;
    private boolean mIsStandAlone;
    /**
     * PanelSettingsPresenterImpl lets a setting be edited only when this is READ_WRITE and the
     * user also holds the modify-panel-settings permission.
     */
    private PermissionValueEnum mPermissionValue;
    /**
     * PanelSettingsPresenterImpl parses this as "yyyy-MM-dd'T'HH:mm:ss" in UTC. When it is null,
     * empty or unreadable, the updated-at line is hidden.
     */
    private String mUpdatedDateUtc;
    /**
     * The presenter shows this flag and mWarningMessage only on the setting's own screen. A group
     * screen always hides the warning.
     */
    private boolean mShouldShowWarning;
    private String mWarningMessage;
    private String mSettingTitle;
    private String mSettingName;
    private String mSettingDescription;
    /**
     * A user's pick that equals this key is treated as no change and is dropped from the unsaved
     * values.
     */
    private String mCurrentValue;

    public int getSettingId() {
        return mSettingId;
    }

    public void setSettingId(int settingId) {
        mSettingId = settingId;
    }

    public int getDeviceId() {
        return mDeviceId;
    }

    public void setDeviceId(int deviceId) {
        mDeviceId = deviceId;
    }

    /**
     * A stand-alone setting opens on its own screen; otherwise it shows inside its group.
     */
    public boolean isStandAlone() {
        return mIsStandAlone;
    }

    public void setIsStandAlone(boolean isStandAlone) {
        mIsStandAlone = isStandAlone;
    }

    public PermissionValueEnum getPermissionValue() {
        return mPermissionValue;
    }

    public void setPermissionValue(PermissionValueEnum permissionValue) {
        mPermissionValue = permissionValue;
    }

    public String getUpdatedDateUtc() {
        return mUpdatedDateUtc;
    }

    public void setUpdatedDateUtc(String updatedDateUtc) {
        mUpdatedDateUtc = updatedDateUtc;
    }

    public boolean shouldShowWarning() {
        return mShouldShowWarning;
    }

    public void setShouldShowWarning(boolean shouldShowWarning) {
        mShouldShowWarning = shouldShowWarning;
    }

    public String getWarningMessage() {
        return mWarningMessage;
    }

    public void setWarningMessage(String warningMessage) {
        mWarningMessage = warningMessage;
    }

    public String getSettingTitle() {
        return mSettingTitle;
    }

    public void setSettingTitle(String settingTitle) {
        mSettingTitle = settingTitle;
    }

    public String getSettingName() {
        return mSettingName;
    }

    public void setSettingName(String settingName) {
        mSettingName = settingName;
    }

    public String getSettingDescription() {
        return mSettingDescription;
    }

    public void setSettingDescription(String settingDescription) {
        mSettingDescription = settingDescription;
    }

    /**
     * The key of the value the setting has on the panel.
     */
    public String getCurrentValue() {
        return mCurrentValue;
    }

    public void setCurrentValue(String currentValue) {
        mCurrentValue = currentValue;
    }
}
