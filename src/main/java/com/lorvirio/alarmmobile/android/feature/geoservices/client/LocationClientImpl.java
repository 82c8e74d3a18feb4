/*
 * Queues geo-services web requests and receives geo fence callbacks on behalf of a location
 * presenter. Settings and start-tracking requests use the default queue path and are matched by
 * isUpdateRelevant. Pause and unpause requests get a geo fence listener that carries the pause
 * flag in a Bundle. Each geo fence callback is reposted to the main thread and forwarded only for
 * pause and unpause. registerAsDelegate must run before any geo fence callbacks arrive.
 */
package com.lorvirio.alarmmobile.android.feature.geoservices.client;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.lorvirio.alarmmobile.android.feature.geoservices.presenter.LocationPresenter;
import com.lorvirio.alarmmobile.android.feature.geoservices.webservice.listener.BaseGeoFenceDelegateRequestListener;
import com.lorvirio.alarmmobile.android.feature.geoservices.webservice.listener.GeoFenceDelegate;
import com.lorvirio.alarmmobile.android.feature.geoservices.webservice.request.GetGeoLocationSettingsRequest;
import com.lorvirio.alarmmobile.android.feature.geoservices.webservice.request.PauseUnpauseTrackingRequest;
import com.lorvirio.alarmmobile.android.feature.geoservices.webservice.request.StartTrackingPhoneRequest;
import com.lorvirio.alarmmobile.android.feature.geoservices.webservice.response.BaseGeoFenceResponse;
import com.lorvirio.alarmmobile.android.feature.geoservices.webservice.response.PauseUnpauseTrackingResponse;
import com.lorvirio.alarmmobile.android.presenter.AlarmClient;
import com.lorvirio.alarmmobile.android.presenter.AlarmClientImpl;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;
import com.lorvirio.alarmmobile.corewebservice.client.IRequestProcessor;
import com.lorvirio.alarmmobile.corewebservice.request.RequestListener;

public class LocationClientImpl extends AlarmClientImpl implements LocationClient, GeoFenceDelegate  {
    public LocationClientImpl(AlarmApplication application, IRequestProcessor requestProcessor, AlarmClient.AlarmClientListener alarmClientListener) {
        super(application, requestProcessor, alarmClientListener);
    }

    @Override
    public void registerAsDelegate() {
        // The superclass registers first. Adding this object as a geo fence delegate lets the
        // application deliver the handle callbacks below.
        super.registerAsDelegate();
        // register for geo fence delegate to listen for changes in geo fence state
        mAlarmApplication.addGeoFenceDelegate(this);
    }

    @Override
    public void unregisterFromDelegates() {
        // Mirrors registerAsDelegate, so geo fence callbacks stop after teardown.
        super.unregisterFromDelegates();
        // unregister from geo fence delegate
        mAlarmApplication.removeGeoFenceDelegate(this);
    }

    @Override
    public boolean isUpdateRelevant(String parentClsName) {
        // Compares canonical class names, so only start-tracking and settings requests are
        // relevant on the default update path. Pause and unpause are matched separately by
        // isGeoFenceUpdateRelevant.
        return StartTrackingPhoneRequest.class.getCanonicalName().equals(parentClsName) || GetGeoLocationSettingsRequest.class.getCanonicalName().equals(parentClsName);
    }

    @Override
    public void doGetGeoLocationSettingsRequest(int customerId) {
        queueBaseModelRequest(new GetGeoLocationSettingsRequest(customerId));
    }

    @Override
    public void doPauseUnpauseTrackingRequest(String deviceUid, String haiku, String password, int customerId, boolean toPause) {
        PauseUnpauseTrackingRequest pauseUnpauseTrackingRequest = new PauseUnpauseTrackingRequest(deviceUid, haiku, password, customerId, toPause);

        Bundle extraData = new Bundle();
        // The flag is stored under EXTRA_PAUSE so each callback below can tell the presenter
        // whether a pause or an unpause finished.
        extraData.putBoolean("EXTRA_PAUSE", toPause);
        
        // This listener routes the result to the geo fence delegates with extraData attached,
        // rather than through the default listener.
        RequestListener requestListener = new BaseGeoFenceDelegateRequestListener<>(pauseUnpauseTrackingRequest, mAlarmApplication, extraData);

        queueBaseModelRequest(pauseUnpauseTrackingRequest, requestListener);
    }

    @Override
    public void doStartTrackingPhoneRequest(int customerId, String phoneDescription) {
        queueBaseModelRequest(new StartTrackingPhoneRequest(customerId, phoneDescription));
    }

    @Override
    public boolean isGeoFenceUpdateRelevant(String parentClsName) {
        return PauseUnpauseTrackingRequest.class.getCanonicalName().equals(parentClsName);
    }

    @Override
    public <T extends BaseGeoFenceResponse> void handleSuccess(final T response, final Bundle extraData) {
        // Posting to the main Looper runs the presenter callback on the UI thread, whatever thread
        // delivered the response.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Only pause and unpause responses reach the presenter, and others are dropped.
                // The cast requires the client listener to be a LocationPresenter and throws
                // ClassCastException otherwise.
                if (response instanceof PauseUnpauseTrackingResponse) {
                    ((LocationPresenter)mAlarmClientListener).onPauseUnpauseRequestSuccess(extraData.getBoolean("EXTRA_PAUSE"));
                }
            }
        });
    }

    @Override
    public <T extends BaseGeoFenceResponse> void handleAuthenticationFailure(final T response, final Bundle extraData) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Same routing as success, but it reports an authentication failure with the
                // original pause flag.
                if (response instanceof PauseUnpauseTrackingResponse) {
                    ((LocationPresenter)mAlarmClientListener).onPauseUnpauseRequestAuthenticationFailure(extraData.getBoolean("EXTRA_PAUSE"));
                }
            }
        });
    }

    @Override
    public void handleHttpRequestFailed(final Bundle extraData) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A failed HTTP call has no response, so the request type is read from
                // REQUEST_CLASS in the Bundle. A missing key falls back to the default and matches
                // no request class, so nothing is forwarded.
                String requestClsName = extraData.getString("REQUEST_CLASS", "");
                if (PauseUnpauseTrackingRequest.class.getCanonicalName().equals(requestClsName)) {
                	((LocationPresenter)mAlarmClientListener).onPauseUnpauseRequestHttpFailure(extraData.getBoolean("EXTRA_PAUSE"));
                }
            }
        });
    }
}
