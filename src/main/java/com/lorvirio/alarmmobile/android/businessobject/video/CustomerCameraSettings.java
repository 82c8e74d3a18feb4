package com.lorvirio.alarmmobile.android.businessobject.video;

import com.lorvirio.alarmmobile.android.util.StringUtils;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Class to consolidate the various 'last-used' camera variables into one object
 * Also stores all of the settings for a customer's cameras
 */
public class CustomerCameraSettings {
    @Expose
    @SerializedName("CustomerId")
	private int customerId;

    @Expose
    @SerializedName("LastCameraSelectedMac")
	private String lastLiveCameraSelectedMac;

    @Expose
    @SerializedName("LastCameraGroupSelectedId")
	private String lastCameraGroupSelectedId;

    @Expose
    @SerializedName("IsLastCameraGroupSelectedFromGridView")
	private boolean isLastCameraGroupSelectedFromGridView;

    @Expose
    @SerializedName("LastCloudCameraSelectedMac")
	private String lastCloudCameraSelectedMac;

    @Expose
    @SerializedName("Cameras")
	private List<Camera> cameras;

	/**
	 * Starts with an empty list so getCameraForMac can iterate and add before any cameras are set.
	 */
	public CustomerCameraSettings() {
		this.cameras = new ArrayList<Camera>();
	}

	public int getCustomerId() {
		return customerId;
	}

	public void setCustomerId(int customerId) {
		this.customerId = customerId;
	}

	/**
	 * Never returns null: a MAC not yet present gets a new Camera with default CameraSettings
	 * added to the list, so a lookup also changes stored state. Matching ignores case, e.g.
	 * "AA:BB" finds "aa:bb". Both mac and each stored MAC address must be non-null, or toLowerCase
	 * throws.
	 */
	public Camera getCameraForMac(String mac) {
		for (Camera newCam : this.cameras){
			if ((newCam.getMacAddress().toLowerCase()).equals(mac.toLowerCase())){
				return newCam;
			}
		}
		//If not already in the list, add a new one
		Camera newCam = new Camera();
		// The MAC keeps the caller's case; later lookups still match because comparison lowercases
		// both sides.
		newCam.setMacAddress(mac);
		CameraSettings newSettings = new CameraSettings();
		newCam.setCameraSettings(newSettings);
		this.cameras.add(newCam);
		return newCam;
	}

	public String getLastLiveCameraSelectedMac(String defaultCameraMac) {
		// Both null and empty stored values fall back to the caller's default.
		return !StringUtils.isNullOrEmpty(this.lastLiveCameraSelectedMac) ? this.lastLiveCameraSelectedMac : defaultCameraMac;
	}

	public void setLastLiveCameraSelectedMac(String lastCameraSelectedMac) {
		this.lastLiveCameraSelectedMac = lastCameraSelectedMac;
	}

	public String getLastCloudCameraSelectedMac(String defaultCameraMac) {
		// Same fallback rule as the live camera: null or empty means use the default.
		return !StringUtils.isNullOrEmpty(this.lastCloudCameraSelectedMac) ? this.lastCloudCameraSelectedMac : defaultCameraMac;
	}

	public void setLastCloudCameraSelectedMac(String lastCameraSelectedMac) {
		this.lastCloudCameraSelectedMac = lastCameraSelectedMac;
	}

	/**
	 * Sets the last camera group chosen and whether it was chosen from the grid view.
	 */
	public void setLastLiveCameraGroupSelectedId(String lastCameraGroupSelectedId, boolean isLastCameraGroupSelectedFromGridView) {
		this.lastCameraGroupSelectedId = lastCameraGroupSelectedId;
		this.isLastCameraGroupSelectedFromGridView = isLastCameraGroupSelectedFromGridView;
	}

	public String getLastLiveCameraGroupSelectedId(String defaultCameraGroupId) {
		// Null or empty group id falls back to the supplied default.
		return !StringUtils.isNullOrEmpty(this.lastCameraGroupSelectedId) ? this.lastCameraGroupSelectedId : defaultCameraGroupId;
	}

	/**
	 * @return true if a last camera group is set and it was chosen from the grid view. False otherwise.
	 */
	public boolean isLastCameraGroupSelectedFromGridView() {
		// The grid view flag counts only while a group id is stored; with a null or empty id this
		// is false whatever the flag holds.
		return !StringUtils.isNullOrEmpty(this.lastCameraGroupSelectedId) && this.isLastCameraGroupSelectedFromGridView;
	}
}
