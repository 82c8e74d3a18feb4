package com.lorvirio.alarmmobile.android.feature.imagesensor.webservice.response;

import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;

/**
 * Answer to a peek-in command. Status 0 means the command was sent, 1 the camera was not found,
 * 2 the upload limit is reached.
 */
public class ImageSensorPeekResponse extends BaseResponse {
    /**
     * Holds 0, 1 or 2 as listed above, and starts at 0 until set.
     */
    private int mImageSensorPeekStatus;

    public int getImageSensorPeekStatus() {
        return mImageSensorPeekStatus;
    }

    public void setImageSensorPeekStatus(int imageSensorPeekStatus) {
        mImageSensorPeekStatus = imageSensorPeekStatus;
    }
}
