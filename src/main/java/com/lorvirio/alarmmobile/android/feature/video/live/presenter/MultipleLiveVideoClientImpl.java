/*
 * Turns each MultipleLiveVideoClient call into a web request object and queues it through the
 * inherited queueBaseModelRequest. Calls that carry context pass a Bundle holding the caller's tag
 * under "tag_from_view" plus call-specific extras. Record-now, centering and resolution requests
 * are queued without one. isUpdateRelevant accepts only four request types: camera list, enhance,
 * unenhance and pan-tilt preset.
 */
package com.lorvirio.alarmmobile.android.feature.video.live.presenter;

import android.os.Bundle;

import com.lorvirio.alarmmobile.android.feature.video.live.webservice.request.EnhanceCameraRequest;
import com.lorvirio.alarmmobile.android.feature.video.live.webservice.request.UnenhanceCameraRequest;
import com.lorvirio.alarmmobile.android.presenter.AlarmClient;
import com.lorvirio.alarmmobile.android.presenter.AlarmClientImpl;
import com.lorvirio.alarmmobile.android.util.FloatTriplet;
import com.lorvirio.alarmmobile.android.util.VideoUtils;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;
import com.lorvirio.alarmmobile.android.webservice.request.CameraListRequest;
import com.lorvirio.alarmmobile.android.webservice.request.CenterCameraRequest;
import com.lorvirio.alarmmobile.android.webservice.request.PanTiltPresetRequest;
import com.lorvirio.alarmmobile.android.webservice.request.RecordNowRequest;
import com.lorvirio.alarmmobile.android.webservice.request.SetCameraResolutionRequest;
import com.lorvirio.alarmmobile.android.webservice.response.PanTiltPreset;
import com.lorvirio.alarmmobile.corewebservice.client.IRequestProcessor;

public class MultipleLiveVideoClientImpl extends AlarmClientImpl implements MultipleLiveVideoClient {


    /**
     * Package-private; all three arguments go straight to AlarmClientImpl.
     */
    MultipleLiveVideoClientImpl(AlarmApplication alarmApplication, IRequestProcessor requestProcessor, AlarmClient.AlarmClientListener listener) {
        super(alarmApplication, requestProcessor, listener);
    }

    /**
     * Compares exact canonical class names with equals, so a shortened or different class name
     * gives false, as does null. Record-now, center and resolution requests are not listed, so
     * they give false too.
     */
    @Override
    public boolean isUpdateRelevant(String partialRequestName) {
        return CameraListRequest.class.getCanonicalName().equals(partialRequestName)
                || EnhanceCameraRequest.class.getCanonicalName().equals(partialRequestName)
                || UnenhanceCameraRequest.class.getCanonicalName().equals(partialRequestName)
                || PanTiltPresetRequest.class.getCanonicalName().equals(partialRequestName);
    }

    /**
     * Method to make a web call to get the list of Cameras.
     */
    @Override
    public void doCameraListRequest(int customerId, String tag, boolean expiredToken) {
        Bundle bundle = new Bundle();
        bundle.putString("tag_from_view", tag);
        // The expired-token flag sits beside the tag under VideoUtils.EXPIRED_TOKEN and is passed
        // with the request.
        bundle.putBoolean(VideoUtils.EXPIRED_TOKEN, expiredToken);
        queueBaseModelRequest(new CameraListRequest(customerId), bundle);
    }

    @Override
    public void doEnhanceCameraRequest(int customerId, String macAddress, int cameraDeviceId, FloatTriplet enhanceModeParameters, String tag) {
        Bundle bundle = new Bundle();
        bundle.putString("tag_from_view", tag);
        // The MAC address goes only into the bundle; the request itself gets the customer id,
        // device id and enhance parameters.
        bundle.putString("ENHANCE_MAC_ADDRESS", macAddress);
        queueBaseModelRequest(new EnhanceCameraRequest(customerId, cameraDeviceId, enhanceModeParameters), bundle);
    }

    @Override
    public void doUnenhanceCameraRequest(int customerId, String macAddress, int cameraDeviceId, String tag) {
        Bundle bundle = new Bundle();
        bundle.putString("tag_from_view", tag);
        // Unenhance stores the address under its own key, separate from the enhance key.
        bundle.putString("UNENHANCE_MAC_ADDRESS", macAddress);
        queueBaseModelRequest(new UnenhanceCameraRequest(customerId, cameraDeviceId), bundle);
    }

    @Override
    public void doPanTiltPresetRequest(int customerId, String macAddressNeedingPantiltPresetMovement, PanTiltPreset panTiltPreset, String tag) {
        Bundle bundle = new Bundle();
        bundle.putString("tag_from_view", tag);
        bundle.putString("MAC_ADDRESS", macAddressNeedingPantiltPresetMovement);
        // The preset goes into the bundle as a Parcelable and also into the request, together with
        // the MAC address.
        bundle.putParcelable("PANTILT_PRESET", panTiltPreset);
        queueBaseModelRequest(new PanTiltPresetRequest(customerId, macAddressNeedingPantiltPresetMovement, panTiltPreset), bundle);
    }

    @Override
    public void doRecordNowRequest(int customerId, String macAddress) {
        // Queued through the single-argument overload, with no bundle and no tag.
        queueBaseModelRequest(new RecordNowRequest(customerId, macAddress));
    }

    @Override
    public void doCenterCameraRequest(int customerId, String macAddress, int xPositionPct, int yPositionPct) {
        queueBaseModelRequest(new CenterCameraRequest(customerId, macAddress, xPositionPct, yPositionPct));
    }

    @Override
    public void doCameraResolutionRequest(SetCameraResolutionRequest setCameraResolutionRequest) {
        // Queued exactly as the caller built it.
        queueBaseModelRequest(setCameraResolutionRequest);
    }
}
