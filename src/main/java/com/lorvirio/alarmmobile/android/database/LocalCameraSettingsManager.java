/*
 * Keeps every customer's per-camera video preferences in memory: they are loaded once from the
 * adapter's JSON string when the manager is built, and written back as JSON only when
 * saveCameraSettings is called. Each getter and setter first finds the customer's settings by id,
 * and for speaker volume also the camera by MAC, then reads or changes that in-memory object.
 * Setters do not persist anything, so callers must call saveCameraSettings afterwards for changes
 * to survive. The pan-tilt dialog flag goes straight to the adapter and is not part of the JSON.
 */
package com.lorvirio.alarmmobile.android.database;

import com.lorvirio.alarmmobile.android.businessobject.video.CameraSettings;
import com.lorvirio.alarmmobile.android.businessobject.video.CustomerCameraSettings;
import com.lorvirio.alarmmobile.android.businessobject.video.MultiCustomerCameraSettings;
import com.lorvirio.alarmmobile.android.webservice.response.CameraListItem;
import com.google.gson.Gson;

/**
 * Acts as a data access object, and an accessor to get specific preference values.
 */

public class LocalCameraSettingsManager
{
    /**
     * One Gson instance is used for both parsing and writing, so the stored string round-trips
     * through the same mapping.
     */
    private Gson gson=new Gson();
    /**
     * The single in-memory settings tree that every setter mutates; only the constructor assigns
     * it.
     */
    private MultiCustomerCameraSettings mMultiCustomerCameraSettings;
    private CameraSettingsAdapter mCameraPreferencesAdapter;

    public LocalCameraSettingsManager(CameraSettingsAdapter cameraSettingsAdapter)
    {
        mCameraPreferencesAdapter = cameraSettingsAdapter;
        // Loading happens only here, so the adapter must already hold the stored string when the
        // manager is built. Later changes to the stored string are not seen by this instance.
        jsonToCustomerCameraSettings(mCameraPreferencesAdapter.getAllCustomersVideoCameraSettings());
    }



    private void jsonToCustomerCameraSettings(String json)
    {
        mMultiCustomerCameraSettings = gson.fromJson(json, MultiCustomerCameraSettings.class);
    }



    /**
     * Two-level lookup, first the customer by id and then the camera by MAC; both speaker-volume
     * methods go through it, so they act on the same settings object.
     */
    private CameraSettings getCameraSettingsForCamera(int customerId, String mac)
    {
        CustomerCameraSettings customerCameraSettings = mMultiCustomerCameraSettings.getCameraSettingForCustomer(customerId);

        return customerCameraSettings.getCameraForMac(mac).getCameraSettings();
    }



    public float getUpstreamCameraSpeakerVolume(int customerId, CameraListItem camera)
    {
        // The server-supplied default volume is read from the camera list item and passed to the
        // per-camera getter. How it is combined with a saved value is decided there.
        float upstreamVolumeBackend = camera.getDefaultUpstreamAudioVolume().getDefaultValue();
        return getCameraSettingsForCamera(customerId, camera.getMacAddress()).getUpstreamCameraSpeakerVolume(upstreamVolumeBackend);
    }

    public void setUpstreamCameraSpeakerVolume(int customerId, CameraListItem camera, float speakerVolume)
    {
        // Changes only the in-memory value; it is persisted on the next saveCameraSettings.
        getCameraSettingsForCamera(customerId, camera.getMacAddress()).setUpstreamCameraSpeakerVolume(speakerVolume);
    }


    public String getLastLiveCameraSelectedMac(int customerId, String defaultCameraMac)
    {
        CustomerCameraSettings customerCameraSettings = mMultiCustomerCameraSettings.getCameraSettingForCustomer(customerId);

        return customerCameraSettings.getLastLiveCameraSelectedMac(defaultCameraMac);
    }



    public void setLastLiveCameraSelectedMac(int customerId, String cameraMac)
    {
        CustomerCameraSettings customerCameraSettings = mMultiCustomerCameraSettings.getCameraSettingForCustomer(customerId);

        customerCameraSettings.setLastLiveCameraSelectedMac(cameraMac);
    }

    public String getLastLiveCameraGroupSelectedId(int customerId, String defaultCameraGroupId)
    {
        CustomerCameraSettings customerCameraSettings = mMultiCustomerCameraSettings.getCameraSettingForCustomer(customerId);
        return customerCameraSettings.getLastLiveCameraGroupSelectedId(defaultCameraGroupId);
    }

    public boolean isLastCameraGroupSelectedFromGridView(int customerId) {
        CustomerCameraSettings customerCameraSettings = mMultiCustomerCameraSettings.getCameraSettingForCustomer(customerId);
        return customerCameraSettings.isLastCameraGroupSelectedFromGridView();
    }

    /**
     * The grid-view flag is stored with the group id and read back by
     * isLastCameraGroupSelectedFromGridView.
     */
    public void setLastLiveCameraGroupSelectedId(int customerId, String cameraGroupId, boolean isGridViewSubGroup)
    {
        CustomerCameraSettings customerCameraSettings = mMultiCustomerCameraSettings.getCameraSettingForCustomer(customerId);
        customerCameraSettings.setLastLiveCameraGroupSelectedId(cameraGroupId, isGridViewSubGroup);
    }

    public String getLastCloudCameraSelectedMac(int customerId, String defaultCameraMac)
    {
        CustomerCameraSettings customerCameraSettings = mMultiCustomerCameraSettings.getCameraSettingForCustomer(customerId);

        return customerCameraSettings.getLastCloudCameraSelectedMac(defaultCameraMac);
    }



    public void setLastCloudCameraSelectedMac(int customerId, String cameraMac)
    {
        CustomerCameraSettings customerCameraSettings = mMultiCustomerCameraSettings.getCameraSettingForCustomer(customerId);

        customerCameraSettings.setLastCloudCameraSelectedMac(cameraMac);
    }



    /**
     * Serializes the whole multi-customer tree, not just the changed entries, and hands it to the
     * adapter; this is the only write path for camera settings.
     */
    public void saveCameraSettings()
    {
        mCameraPreferencesAdapter.saveAllCustomersVideoCameraSettings(gson.toJson(mMultiCustomerCameraSettings));
    }

    /**
     * This flag lives directly in the adapter's preferences, so it needs no saveCameraSettings
     * call.
     */
    public boolean hasShownPantiltInstructionDialog()
    {
        return mCameraPreferencesAdapter.hasShownPantiltInstructionDialog();
    }

    public void showedPantiltInstructionDialog()
    {
        mCameraPreferencesAdapter.showedPantiltInstructionDialog();
    }
}
