/*
 * Fetches the doorbell camera list for a customer through the inherited request queue. It passes
 * on updates for that request alone.
 */
package com.lorvirio.alarmmobile.android.presenter.doorbell;

import com.lorvirio.alarmmobile.android.presenter.AlarmClient;
import com.lorvirio.alarmmobile.android.presenter.AlarmClientImpl;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;
import com.lorvirio.alarmmobile.android.webservice.request.GetDoorbellCameraListRequest;
import com.lorvirio.alarmmobile.corewebservice.client.IRequestProcessor;

public class DoorbellClientImpl extends AlarmClientImpl implements DoorbellClient {

    public DoorbellClientImpl(final AlarmApplication alarmApplication,
                              final IRequestProcessor requestProcessor,
                              AlarmClient.AlarmClientListener presenterListener) {
        super(alarmApplication, requestProcessor, presenterListener);
    }

    @Override
    public boolean isUpdateRelevant(final String methodName) {
        // A null method name throws here, because equals is called on the argument.
        return methodName.equals(GetDoorbellCameraListRequest.class.getCanonicalName());
    }

    @Override
    public void getDoorbellCameraList(final int customerId) {
        // Queuing is asynchronous; the camera list arrives later through the presenter listener.
        queueBaseModelRequest(new GetDoorbellCameraListRequest(customerId));
    }

}
