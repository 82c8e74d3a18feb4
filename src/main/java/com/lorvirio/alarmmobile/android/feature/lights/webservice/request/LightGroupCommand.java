package com.lorvirio.alarmmobile.android.feature.lights.webservice.request;

/**
 * One light group command of a TurnLightsOnOffWithDimmingRequest: the group and the level to set
 * on every light in it (0 is off, 255 is fully on).
 */
public class LightGroupCommand {

    private int mGroupId;
    private int mLightLevel;

    /**
     * The level is stored as given, with no range check.
     */
    public LightGroupCommand(int groupId, int lightLevel) {
        mGroupId = groupId;
        mLightLevel = lightLevel;
    }

    public int getGroupId() {
        return mGroupId;
    }

    public int getLightLevel() {
        return mLightLevel;
    }
}
