/*
 * Declares the web requests the multi-camera live video screen can issue on top of the base
 * AlarmClient. These cover camera list refresh, enhance and unenhance, pan-tilt presets,
 * record-now, centering and resolution changes.
 */
package com.lorvirio.alarmmobile.android.feature.video.live.presenter;

import com.lorvirio.alarmmobile.android.presenter.AlarmClient;
import com.lorvirio.alarmmobile.android.util.FloatTriplet;
import com.lorvirio.alarmmobile.android.webservice.request.SetCameraResolutionRequest;
import com.lorvirio.alarmmobile.android.webservice.response.PanTiltPreset;

public interface MultipleLiveVideoClient extends AlarmClient {
    void doCameraListRequest(int customerId, String tag, boolean expiredToken);

    void doEnhanceCameraRequest(int customerId, String macAddress, int cameraDeviceId, FloatTriplet enhanceModeParameters, String tag);

    void doUnenhanceCameraRequest(int customerId, String macAddress, int cameraDeviceId, String tag);

    void doPanTiltPresetRequest(int customerId, String macAddress, PanTiltPreset panTiltPreset, String tag);

    void doRecordNowRequest(int customerId, String macAddress);

    void doCenterCameraRequest(int customerId, String macAddress, int xPositionPct, int yPositionPct);

    /**
     * Takes a fully built request instead of separate arguments.
     */
    void doCameraResolutionRequest(SetCameraResolutionRequest setCameraResolutionRequest);
}
