/*
 * Holds the parsed setting groups and settings side by side. Groups refer to settings and to other
 * groups only by id. getSettingGroup and getSetting turn an id back into an object by linear
 * search.
 */
package com.lorvirio.alarmmobile.android.feature.devicesettings.webservice;

import com.lorvirio.alarmmobile.android.feature.devicesettings.BaseSetting;
import com.lorvirio.alarmmobile.android.feature.devicesettings.settinggroup.SettingGroup;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;

import java.util.ArrayList;

/**
 * The panel's setting groups and settings.
 */
public class GetPanelDeviceSettingsListResponseV2 extends BaseResponse {
    private ArrayList<SettingGroup> mSettingGroups = new ArrayList<>();
    /**
     * Has no setter. The parser appends each batch of dropdown settings to this list with addAll,
     * so the list must exist before parsing starts.
     */
    private ArrayList<BaseSetting> mSettings = new ArrayList<>();

    public ArrayList<SettingGroup> getSettingGroups() {
        return mSettingGroups;
    }

    public void setSettingGroups(ArrayList<SettingGroup> settingGroups) {
        mSettingGroups = settingGroups;
    }

    public ArrayList<BaseSetting> getSettings() {
        return mSettings;
    }

    /**
     * Returns the first group with the id, or null if none has it; with duplicate ids the earlier
     * group wins.
     */
    public SettingGroup getSettingGroup(int groupId) {
        for (SettingGroup group : mSettingGroups) {
            if (group.getGroupId() == groupId) {
                return group;
            }
        }
        return null;
    }

    /**
     * Same search over settings: first match, or null.
     */
    public BaseSetting getSetting(int settingId) {
        for (BaseSetting setting : mSettings) {
            if (setting.getSettingId() == settingId) {
                return setting;
            }
        }
        return null;
    }
}
