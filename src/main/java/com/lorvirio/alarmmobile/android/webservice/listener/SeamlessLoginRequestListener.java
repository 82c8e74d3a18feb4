package com.lorvirio.alarmmobile.android.webservice.listener;

import com.lorvirio.alarmmobile.android.AlarmMobile;
import com.lorvirio.alarmmobile.android.util.StringUtils;
import com.lorvirio.alarmmobile.android.webservice.response.SeamlessLoginNewResponse;

/**
 * Listener of SeamlessLoginNewRequest. The application holds it (setSeamlessLoginRequestListener),
 * so the outcome outlives the screen that asked: on success the session is set up, and the answer
 * is kept as the last response until the session is cleared. Registered AlarmDelegates hear of
 * the outcome through the session notifications and then doRequestFinished.
 */
public class SeamlessLoginRequestListener extends BaseLoginRequestListener<SeamlessLoginNewResponse>
{
    private AlarmMobile mApplication;
    private SeamlessLoginNewResponse mLastResponse;

    public SeamlessLoginRequestListener(AlarmMobile application)
    {
        mApplication = application;
    }

    @Override
    public void notifyHttpRequestComplete(SeamlessLoginNewResponse response)
    {
        // Kept before the callbacks, as a failed sign-in clears the session (and with it the last
        // response) on the way.
        mLastResponse = response;
        super.notifyHttpRequestComplete(response);
        mApplication.doRequestFinished();
    }

    @Override
    public void notifyHttpRequestFailed()
    {
        mLastResponse = null;
        mApplication.notifyServerError();
        mApplication.doRequestFinished();
    }

    @Override
    protected void doLoginSuccess(SeamlessLoginNewResponse response)
    {
        mApplication.getCustomerPermissionsPreferencesAdapter()
                .persist(response.getDefaultCustomerId(), response.getCustomerPermissions());
        mApplication.getRequestProcessor().setSessionToken(response.getSessionToken());

        if (response.isChallengeCodeRequired())
        {
            mApplication.notifyChallengeCodeRequired(response.getDefaultCustomerId(), response.getTfaInstructionsText());
        }

        if (!StringUtils.isNullOrEmpty(response.getAccountSetupUrl()))
        {
            mApplication.notifyAccountSetup(response);
        }
    }

    @Override
    protected void doLoginBadCredentials()
    {
        // The saved token no longer signs in: drop it and send the user to the sign-in form.
        mApplication.clearSession();
        mApplication.notifySessionExpired();
    }

    @Override
    protected void doLoginError()
    {
        mApplication.notifyServerError();
    }

    @Override
    protected void doLockedOut()
    {
        mApplication.clearSession();
        mApplication.notifySessionExpired();
    }

    @Override
    protected void doCurrentClientVersionTooOld(String newVersionDownloadUrl)
    {
        mApplication.notifyVersionTooOld(newVersionDownloadUrl);
    }

    /**
     * The answer of the last completed seamless login, or null when none came or the session has
     * been cleared since.
     */
    public SeamlessLoginNewResponse getLastResponse()
    {
        return mLastResponse;
    }

    public void clearLastResponse()
    {
        mLastResponse = null;
    }
}
