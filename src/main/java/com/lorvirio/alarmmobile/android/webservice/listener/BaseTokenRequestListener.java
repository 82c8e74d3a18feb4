/*
 * Sorts each token-bearing response by its token status and brings the application state in line
 * before any callback. Status 0 passes the response on, first saving permissions and the new
 * session token when a seamless login happened. Statuses 1 and 2 clear the session and report
 * expiry or missing permissions. Status 3 either finishes a seamless re-login or reports a server
 * error. Every handled status and every failed HTTP call ends with doRequestFinished, while
 * unknown statuses do neither.
 */
package com.lorvirio.alarmmobile.android.webservice.listener;

import com.lorvirio.alarmmobile.android.util.StringUtils;
import com.lorvirio.alarmmobile.android.webservice.request.BaseTokenRequest;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;
import com.lorvirio.alarmmobile.corewebservice.client.IRequestProcessor;
import com.lorvirio.alarmmobile.corewebservice.request.RequestListener;
import com.crashlytics.android.Crashlytics;

/**
 * Base class that all request listener for requests that require token must inherit from. This will take care of common
 * error handling, such as session expiration and insufficient permissions.
 * @param <T> The subclass of {@link com.lorvirio.alarmmobile.android.webservice.response.BaseResponse} for this particular request.
 */
public abstract class BaseTokenRequestListener<T extends BaseResponse> implements RequestListener<T>
{
    /**
     * Kept so retryRequest, a required challenge code and notifyUnexpectedError can refer back to
     * the request this listener belongs to.
     */
    private BaseTokenRequest<T> mRequest;
    private AlarmApplication mApplicationInstance;
    private IRequestProcessor mRequestProcessor;

    public BaseTokenRequestListener(AlarmApplication applicationInstance, BaseTokenRequest<T> request)
    {
        mRequest = request;
        mApplicationInstance = applicationInstance;
        // Read once here; the status handling below asks the application for the processor again
        // instead of using this field.
        mRequestProcessor = applicationInstance.getRequestProcessor();
    }

    @Override
    public void notifyHttpRequestComplete(T response)
    {
        switch (response.getTokenStatus())
        {
            case 0:

                if (response.didSeamlesslyLogin())
                {
                    // Seamless login succeeded: persist the customer permissions
                    // and set the session token we got back so future requests will be successful
                    if (response.getSeamlessLoginNewResponse() == null)
                    {
                        // Logs, hands the answer on and finishes the request without reading the
                        // missing response.
                        Crashlytics.log("SeamlessLoginNewResponse is null in: " + response.getClass().getCanonicalName());
                        notifyTokenValid(response);
                        doRequestFinished();
                        break;
                    }

                    // Permissions are stored under the seamless login's default customer id before
                    // the session token is replaced.
                    mApplicationInstance.getCustomerPermissionsPreferencesAdapter()
                            .persist(response.getSeamlessLoginNewResponse().getDefaultCustomerId(), response
                                    .getSeamlessLoginNewResponse().getCustomerPermissions());

                    mApplicationInstance.getRequestProcessor().setSessionToken(response.getSeamlessLoginNewResponse().getSessionToken());

                    // Version status 2 reports the download URL instead of the response, so
                    // notifyTokenValid is skipped; the request still finishes below.
                    if (response.getSeamlessLoginNewResponse().getClientVersionStatus() == 2) {
                        notifyVersionTooOld(response.getSeamlessLoginNewResponse().getNewVersionDownloadUrl());
                    } else {
                        notifyTokenValid(response);
                    }
                }
                else
                {
                    notifyTokenValid(response);
                }

                // Each status-0 path finishes the request exactly once, as the null-response
                // branch finishes and breaks before reaching here.
                doRequestFinished();
                break;

            case 1:
                mApplicationInstance.clearSession();
                notifySessionExpired();
                doRequestFinished();
                break;

            case 2:
                mApplicationInstance.clearSession();
                notifyInsufficientPermissions();
                doRequestFinished();
                break;

            case 3:

                if (response.didSeamlesslyLogin())
                {
                    // Login results 0 and 9 count as usable: a result of 1 clears the session and
                    // reports expiry, while 9 goes on to set the new token.
                    if (response.getSeamlessLoginNewResponse().getLoginResult() != 0
                            && response.getSeamlessLoginNewResponse().getLoginResult() != 9)
                    {
                        // Seamless login failed outright: clear session and inform the Activity
                        mApplicationInstance.clearSession();
                        notifySessionExpired();
                    }
                    else
                    {
                        // Update the token on the Request Processor, then handle a required
                        // challenge code or account setup
                        mApplicationInstance.getRequestProcessor()
                                .setSessionToken(response.getSeamlessLoginNewResponse().getSessionToken());
                        // The challenge code and the setup URL are checked independently, so both
                        // can apply; when both do, the request just requeued first is then dropped
                        // by clearQueue.
                        if (response.getSeamlessLoginNewResponse().isChallengeCodeRequired())
                        {
                            mApplicationInstance.notifyChallengeCodeRequired(
                                    response.getSeamlessLoginNewResponse().getDefaultCustomerId(),
                                    response.getSeamlessLoginNewResponse().getTfaInstructionsText());

                            // Requeue the failed request first
                            mApplicationInstance.getRequestProcessor().queueRequestAsFirst(mRequest);
                        }

                        if (!StringUtils.isNullOrEmpty(response.getSeamlessLoginNewResponse().getAccountSetupUrl()))
                        {
                            mApplicationInstance.notifyAccountSetup(response.getSeamlessLoginNewResponse());
                            mApplicationInstance.getRequestProcessor().clearQueue();
                        }
                    }
                }
                else
                {
                    // Status 3 without a seamless login is reported as a server error.
                    notifyServerError();
                }
                // Reached on every status-3 path, including after a requeue.
                doRequestFinished();
                break;

            default:
                break;
        }
    }

    @Override
    public final void notifyHttpRequestFailed()
    {
        notifyUnexpectedError();
        doRequestFinished();
    }

    public void retryRequest()
    {
        // Uses the processor captured at construction and puts the request at the head of the
        // queue rather than the end.
        mRequestProcessor.queueRequestAsFirst(mRequest);
    }
    
    /**
     * Receives only responses with token status 0, after any seamless-login permissions and token
     * have been saved where present.
     */
    protected abstract void notifyTokenValid(T response);

    /**
     * Each notice hook below forwards by default to the matching AlarmApplication method and can
     * be overridden.
     */
    protected void notifySessionExpired()
    {
        mApplicationInstance.notifySessionExpired();
    }

    protected void notifyInsufficientPermissions()
    {
        mApplicationInstance.notifyInsufficientPermissions();
    }

    protected void notifyServerError()
    {
        mApplicationInstance.notifyServerError();
    }
    
    protected void notifyVersionTooOld(String newVersionDownloadUrl)
    {
        mApplicationInstance.notifyVersionTooOld(newVersionDownloadUrl);
    }

    protected void notifyUnexpectedError()
    {
        mApplicationInstance.notifyUnexpectedError(mRequest);
    }

    protected void doRequestFinished()
    {
        mApplicationInstance.doRequestFinished();
    }

    /**
     * Returns an empty name unless a subclass overrides it.
     */
    public String getRequestClassName()  {
        return "";
    }

}
