package com.lorvirio.alarmmobile.android.feature.video.live.webservice.response;

import com.lorvirio.alarmmobile.android.webservice.response.BaseCommandResponse;

/**
 * Answer to taking a camera out of enhanced mode. The camera's answer to the command is in the camera request status, 0 when it succeeded.
 */
public class UnenhanceCameraResponse extends BaseCommandResponse {
    /**
     * Stays -1 until a status is parsed, so an answer without one never counts as success (0).
     */
    private int mCameraRequestStatus = -1;

    public int getCameraRequestStatus() {
        return mCameraRequestStatus;
    }

    public void setCameraRequestStatus(int cameraRequestStatus) {
        mCameraRequestStatus = cameraRequestStatus;
    }
}
