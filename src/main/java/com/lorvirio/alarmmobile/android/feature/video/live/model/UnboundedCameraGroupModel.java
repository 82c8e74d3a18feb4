/*
 * A group named by a caller-supplied description, which also serves as its identifier; it accepts
 * any number of members and is never a grid sub-group.
 */
package com.lorvirio.alarmmobile.android.feature.video.live.model;

public class UnboundedCameraGroupModel extends CameraGroupModel {

    private String mDescription;

    UnboundedCameraGroupModel(String description) {
        mDescription = description;
    }

    @Override
    public String getDescription() {
        return mDescription;
    }

    @Override
    public String getIdentifier() {
        return mDescription;
    }

    @Override
    public boolean isGridViewSubGroup() {
        return false;
    }
}
