/*
 * Holds one light group parsed from the web service response. Member light ids and child group ids
 * arrive as semicolon-separated strings and are parsed into integer lists as soon as they are set.
 * Both the raw strings and the parsed lists are kept. The class also implements MultiStateItem,
 * exposing its name, id and state value to code that handles generic items, and Comparable, which
 * orders groups by name.
 */
package com.lorvirio.alarmmobile.android.feature.lights.webservice.response;

import com.lorvirio.alarmmobile.android.feature.lights.businessobject.LightGroupState;
import com.lorvirio.alarmmobile.android.feature.lights.businessobject.LightGroupTypeEnum;
import com.lorvirio.alarmmobile.android.util.MultiStateItem;
import com.lorvirio.alarmmobile.android.util.StringUtils;

import java.util.ArrayList;

public class LightGroupItem implements MultiStateItem, Comparable<LightGroupItem> {
    private int mGroupId;
    private String mGroupName;
    private LightGroupTypeEnum mGroupType;
    private boolean mShowAllOnOff;

    /**
     * Nothing in this class reassigns this field, so getItemStatus always reports the NO_STATE
     * value.
     */
    private LightGroupState mLightGroupState = LightGroupState.NO_STATE;

    private String mLightIdsString;
    private ArrayList<Integer> mLightIds;

    private String mLightGroupIdsString;
    private ArrayList<Integer> mGroupIds;

    public int getGroupId() {
        return mGroupId;
    }

    public String getGroupName() {
        return mGroupName;
    }

    public LightGroupTypeEnum getGroupType() {
        return mGroupType;
    }

    /**
     * Null until setLightIds is called; after that it is always a list, empty for a null or empty
     * string.
     */
    public ArrayList<Integer> getLightIds() {
        return mLightIds;
    }

    public ArrayList<Integer> getLightGroupIds() {
        return mGroupIds;
    }

    public boolean shouldShowAllOnOff(){ return mShowAllOnOff;}



    public void setGroupId(int groupId) {
        this.mGroupId = groupId;
    }

    public void setGroupName(String groupName) {
        this.mGroupName = groupName;
    }

    /**
     * The raw int from the response is converted here, so getGroupType returns whatever
     * LightGroupTypeEnum.fromInt maps it to.
     */
    public void setGroupType(int groupType) {
        mGroupType = LightGroupTypeEnum.fromInt(groupType);
    }

    /**
     * Each call parses again and replaces the list, so the string and list always match.
     */
    public void setLightIds(String lightIds) {
        this.mLightIdsString = lightIds;
        parseLightIds();
    }

    public void setLightGroupIds(String lightGroupIds) {
        this.mLightGroupIdsString = lightGroupIds;
        parseLightGroupIds();
    }

    public void setShowAllOnOff(boolean showAllOnOff){ this.mShowAllOnOff = showAllOnOff;}

    /**
     * "3;7;12" becomes [3, 7, 12], and "3;7;" becomes [3, 7] because split drops trailing empty
     * tokens. An inner empty or non-numeric token, as in "3;;7", makes Integer.parseInt throw
     * NumberFormatException.
     */
    private void parseLightIds() {
        mLightIds = new ArrayList<Integer>();
        if (!StringUtils.isNullOrEmpty(mLightIdsString)) {
            String lightSettings [] = mLightIdsString.split(";");
            for (String curLight : lightSettings) {
                mLightIds.add(Integer.parseInt(curLight));
            }

        }
    }

    /**
     * Same parsing rules as parseLightIds, applied to child group ids.
     */
    private void parseLightGroupIds() {
        mGroupIds = new ArrayList<Integer>();
        if (!StringUtils.isNullOrEmpty(mLightGroupIdsString)) {
            String lightGroupSettings [] = mLightGroupIdsString.split(";");
            for (String curLightGroup : lightGroupSettings) {
                mGroupIds.add(Integer.parseInt(curLightGroup));
            }

        }
    }

    /**
     * Plain String.compareTo on names, so ordering is case sensitive: "Zone" sorts before "attic".
     */
    @Override
    public int compareTo(LightGroupItem another) {
        return getGroupName().compareTo(another.getGroupName());
    }

    /**
     * Compares every field except mLightGroupState, covering both the raw id strings and their
     * parsed lists.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        LightGroupItem that = (LightGroupItem) o;

        if (mGroupId != that.mGroupId) return false;
        if (mGroupType != that.mGroupType) return false;
        if (mShowAllOnOff != that.mShowAllOnOff) return false;

        if (!(mGroupName != null ? mGroupName.equals(that.mGroupName) : that.mGroupName == null))
            return false;
        if (!(mLightIds != null ? mLightIds.equals(that.mLightIds) : that.mLightIds == null))
            return false;
        if (!(mGroupIds != null ? mGroupIds.equals(that.mGroupIds) : that.mGroupIds == null))
            return false;
        if (!(mLightIdsString != null ? mLightIdsString.equals(that.mLightIdsString) : that.mLightIdsString == null))
            return false;
        return !(mLightGroupIdsString != null ? !mLightGroupIdsString.equals(that.mLightGroupIdsString) : that.mLightGroupIdsString != null);

    }

    /**
     * Mixes the same fields as equals, each step multiplying by 31, so equal groups get equal
     * hashes.
     */
    @Override
    public int hashCode() {
        int result = mGroupId;
        result = 31 * result + (mGroupName != null ? mGroupName.hashCode() : 0);
        result = 31 * result + mGroupType.getValue();
        result = 31 * result + (mLightIds != null ? mLightIds.hashCode() : 0);
        result = 31 * result + (mGroupIds != null ? mGroupIds.hashCode() : 0);
        result = 31 * result + (mLightIdsString != null ? mLightIdsString.hashCode() : 0);
        result = 31 * result + (mLightGroupIdsString != null ? mLightGroupIdsString.hashCode() : 0);
        result =  31 * result + (mShowAllOnOff ? 1 : 0);
        return result;
    }

    @Override
    public String getItemName() {
        return getGroupName();
    }

    @Override
    public int getItemId() {
        return getGroupId();
    }

    /**
     * Reports the numeric value of the group state for generic multi-state display.
     */
    @Override
    public int getItemStatus() {
        return mLightGroupState.getValue();
    }

    /**
     * Light groups never report a malfunction through this interface.
     */
    @Override
    public boolean isInMalfunction() {
        return false;
    }
}
