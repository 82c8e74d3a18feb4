/*
 * Holds the three texts of a confirmation dialog as plain mutable fields. Nothing here checks
 * them, so each getter returns null until its setter has been called; a DropdownSettingItemRow
 * carries one of these objects.
 */
package com.lorvirio.alarmmobile.android.feature.devicesettings.dropdownsetting;

/**
 * The confirmation dialog shown when some dropdown rows are chosen.
 */
public class DropdownSettingDialogInfo {
    private String mTitle;
    private String mDescription;
    private String mButtonText;

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public String getButtonText() {
        return mButtonText;
    }

    public void setButtonText(String buttonText) {
        mButtonText = buttonText;
    }
}
