/*
 * Describes one choice of a dropdown setting as a mutable bean: a key, the text shown in the list,
 * an optional description for when the row is chosen, and an optional confirmation dialog.
 * DropdownSetting.getRow finds a row by comparing this key with equals.
 */
package com.lorvirio.alarmmobile.android.feature.devicesettings.dropdownsetting;

/**
 * One value a dropdown setting can take; the key is what is sent to the panel.
 */
public class DropdownSettingItemRow {
    /**
     * Set this before the row is searched by DropdownSetting.getRow, which calls equals on the key
     * itself.
     */
    private String mKey;
    /**
     * Defaults to false, so a new row asks for no confirmation.
     */
    private boolean mShouldShowDialogWhenSelected;
    private String mDropdownItemText;
    private String mDescriptionToShowWhenRowSelected;
    /**
     * Stays null until set; nothing here ties it to the flag above, so a row can have the flag set
     * and no dialog.
     */
    private DropdownSettingDialogInfo mDropdownSettingDialogInfo;

    public String getKey() {
        return mKey;
    }

    public void setKey(String key) {
        mKey = key;
    }

    /**
     * When true, choosing this row first asks the user to confirm with getDropdownSettingDialogInfo.
     */
    public boolean shouldShowDialogWhenSelected() {
        return mShouldShowDialogWhenSelected;
    }

    public void setShouldShowDialogWhenSelected(boolean shouldShowDialogWhenSelected) {
        mShouldShowDialogWhenSelected = shouldShowDialogWhenSelected;
    }

    public String getDropdownItemText() {
        return mDropdownItemText;
    }

    public void setDropdownItemText(String dropdownItemText) {
        mDropdownItemText = dropdownItemText;
    }

    public String getDescriptionToShowWhenRowSelected() {
        return mDescriptionToShowWhenRowSelected;
    }

    public void setDescriptionToShowWhenRowSelected(String descriptionToShowWhenRowSelected) {
        mDescriptionToShowWhenRowSelected = descriptionToShowWhenRowSelected;
    }

    public DropdownSettingDialogInfo getDropdownSettingDialogInfo() {
        return mDropdownSettingDialogInfo;
    }

    public void setDropdownSettingDialogInfo(DropdownSettingDialogInfo dropdownSettingDialogInfo) {
        mDropdownSettingDialogInfo = dropdownSettingDialogInfo;
    }
}
