package com.lorvirio.alarmmobile.android.webservice.response;

import com.lorvirio.alarmmobile.android.webservice.response.BaseCommandResponse;

/**
 * Answer to moving a pan/tilt camera to a preset. The camera's answer to the command is in the camera request status, 0 when it succeeded.
 */
public class PanTiltPresetResponse extends BaseCommandResponse {
    /**
     * Starts at -1, so a reply that lacks a camera status never reads as success (0).
     */
    private int mCameraRequestStatus = -1;

    public int getCameraRequestStatus() {
        return mCameraRequestStatus;
    }

    public void setCameraRequestStatus(int cameraRequestStatus) {
        mCameraRequestStatus = cameraRequestStatus;
    }
}
