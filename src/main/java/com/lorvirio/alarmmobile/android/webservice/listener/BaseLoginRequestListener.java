/*
 * Turns a login response into at most one callback for subclasses. The client version status is
 * checked first. Statuses 0 and 1 let the login result choose success, bad credentials, error or
 * lockout; 2 reports the download URL of a newer version; 3 is handled as a login error. Other
 * codes in either switch produce no callback.
 */
package com.lorvirio.alarmmobile.android.webservice.listener;

import com.lorvirio.alarmmobile.android.util.ADCAnalyticsUtilsActions;
import com.lorvirio.alarmmobile.android.webservice.response.BaseLoginResponse;
import com.lorvirio.alarmmobile.corewebservice.request.RequestListener;

public abstract class BaseLoginRequestListener<T extends BaseLoginResponse> implements RequestListener<T>
{
    @Override
    public void notifyHttpRequestComplete(T response)
    {
        switch (response.getClientVersionStatus())
        {
            case 0:
            case 1:
                // Only results 0, 1, 2 and 4 are handled; a result of 3 or any other value falls
                // to default with no callback.
                switch (response.getLoginResult())
                {
                    case 0:
                        doLoginSuccess(response);
                        break;
                    case 1:
                        doLoginBadCredentials();
                        break;
                    case 2:
                        doLoginError();
                        break;
                    case 4:
                        doLockedOut();
                        break;
                    default:
                        break;
                }
                break;

            case 2:
                doCurrentClientVersionTooOld(response.getNewVersionDownloadUrl());
                break;

            case 3:
                // Treat this like a generic login error
                doLoginError();
                break;

            default:
                break;
        }

        // The login timing event ends after every response, whichever branch ran or none.
        ADCAnalyticsUtilsActions.endTimeEventLoginLoadDashboard(true);
    }

    protected abstract void doLoginSuccess(T response);
    protected abstract void doLoginBadCredentials();
    protected abstract void doLoginError();
    protected abstract void doLockedOut();
    protected abstract void doCurrentClientVersionTooOld(String newVersionDownloadUrl);
}
