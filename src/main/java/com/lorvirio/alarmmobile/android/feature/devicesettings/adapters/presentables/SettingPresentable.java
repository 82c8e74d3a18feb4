package com.lorvirio.alarmmobile.android.feature.devicesettings.adapters.presentables;

import com.lorvirio.alarmmobile.android.feature.devicesettings.BaseSetting;
import com.lorvirio.alarmmobile.android.feature.devicesettings.dropdownsetting.DropdownSetting;
import com.lorvirio.alarmmobile.android.feature.devicesettings.dropdownsetting.DropdownSettingItemRow;
import com.lorvirio.alarmmobile.android.feature.devicesettings.settinggroup.SettingGroup;

import java.util.ArrayList;

/**
 * What the settings list shows for one group or setting: a link to a group, a link to a setting
 * with its own screen, or a dropdown setting with its rows and chosen value.
 */
public class SettingPresentable {
    public static final int TYPE_GROUP = 0;
    public static final int TYPE_SETTING_LINK = 1;
    public static final int TYPE_DROPDOWN = 2;

    private int mType;
    private int mId;
    private int mDeviceId;
    private String mTitle;
    private String mDescription;
    private String mValue;
    private boolean mEditable;
    /**
     * Starts empty so getRows and getValueText also work for groups and for links to settings that
     * are not dropdowns.
     */
    private ArrayList<DropdownSettingItemRow> mRows = new ArrayList<>();

    private SettingPresentable(int type, int id, String title, String description) {
        mType = type;
        mId = id;
        mTitle = title;
        mDescription = description;
    }

    public static SettingPresentable forGroup(SettingGroup group) {
        return new SettingPresentable(TYPE_GROUP, group.getGroupId(), group.getGroupTitle(), group.getGroupDescription());
    }

    /**
     * value is a row key; the text shown comes from getValueText.
     */
    public static SettingPresentable forSettingLink(BaseSetting setting, String value) {
        SettingPresentable presentable = new SettingPresentable(TYPE_SETTING_LINK, setting.getSettingId(), setting.getSettingTitle(), setting.getSettingDescription());
        presentable.mDeviceId = setting.getDeviceId();
        presentable.mValue = value;
        if (setting instanceof DropdownSetting) {
            // Without the setting's rows the link's value text would always be empty.
            presentable.mRows = ((DropdownSetting) setting).getRows();
        }
        return presentable;
    }

    /**
     * @param value the key of the chosen row, which may be a local change not yet saved
     */
    public static SettingPresentable forDropdown(DropdownSetting setting, String value, boolean editable) {
        SettingPresentable presentable = new SettingPresentable(TYPE_DROPDOWN, setting.getSettingId(), setting.getSettingTitle(), setting.getSettingDescription());
        presentable.mDeviceId = setting.getDeviceId();
        presentable.mValue = value;
        // Only dropdowns set this, so groups and links are never editable.
        presentable.mEditable = editable;
        presentable.mRows = setting.getRows();
        return presentable;
    }

    public int getType() {
        return mType;
    }

    /**
     * The group id for a group, the setting id otherwise.
     */
    public int getId() {
        return mId;
    }

    public int getDeviceId() {
        return mDeviceId;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getValue() {
        return mValue;
    }

    public boolean isEditable() {
        return mEditable;
    }

    public ArrayList<DropdownSettingItemRow> getRows() {
        return mRows;
    }

    /**
     * The text of the chosen row, or an empty string.
     */
    public String getValueText() {
        for (DropdownSettingItemRow row : mRows) {
            // Keys "1" and "2" with value "2" give the second row's text; a null value matches no
            // row, while a null row key throws.
            if (row.getKey().equals(mValue)) {
                return row.getDropdownItemText();
            }
        }
        return "";
    }
}
