/*
 * Client for the lock dialog that sends lock or unlock commands for one device and accepts only
 * lock-list refreshes as relevant updates. updateLockUnlockState wraps the single device id in a
 * one-element list, builds a LockUnlockLocksRequest for the customer, and queues it through the
 * base client together with a LockUnlockLocksRequestListener.
 */
package com.lorvirio.alarmmobile.android.feature.locks.client;

import com.lorvirio.alarmmobile.android.feature.locks.webservice.listener.LockUnlockLocksRequestListener;
import com.lorvirio.alarmmobile.android.feature.locks.webservice.request.LockUnlockLocksRequest;
import com.lorvirio.alarmmobile.android.feature.locks.webservice.request.LocksListRequest;
import com.lorvirio.alarmmobile.android.presenter.AlarmClient;
import com.lorvirio.alarmmobile.android.presenter.AlarmClientImpl;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;
import com.lorvirio.alarmmobile.corewebservice.client.IRequestProcessor;

import java.util.ArrayList;

public class LockClientImpl extends AlarmClientImpl implements LockClient
{

    public LockClientImpl(AlarmApplication alarmApplication, IRequestProcessor requestProcessor,
                          AlarmClient.AlarmClientListener view)
    {
        super(alarmApplication, requestProcessor, view);
    }

    @Override
    public boolean isUpdateRelevant(String requestType)
    {
        // Matches on the canonical class name of LocksListRequest; a null requestType throws
        // NullPointerException here.
        return requestType.equals(LocksListRequest.class.getCanonicalName());
    }

    @Override
    public void updateLockUnlockState(int newLockState, int customerId, int deviceId)
    {
        // The request and its listener both take a list of lock ids, so the single device id goes
        // into a one-element list, and that same list instance is passed to both.
        ArrayList<Integer> selectedLockIds = new ArrayList<Integer>();
        selectedLockIds.add(deviceId);

        LockUnlockLocksRequest request = new LockUnlockLocksRequest(customerId, selectedLockIds,
                newLockState, true);
        // The listener receives the same request object, id list and target state that were used
        // to build the request.
        queueBaseModelRequest(request,
                new LockUnlockLocksRequestListener(request, mAlarmApplication, selectedLockIds, newLockState,
                        "Home View"));
    }
}
