package com.lorvirio.alarmmobile.android.webservice.listener;

import android.os.Bundle;

import com.lorvirio.alarmmobile.android.webservice.request.BaseTokenRequest;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;

/**
 * Receives model updates through AlarmApplication.addModelDelegate. Updates are only delivered for
 * requests whose canonical class name isUpdateRelevant accepts; the extras carry that name under
 * "PROPERTY_REQUEST_CLASS".
 */
public interface ModelDelegate
{
    /**
     * Returning false skips the update for this delegate only.
     */
    boolean isUpdateRelevant(String requestClassName);

    void handlePollingStarted(Bundle extras);

    <T extends BaseResponse> void handleUpdate(T response, Bundle extras);

    <T extends BaseResponse> void uberPollingSucceeded(T response, Bundle extras);

    <T extends BaseResponse> void uberPollingTimedOut(T response, Bundle extras);

    /**
     * Gets the same extras as handleUpdate, including the request class name.
     */
    void doRequestFinished(Bundle extras);

    <T extends BaseTokenRequest> void handleNoConnection(T request);

    /**
     * requestClassName names the request the retry dialog was shown for, so a delegate can ignore
     * dialogs for other requests.
     */
    void onRetryDialogCanceled(String requestClassName);

    void onRetryDialogConfirmed(String requestClassName);
}
