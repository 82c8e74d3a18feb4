/*
 * Fetches the camera list for the video playback screen. getCameraList queues a CameraListRequest
 * for the currently selected customer, and isUpdateRelevant accepts only updates for that request
 * type.
 */
package com.lorvirio.alarmmobile.android.feature.video.svr;

import android.os.Bundle;

import com.lorvirio.alarmmobile.android.presenter.AlarmClient;
import com.lorvirio.alarmmobile.android.presenter.AlarmClientImpl;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;
import com.lorvirio.alarmmobile.android.webservice.request.CameraListRequest;
import com.lorvirio.alarmmobile.corewebservice.client.IRequestProcessor;

public class SVRClientImpl extends AlarmClientImpl implements SVRClient {

    public SVRClientImpl(AlarmApplication alarmApplication, IRequestProcessor requestProcessor,
                         AlarmClient.AlarmClientListener alarmClientListener) {
        super(alarmApplication, requestProcessor, alarmClientListener);
    }

    @Override
    public boolean isUpdateRelevant(String operationId) {
        // Matches on the request class's canonical name, so any other operation id is ignored; a
        // null operationId throws NullPointerException.
        return operationId.equals(CameraListRequest.class.getCanonicalName());
    }

    @Override
    public void getCameraList(boolean includeSvr) {
        Bundle extras = new Bundle();
        // The extras mark the request as coming from this client and travel with it through
        // queueBaseModelRequest.
        extras.putBoolean("FROM_SVR", true);

        CameraListRequest request = new CameraListRequest(mAlarmApplication.getSelectedCustomerId(), includeSvr);
        queueBaseModelRequest(request, extras);
    }
}
