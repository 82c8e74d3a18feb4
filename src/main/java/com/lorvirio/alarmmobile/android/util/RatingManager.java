/*
 * Turns a successful poll of the security system list into a local broadcast that asks the UI to
 * show a rating dialog. As a ModelDelegate it claims only that one request class. Of its
 * callbacks, only the polling-success one does anything; the others are empty.
 */
package com.lorvirio.alarmmobile.android.util;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.lorvirio.alarmmobile.android.AlarmMobile;
import com.lorvirio.alarmmobile.android.feature.security.webservice.request.SecuritySystemListRequest;
import com.lorvirio.alarmmobile.android.webservice.listener.ModelDelegate;
import com.lorvirio.alarmmobile.android.webservice.request.BaseTokenRequest;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;

public class RatingManager implements ModelDelegate{

    private static RatingManager sManager;

    private AlarmMobile appInstance;

    private RatingManager(AlarmMobile appInstance)
    {
        this.appInstance = appInstance;
    }

    /**
     * Lazily creates one shared instance; the argument is used only on the first call, and later
     * calls return the existing object whatever they pass.
     */
    public static RatingManager getInstance(AlarmMobile appInstance)
    {
        if(sManager == null)
            sManager = new RatingManager(appInstance);

        return sManager;
    }

    @Override
    public boolean isUpdateRelevant(String className) {
        // only security system list requests are relevant
        return className.equals(SecuritySystemListRequest.class.getCanonicalName());
    }

    @Override
    public void handlePollingStarted(Bundle updateBundle) {}

    @Override
    public <T extends BaseResponse> void handleUpdate(T response, Bundle updateBundle) {
    }

    @Override
    public <T extends BaseResponse> void uberPollingSucceeded(T response, Bundle updateBundle) {
        // LocalBroadcastManager keeps this broadcast inside the app's process; receivers must
        // register for this exact action string.
        Intent intent = new Intent("ARMED_LAUNCH_RATE_DIALOG");
        LocalBroadcastManager.getInstance(appInstance).sendBroadcast(intent);
    }

    @Override
    public <T extends BaseResponse> void uberPollingTimedOut(T extraData, Bundle updateBundle) {}

    @Override
    public void doRequestFinished(Bundle data) {
    }

    @Override
    public <T extends BaseTokenRequest> void handleNoConnection(T request) {
    }

    @Override
    public void onRetryDialogCanceled(String requestClass) {
    }

    @Override
    public void onRetryDialogConfirmed(String requestClass) {
    }
}
