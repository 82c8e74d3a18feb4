package com.lorvirio.alarmmobile.android.feature.video.cloudrecording.webservice.response;

import com.lorvirio.alarmmobile.android.feature.video.businessobject.ContinuousVideoDeviceEnum;
import com.lorvirio.alarmmobile.android.util.StringUtils;
import com.lorvirio.alarmmobile.android.webservice.response.CameraListItem;

import java.util.Date;

/**
 * A camera whose video is recorded continuously, either in the cloud (cloud recording properties)
 * or on an SVR (SVR properties). Ids, names and MAC addresses are the camera's.
 */
public class ContinuousRecordingDevice {
    /**
     * Any of the three may be null. The camera getters below fall back when no camera is set.
     */
    private CameraListItem mAssociatedCamera;
    private SVRProperties mSVRProperties;
    private CloudRecordingProperties mCloudRecordingProperties;

    public CameraListItem getAssociatedCamera() {
        return mAssociatedCamera;
    }

    public void setAssociatedCamera(CameraListItem associatedCamera) {
        mAssociatedCamera = associatedCamera;
    }

    public SVRProperties getSVRProperties() {
        return mSVRProperties;
    }

    public void setSVRProperties(SVRProperties svrProperties) {
        mSVRProperties = svrProperties;
    }

    public CloudRecordingProperties getCloudRecordingProperties() {
        return mCloudRecordingProperties;
    }

    public void setCloudRecordingProperties(CloudRecordingProperties cloudRecordingProperties) {
        mCloudRecordingProperties = cloudRecordingProperties;
    }

    public int getDeviceId() {
        // -1 means there is no associated camera.
        return mAssociatedCamera == null ? -1 : mAssociatedCamera.getDeviceId();
    }

    public String getCameraDescription() {
        return mAssociatedCamera == null ? "" : mAssociatedCamera.getCameraDescription();
    }

    public String getMacAddress() {
        // Unlike the description, which falls back to empty, the MAC address is null when there is
        // no camera.
        return mAssociatedCamera == null ? null : mAssociatedCamera.getMacAddress();
    }

    /**
     * A device with SVR properties plays from the SVR; every other one from the cloud.
     */
    public ContinuousVideoDeviceEnum getContinuousVideoDeviceType() {
        return mSVRProperties != null ? ContinuousVideoDeviceEnum.SVR : ContinuousVideoDeviceEnum.CLOUD;
    }

    /**
     * Cloud recordings always answer; an SVR says whether it does.
     */
    public boolean isResponding() {
        return mSVRProperties == null || mSVRProperties.isResponding();
    }

    /**
     * The first recorded time: the cloud's earliest recording, or the SVR's install date. Null
     * when the server gave none.
     */
    public Date getParsedEarliestRecordingDateUtc() {
        // SVR properties take precedence, as they do in getContinuousVideoDeviceType: a device
        // with both takes its start from the SVR install date.
        if (mSVRProperties != null) {
            return StringUtils.parseGmtXmlDate(mSVRProperties.getInstallDateUtc());
        }
        return mCloudRecordingProperties == null ? null : StringUtils.parseGmtXmlDate(mCloudRecordingProperties.getEarliestRecordingDateUtc());
    }

    /**
     * The last recorded time in the cloud; null for SVRs, which record up to now.
     */
    public Date getParsedLatestRecordingDateUtc() {
        // Null whenever the cloud properties are absent, whatever the SVR properties hold.
        return mCloudRecordingProperties == null ? null : StringUtils.parseGmtXmlDate(mCloudRecordingProperties.getLatestRecordingDateUtc());
    }
}
