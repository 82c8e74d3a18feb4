/*
 * Queues a digital locker fetch for one customer through the inherited request queue. It reports
 * only that request's updates to the presenter listener as relevant.
 */
package com.lorvirio.alarmmobile.android.presenter.digitallocker;

import com.lorvirio.alarmmobile.android.presenter.AlarmClient;
import com.lorvirio.alarmmobile.android.presenter.AlarmClientImpl;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;
import com.lorvirio.alarmmobile.android.webservice.request.GetDigitalLockerRequest;
import com.lorvirio.alarmmobile.corewebservice.client.IRequestProcessor;

/**
 * Implementation of {@link DigitalLockerClient}.
 */
public class DigitalLockerClientImpl extends AlarmClientImpl implements DigitalLockerClient {

    public DigitalLockerClientImpl(final AlarmApplication alarmApplication,
                               final IRequestProcessor requestProcessor,
                               AlarmClient.AlarmClientListener presenterListener) {
        super(alarmApplication, requestProcessor, presenterListener);
    }

    @Override
    public boolean isUpdateRelevant(final String methodName) {
        // The constant's name is the receiver, so a null method name yields false instead of
        // throwing.
        return GetDigitalLockerRequest.class.getCanonicalName().equals(methodName);
    }

    @Override
    public void requestItems(final int customerId) {
        // The request is queued, not sent directly; its response comes back through the listener
        // given to the constructor.
        queueBaseModelRequest(new GetDigitalLockerRequest(customerId));
    }
}
