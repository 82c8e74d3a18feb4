package com.lorvirio.alarmmobile.android.feature.geoservices.webservice.listener;

import com.lorvirio.alarmmobile.android.feature.geoservices.webservice.response.BaseGeoFenceResponse;
import com.lorvirio.alarmmobile.corewebservice.request.RequestListener;

/** Implements authentication error handling which all {@link com.lorvirio.alarmmobile.android.feature.geoservices.webservice.response.BaseGeoFenceResponse}s need to do. */
public abstract class BaseGeoFenceRequestListener<T extends BaseGeoFenceResponse> implements RequestListener<T>
{
    /**
     * HTTP failures are ignored here. Subclasses override this to react to them.
     */
    @Override
    public void notifyHttpRequestFailed()
    {
    }

    @Override
    public void notifyHttpRequestComplete(T response)
    {
        // A result status of 0 means the request was authenticated
        if(response.getResultStatus() == 0)
        {
            // Only result status 0 counts as success. Every nonzero status goes to
            // notifyAuthenticationFailure.
            notifySuccess(response);
        }
        else
        {
            notifyAuthenticationFailure(response);
        }
    }

    /**
     * Tells this listener that the request succeeded.
     * @param response The response.
     */
    protected abstract void notifySuccess(T response);

    /**
     * Tells this listener that the request failed because of an authentication error.
     * @param response The response. {@link BaseGeoFenceResponse#getResultStatus()} will indicate the authentication error.
     */
    protected abstract void notifyAuthenticationFailure(T response);
}
