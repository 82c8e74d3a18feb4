/*
 * Turns the outcome of one token request into application-wide calls: the response, the
 * request-finished step and errors all go through the application. The two calls that take extras
 * get the same bundle, which is built once in the constructor.
 */
package com.lorvirio.alarmmobile.android.webservice.listener;

import android.os.Bundle;

import com.lorvirio.alarmmobile.android.AlarmMobile;
import com.lorvirio.alarmmobile.android.util.ModelManager;
import com.lorvirio.alarmmobile.android.webservice.request.BaseTokenRequest;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;

/**
 * Default listener of a token request: a valid answer goes to the model cache and the model
 * delegates, with the extras plus the request's class name (ModelManager.REQUEST_CLASS_KEY).
 */
public class BaseModelRequestListener<T extends BaseResponse> extends BaseTokenRequestListener<T>
{
    protected AlarmApplication mApplication;
    private BaseTokenRequest<T> mRequest;
    private Bundle mExtraData;

    public BaseModelRequestListener(BaseTokenRequest<T> request, AlarmApplication application)
    {
        this(request, application, new Bundle());
    }

    public BaseModelRequestListener(BaseTokenRequest<T> request, AlarmApplication application, Bundle extraData)
    {
        super(application, request);
        mApplication = application;
        mRequest = request;
        // A null bundle becomes an empty one. A bundle that is passed in is used as it is, so the
        // caller's own bundle also gets the class name key.
        mExtraData = extraData != null ? extraData : new Bundle();
        mExtraData.putString(ModelManager.REQUEST_CLASS_KEY, request.getClass().getCanonicalName());
    }

    @Override
    protected void notifyTokenValid(T response)
    {
        mApplication.notifyModelDelegates(response, mExtraData);
    }

    @Override
    protected void notifyUnexpectedError()
    {
        // Without a connection the model delegates offer a retry; other failures are errors.
        if (mRequest.hasNoConnection() && mApplication instanceof AlarmMobile)
        {
            ((AlarmMobile) mApplication).notifyNoConnection(mRequest);
        }
        else
        {
            // A failure that is not a lost connection, or an application that is not AlarmMobile,
            // falls back to the base error handling.
            super.notifyUnexpectedError();
        }
    }

    @Override
    protected void doRequestFinished()
    {
        // The base step runs first, and then the application gets the same extras that the
        // response was delivered with.
        super.doRequestFinished();
        mApplication.doRequestFinished(mExtraData);
    }

    @Override
    public String getRequestClassName()
    {
        // This is the same value that the constructor stored under REQUEST_CLASS_KEY in the
        // extras.
        return mRequest.getClass().getCanonicalName();
    }

    protected int getCustomerId()
    {
        return mRequest.getCustomerId();
    }
}
