package com.lorvirio.alarmmobile.android.presenter;

import android.os.Bundle;

import com.lorvirio.alarmmobile.android.webservice.request.BaseTokenRequest;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;

/**
 * The model side of a presenter: it sends the presenter's requests and, while registered as a
 * model delegate, reports their results to its AlarmClientListener.
 */
public interface AlarmClient {

    /**
     * Results reach the listener only from this call until unregisterFromDelegates.
     */
    void registerAsDelegate();

    void unregisterFromDelegates();

    /**
     * The outcome comes back through the listener's callbacks, not as a return value.
     */
    void queueBaseModelRequest(BaseTokenRequest request);

    /**
     * Receives the model callbacks that the client takes from the application, one to one.
     */
    interface AlarmClientListener {

        void onPollingStarted(Bundle extras);

        <T extends BaseResponse> void onUpdate(T response, Bundle extras);

        <T extends BaseResponse> void onUberPollingSucceeded(T response, Bundle extras);

        <T extends BaseResponse> void onUberPollingTimeout(T response, Bundle extras);

        void onRequestFinished(Bundle extras);

        void onRetryDialogCanceled(String requestClass);

        void onRetryDialogConfirmed(String requestClass);

        <T extends BaseTokenRequest> void onNoConnection(T request);
    }
}
