/*
 * Holds one node of the panel settings tree as a mutable bean. A group points to its child groups
 * and settings by integer id and does not hold those objects; the ids can be resolved with
 * GetPanelDeviceSettingsListResponseV2.getSettingGroup and getSetting.
 */
package com.lorvirio.alarmmobile.android.feature.devicesettings.settinggroup;

import java.util.ArrayList;

/**
 * A group of panel settings: the groups and settings it contains, by id.
 */
public class SettingGroup {
    private int mGroupId;
    /**
     * Both id lists start empty, so the getters return a list and not null unless a setter stores
     * null. Each getter returns the stored list itself, so a caller that changes it changes the
     * group.
     */
    private ArrayList<Integer> mSubGroupIds = new ArrayList<>();
    private ArrayList<Integer> mSubSettingIds = new ArrayList<>();
    private String mGroupTitle;
    private String mGroupName;
    private String mGroupDescription;
    /**
     * Kept as the raw string; nothing here parses it.
     */
    private String mUpdatedAtUtc;

    public int getGroupId() {
        return mGroupId;
    }

    /**
     * Matched with == by GetPanelDeviceSettingsListResponseV2.getSettingGroup.
     */
    public void setGroupId(int groupId) {
        mGroupId = groupId;
    }

    public ArrayList<Integer> getSubGroupIds() {
        return mSubGroupIds;
    }

    public void setSubGroupIds(ArrayList<Integer> subGroupIds) {
        mSubGroupIds = subGroupIds;
    }

    public ArrayList<Integer> getSubSettingIds() {
        return mSubSettingIds;
    }

    public void setSubSettingIds(ArrayList<Integer> subSettingIds) {
        mSubSettingIds = subSettingIds;
    }

    public String getGroupTitle() {
        return mGroupTitle;
    }

    public void setGroupTitle(String groupTitle) {
        mGroupTitle = groupTitle;
    }

    public String getGroupName() {
        return mGroupName;
    }

    public void setGroupName(String groupName) {
        mGroupName = groupName;
    }

    public String getGroupDescription() {
        return mGroupDescription;
    }

    public void setGroupDescription(String groupDescription) {
        mGroupDescription = groupDescription;
    }

    public String getUpdatedAtUtc() {
        return mUpdatedAtUtc;
    }

    public void setUpdatedAtUtc(String updatedAtUtc) {
        mUpdatedAtUtc = updatedAtUtc;
    }
}
