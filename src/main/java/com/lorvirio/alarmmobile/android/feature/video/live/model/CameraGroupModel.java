/*
 * Base for camera groups: keeps an ordered member list and implements lookup, equality and
 * view-type logic on it, leaving description, identifier and the grid flag to subclasses. Equality
 * and hash come from the member list, so two groups of the same class holding equal members in the
 * same order are equal.
 */
package com.lorvirio.alarmmobile.android.feature.video.live.model;

import com.lorvirio.alarmmobile.android.feature.video.common.view.VideoViewHolderTypeEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * This model can have zero to many members.
 */
public abstract class CameraGroupModel {

    private final List<CameraMemberModel> mCameraMembers;

    protected CameraGroupModel() {
        mCameraMembers = new ArrayList<>(1);
    }

    protected void addMember(CameraMemberModel camera) {
        mCameraMembers.add(camera);
    }

    public boolean isSingleCameraGroup() {
        return getMemberCount() == 1;
    }


    /**
     * Checks only the first member, so the group must not be empty and later members are never
     * matched; returns true only when the flag was set.
     */
    boolean setIsInEnhancedMode(String macAddress, boolean isInEnhancedMode) {
        boolean result = false;
        if (getSingleMember().getMacAddress().equals(macAddress)) {
            getSingleMember().setIsInEnhancedMode(isInEnhancedMode);
            result = true;
        }
        return result;
    }

    /**
     * Like setIsInEnhancedMode, compares only the first member's MAC and returns null when it
     * differs.
     */
    CameraMemberModel getCameraMemberByMac(String mac) {
        CameraMemberModel result = null;
        if (getSingleMember().getMacAddress().equals(mac))
        {
            result = getSingleMember();
        }
        return result;
    }

    @Override
    public boolean equals(Object o) {
        boolean result = false;
        if (this == o) { result = true;}
        else if (o != null && getClass() == o.getClass()) {
            CameraGroupModel that = (CameraGroupModel) o;
            result = mCameraMembers.equals(that.mCameraMembers);
        }
        return result;
    }

    @Override
    public int hashCode() {
        return mCameraMembers.hashCode();
    }

    public CameraMemberModel getSingleMember() {
        return mCameraMembers.get(0);
    }

    public int getMemberCount() {
        return mCameraMembers.size();
    }

    public CameraMemberModel getMember(int position) {
        return mCameraMembers.get(position);
    }

    @Override
    public String toString() {
        return "CameraGroupModel{" +
                "mCameraMembers=" + mCameraMembers +
                '}';
    }

    public abstract String getDescription();

    public abstract String getIdentifier();

    boolean equalsIdentifier(CameraGroupModel other) {
        return getIdentifier().equals(other.getIdentifier());
    }

    public abstract boolean isGridViewSubGroup();

    public VideoViewHolderTypeEnum getViewType() {
        // A one-member group takes its member's view type; any other count, including zero, gives
        // CAMERA.
        return getMemberCount() == 1 ? getSingleMember().getViewType() : VideoViewHolderTypeEnum.CAMERA;
    }
}
