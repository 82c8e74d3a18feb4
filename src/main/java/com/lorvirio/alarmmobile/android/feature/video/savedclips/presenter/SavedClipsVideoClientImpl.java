/*
 * Turns each saved clips call into a request object and queues it through the base client, passing
 * callback extras where the caller supplies them. isUpdateRelevant answers true only for a request
 * id equal to the canonical class name of one of the five request types built here.
 */
package com.lorvirio.alarmmobile.android.feature.video.savedclips.presenter;

import android.os.Bundle;

import com.lorvirio.alarmmobile.android.businessobject.ClipFilterNew;
import com.lorvirio.alarmmobile.android.presenter.AlarmClient;
import com.lorvirio.alarmmobile.android.presenter.AlarmClientImpl;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;
import com.lorvirio.alarmmobile.android.webservice.request.DeleteSavedClipsRequest;
import com.lorvirio.alarmmobile.android.webservice.request.DonateSavedClipsRequest;
import com.lorvirio.alarmmobile.android.webservice.request.ProtectSavedClipsRequest;
import com.lorvirio.alarmmobile.android.webservice.request.SavedClipsHistoryRequest;
import com.lorvirio.alarmmobile.android.webservice.response.GetSavedClipsHistoryFiltersRequest;
import com.lorvirio.alarmmobile.corewebservice.client.IRequestProcessor;

import java.util.Set;

/**
 * Client to make requests concerning saved clip videos.
 */
public class SavedClipsVideoClientImpl extends AlarmClientImpl implements SavedClipsVideoClient {

    public SavedClipsVideoClientImpl(AlarmApplication application,
                                     IRequestProcessor requestProcessor,
                                     AlarmClient.AlarmClientListener listener) {
        super(application, requestProcessor, listener);
    }

    @Override
    public void doGetSavedClipsHistoryRequest(final int customerId, ClipFilterNew filter, Bundle callbackExtra) {
        // callbackExtra is handed to the base client together with the request.
        queueBaseModelRequest(new SavedClipsHistoryRequest(customerId, filter), callbackExtra);
    }


    @Override
    public void doProtectSavedClipsRequest(int customerId, Set<Long> eventIds, boolean isProtected, Bundle callbackExtra) {
        // One request type serves both protecting and unprotecting, chosen by isProtected.
        queueBaseModelRequest(new ProtectSavedClipsRequest(customerId, eventIds, isProtected), callbackExtra);
    }

    @Override
    public void doDeleteSavedClipsRequest(int customerId, Set<Long> eventIds) {
        // Queued through the overload without extras, as is the filters request below.
        queueBaseModelRequest(new DeleteSavedClipsRequest(customerId, eventIds));
    }

    @Override
    public void doDonateSavedClipsRequest(int customerId, Set<Long> eventIds, Bundle callbackExtra) {
        queueBaseModelRequest(new DonateSavedClipsRequest(customerId, eventIds), callbackExtra);
    }

    @Override
    public void doGetSavedClipsHistoryFiltersRequest(int customerId, int clipTypeFilter) {
        queueBaseModelRequest(new GetSavedClipsHistoryFiltersRequest(customerId, clipTypeFilter));
    }

    @Override
    public boolean isUpdateRelevant (String requestId) {
        // Matching uses the exact canonical name string, so a request id from any other class, a
        // subclass of these included, returns false. A null id also returns false, since equals is
        // called on the class name.
        return      SavedClipsHistoryRequest.class.getCanonicalName().equals(requestId)
                || ProtectSavedClipsRequest.class.getCanonicalName().equals(requestId)
                || DeleteSavedClipsRequest.class.getCanonicalName().equals(requestId)
                || DonateSavedClipsRequest.class.getCanonicalName().equals(requestId)
                || GetSavedClipsHistoryFiltersRequest.class.getCanonicalName().equals(requestId);
    }
}
