/*
 * Wraps a camera list item from the web service and passes every query and setter straight through
 * to it, so all holders of the same member see the same state. Equality and hash depend only on
 * the MAC address, and group equality and the MAC lookups in the group classes build on that.
 */
package com.lorvirio.alarmmobile.android.feature.video.live.model;

import com.lorvirio.alarmmobile.android.feature.video.common.view.VideoViewHolderTypeEnum;
import com.lorvirio.alarmmobile.android.webservice.response.CameraListItem;
import com.lorvirio.alarmmobile.android.webservice.response.PanTiltPreset;

import java.util.ArrayList;

public class CameraMemberModel {

    /**
     * Held by reference, so the setters below write through to this item and the change reaches
     * every group holding this member.
     */
    private final CameraListItem mCamera;

    public CameraMemberModel(CameraListItem camera) {
        mCamera = camera;
    }

    public String getMacAddress() {
        return mCamera.getMacAddress();
    }

    public String getCameraDescription() {
        return mCamera.getCameraDescription();
    }

    public boolean getSupportsRecordNow() {
        return mCamera.getSupportsRecordNow();
    }

    public boolean getSupportsPanTilt() {
        return mCamera.getSupportsPanTilt();
    }

    public int getDeviceId() {
        return mCamera.getDeviceId();
    }

    public boolean isUnableToConnect() {
        return mCamera.isUnableToConnect();
    }

    public ArrayList<PanTiltPreset> getPanTiltPresetItems() {
        return mCamera.getPanTiltPresetItems();
    }

    public boolean supportsRtspStreaming() {
        return mCamera.supportsRtspStreaming();
    }

    public CameraListItem getCameraListItem() {
        return mCamera;
    }

    public boolean supportsEnhancedMode() {
        return mCamera.supportsEnhancedMode();
    }

    public boolean supportsMJpegStreaming() {
        return mCamera.supportsMJpegStreaming();
    }

    public void setUnableToStreamOnDevice() {
        mCamera.setUnableToStreamOnDevice();
    }

    public boolean supportsTwoWayAudio() {
        return mCamera.supportsTwoWayAudio();
    }

    public boolean getSupportsCenterCamera() {
        return mCamera.getSupportsCenterCamera();
    }

    public void setUnableToConnect(boolean unableToConnect) {
        mCamera.setUnableToConnect(unableToConnect);
    }

    public boolean isUnableToStreamOnDevice() {
        return mCamera.isUnableToStreamOnDevice();
    }

    public boolean isIsInEnhancedMode() {
        return mCamera.isIsInEnhancedMode();
    }

    public double getEnhancedModeZoomThreshold() {
        return mCamera.getEnhancedModeZoomThreshold();
    }

    public void setIsInEnhancedMode(boolean isInEnhancedMode) {
        mCamera.setIsInEnhancedMode(isInEnhancedMode);
    }


    @Override
    public boolean equals(Object o) {
        boolean result = false;
        if (this == o) { result = true; }
        else if (o != null && getClass() == o.getClass()) {
            CameraMemberModel that = (CameraMemberModel) o;
            // Two wrappers with the same MAC are equal even if their other fields differ; this
            // side's MAC must be non-null.
            result = mCamera.getMacAddress().equals(that.mCamera.getMacAddress());
        }
        return result;
    }

    @Override
    public int hashCode() {
        // Uses the MAC alone, keeping the hash consistent with equals.
        return mCamera.getMacAddress().hashCode();
    }

    public CameraGroupModel toCameraGroup() {
        // Builds a new one-member group that is not a grid sub-group, the same shape the manager
        // makes for each camera.
        return new BoundedCameraGroupModel(this, false);
    }

    @Override
    public String toString() {
        // Prints only the camera description, not the whole item.
        return "CameraMemberModel{" +
                "mCamera=" + mCamera.getCameraDescription() +
                '}';
    }

    public VideoViewHolderTypeEnum getViewType() {
        return mCamera.getViewType();
    }
}
