package com.lorvirio.alarmmobile.android.webservice.listener;

import com.lorvirio.alarmmobile.android.webservice.request.BaseTokenRequest;
import com.lorvirio.alarmmobile.android.webservice.response.SeamlessLoginNewResponse;
import com.lorvirio.alarmmobile.android.webservice.response.SendTwoFactorCodeResponse;
import com.lorvirio.alarmmobile.android.webservice.response.SubmitTwoFactorChallengeCodeResponse;

/**
 * Screens and services registered with AlarmApplication.addAlarmDelegate hear here about the
 * session (expired, insufficient permissions, two-factor challenge, account setup) and about
 * request errors. Calls come from the request thread.
 */
public interface AlarmDelegate
{
    /**
     * In the login listeners this follows clearSession, e.g. when a login token is refused or the
     * account is locked out.
     */
    void notifySessionExpired();

    void notifyInsufficientPermissions();

    /**
     * Also sent when a login request gets no answer at all or its answer is an error.
     */
    void notifyServerError();

    void notifyVersionTooOld(String newVersionDownloadUrl);

    <T extends BaseTokenRequest> void notifyUnexpectedError(T request);

    /**
     * Called once per finished request, whatever its outcome.
     */
    void doRequestFinished();

    void notifyTfaError(String message);

    /**
     * customerId is the account the code is for; instructions is the server's text shown to the
     * user.
     */
    void notifyChallengeCodeRequired(int customerId, String instructions);

    void notifyTwoFactorResponseStatus(SubmitTwoFactorChallengeCodeResponse response, String messageText, int customerId);

    void notifyTwoFactorCodeResponseStatus(SendTwoFactorCodeResponse response, boolean seamless);

    void notifyAccountSetupRequired(SeamlessLoginNewResponse response);
}
