/*
 * Carries the device-list answer. The list starts empty, so an answer with no devices still yields
 * a list to iterate.
 */
package com.lorvirio.alarmmobile.android.feature.video.cloudrecording.webservice.response;

import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;

import java.util.ArrayList;

/**
 * The account's continuously recording cameras, in the cloud and on SVRs.
 */
public class GetContinuousRecordingDeviceListResponse extends BaseResponse {
    private ArrayList<ContinuousRecordingDevice> mDevices = new ArrayList<>();

    /**
     * Returns the held list itself, not a copy, so changes made by the caller show up here.
     */
    public ArrayList<ContinuousRecordingDevice> getDevices() {
        return mDevices;
    }

    public void setDevices(ArrayList<ContinuousRecordingDevice> devices) {
        mDevices = devices;
    }
}
