package com.lorvirio.alarmmobile.android.feature.geoservices.webservice.listener;

import android.os.Bundle;

import com.lorvirio.alarmmobile.android.feature.geoservices.webservice.request.BaseGeoFenceRequest;
import com.lorvirio.alarmmobile.android.feature.geoservices.webservice.response.BaseGeoFenceResponse;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;

/**
 * Hands every outcome of a geofence request to the application, which passes it on to the
 * registered {@link GeoFenceDelegate}s. The request class name is added to the extra data as
 * "REQUEST_CLASS" so each delegate can tell whether the result concerns it.
 */
public class BaseGeoFenceDelegateRequestListener<T extends BaseGeoFenceResponse> extends BaseGeoFenceRequestListener<T>
{
    private AlarmApplication mAlarmApplication;
    private Bundle mExtraData;

    public BaseGeoFenceDelegateRequestListener(BaseGeoFenceRequest<T> request, AlarmApplication alarmApplication, Bundle extraData)
    {
        mAlarmApplication = alarmApplication;
        // A bundle passed in is changed in place, so the caller's bundle gains REQUEST_CLASS.
        mExtraData = extraData != null ? extraData : new Bundle();
        // getCanonicalName returns null for anonymous or local classes, so such requests arrive
        // with no usable name.
        mExtraData.putString("REQUEST_CLASS", request.getClass().getCanonicalName());
    }

    @Override
    protected void notifySuccess(T response)
    {
        mAlarmApplication.notifyGeoFenceDelegateSuccess(response, mExtraData);
    }

    @Override
    protected void notifyAuthenticationFailure(T response)
    {
        mAlarmApplication.notifyGeoFenceDelegateAuthenticationFailure(response, mExtraData);
    }

    @Override
    public void notifyHttpRequestFailed()
    {
        // An HTTP failure has no response, so only the extra data is passed on.
        mAlarmApplication.notifyGeoFenceHttpRequestFailed(mExtraData);
    }
}
