package com.lorvirio.alarmmobile.android.feature.imagesensor.webservice.response;

import com.lorvirio.alarmmobile.android.feature.imagesensor.businessobject.ImageSensorCameraItem;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;

import java.util.ArrayList;

/**
 * The account's image sensors and how many image uploads (peek-ins included) are left this
 * period. The list is empty, never null, when the answer leaves it out.
 */
public class GetImageSensorCameraListResponse extends BaseResponse {
    /**
     * Starts empty, so callers can iterate without a null check when the reply has no cameras.
     */
    private ArrayList<ImageSensorCameraItem> mImageSensorCameraItems = new ArrayList<>();
    /**
     * An int field, so it reads 0 until the parser sets it.
     */
    private int mRemainingImageUploads;

    public ArrayList<ImageSensorCameraItem> getImageSensorCameraItems() {
        return mImageSensorCameraItems;
    }

    /**
     * Stored as given; callers rely on the list never being null.
     */
    public void setImageSensorCameraItems(ArrayList<ImageSensorCameraItem> imageSensorCameraItems) {
        mImageSensorCameraItems = imageSensorCameraItems;
    }

    public int getRemainingImageUploads() {
        return mRemainingImageUploads;
    }

    public void setRemainingImageUploads(int remainingImageUploads) {
        mRemainingImageUploads = remainingImageUploads;
    }
}
