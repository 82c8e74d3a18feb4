/*
 * Groups up to four camera members into fixed models used either as a single-camera group or as a
 * grid sub-group. Members are fixed at construction: the constructors call the base class's
 * addMember directly, while this class's override only logs, so later additions are dropped. The
 * nested builder collects members, and the caller checks reachedMaxMemberCount after each add and
 * then calls createGroup, which hands the list to a new group and empties itself for the next
 * batch.
 */
package com.lorvirio.alarmmobile.android.feature.video.live.model;

import com.lorvirio.alarmmobile.android.util.AlarmLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * A bounded camera group model has a member count that is bounded by
 * {@link #BoundedCameraGroupBuilder}.
 */
public class BoundedCameraGroupModel extends CameraGroupModel{
    private final boolean mIsGridViewSubGroup;

    BoundedCameraGroupModel(List<CameraMemberModel> cameras, boolean isViewSubGroup) {
        for (CameraMemberModel camera: cameras) {
            // Calls the base addMember directly because this class's own override refuses
            // additions.
            super.addMember(camera);
        }
        mIsGridViewSubGroup = isViewSubGroup;
    }

    BoundedCameraGroupModel(CameraMemberModel camera, boolean isViewSubGroup) {
        super.addMember(camera);
        mIsGridViewSubGroup = isViewSubGroup;
    }

    @Override
    protected void addMember(CameraMemberModel camera) {
        AlarmLogger.r("Attempting to add an extra member to this bounded group");
    }

    @Override
    public String getDescription() {
        String firstCameraDescription;
        if (isSingleCameraGroup()) {
            firstCameraDescription = getMember(0).getCameraDescription();
        } else {
            AlarmLogger.r("this group does not support a description " +
                    "since the member count is greater than 1");
            firstCameraDescription = "";
        }
        return firstCameraDescription;
    }

    @Override
    public String getIdentifier() {
        StringBuilder identifier = new StringBuilder("");

        for (int i = 0; i < getMemberCount(); i++) {
            CameraMemberModel camera = getMember(i);
            // MACs are joined in member order with no separator, so members with MACs "A" then "B"
            // give "AB"; a single-camera group's identifier is just its MAC.
            identifier.append(camera.getMacAddress());
        }
        return identifier.toString();
    }

    @Override
    public boolean isGridViewSubGroup() {
        return mIsGridViewSubGroup;
    }

    static class BoundedCameraGroupBuilder {

        List<CameraMemberModel> mmMembers = new ArrayList<>(4);

        /**
         * Does not enforce the limit of four itself; the caller must test reachedMaxMemberCount
         * after each call.
         */
        BoundedCameraGroupModel.BoundedCameraGroupBuilder addMember(CameraMemberModel camera) {
            mmMembers.add(camera);
            return this;
        }

        boolean reachedMaxMemberCount() {
            return mmMembers.size() == 4;
        }

        boolean hasMembers() {
            return !mmMembers.isEmpty();
        }

        BoundedCameraGroupModel createGroup() {
            BoundedCameraGroupModel boundedGroup = new BoundedCameraGroupModel(mmMembers, true);
            // Clearing does not touch the new group, because its constructor added each member to
            // the group's own list.
            mmMembers.clear();
            return boundedGroup;
        }
    }
}
