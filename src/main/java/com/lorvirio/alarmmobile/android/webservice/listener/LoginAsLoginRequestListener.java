package com.lorvirio.alarmmobile.android.webservice.listener;

import com.lorvirio.alarmmobile.android.AlarmMobile;
import com.lorvirio.alarmmobile.android.webservice.response.LoginNewResponse;

/**
 * Listener of LoginAsLoginRequest, held by the application (setLoginAsLoginRequestListener). On
 * success the session is set up and the answer kept as the application's login response; the
 * login-as session is not remembered, so no seamless login token is saved. Registered
 * AlarmDelegates hear of the outcome through the session notifications and then
 * doRequestFinished.
 */
public class LoginAsLoginRequestListener extends BaseLoginRequestListener<LoginNewResponse>
{
    private AlarmMobile mApplication;

    public LoginAsLoginRequestListener(AlarmMobile application)
    {
        mApplication = application;
    }

    @Override
    public void notifyHttpRequestComplete(LoginNewResponse response)
    {
        // doRequestFinished follows the outcome callbacks, so delegates always hear the result
        // before the finish.
        super.notifyHttpRequestComplete(response);
        mApplication.doRequestFinished();
    }

    @Override
    public void notifyHttpRequestFailed()
    {
        // No answer came at all: this is reported as a server error, and the request still counts
        // as finished.
        mApplication.notifyServerError();
        mApplication.doRequestFinished();
    }

    @Override
    protected void doLoginSuccess(LoginNewResponse response)
    {
        mApplication.getCustomerPermissionsPreferencesAdapter()
                .persist(response.getDefaultCustomerId(), response.getCustomerPermissions());
        mApplication.getRequestProcessor().setSessionToken(response.getSessionToken());
        // Unlike the seamless login, the answer is kept on the application rather than on this
        // listener.
        mApplication.setLoginNewResponse(response);

        // The session token is already set when a challenge code is required; the code is asked
        // for after the session is set up.
        if (response.isChallengeCodeRequired())
        {
            mApplication.notifyChallengeCodeRequired(response.getDefaultCustomerId(), response.getTfaInstructionsText());
        }
    }

    @Override
    protected void doLoginBadCredentials()
    {
        // The token was refused (unknown, used or expired).
        mApplication.clearSession();
        mApplication.notifySessionExpired();
    }

    @Override
    protected void doLoginError()
    {
        // A login error leaves the session as it was; only refused credentials and a lock-out
        // clear it.
        mApplication.notifyServerError();
    }

    @Override
    protected void doLockedOut()
    {
        // A locked-out account is handled like a refused token: the session is cleared and
        // reported as expired.
        mApplication.clearSession();
        mApplication.notifySessionExpired();
    }

    @Override
    protected void doCurrentClientVersionTooOld(String newVersionDownloadUrl)
    {
        mApplication.notifyVersionTooOld(newVersionDownloadUrl);
    }
}
