/*
 * Base client that sends requests through the request processor and relays model events to one
 * presenter-side listener. Registering as a ModelDelegate with the application is what makes the
 * handle and polling callbacks arrive, and each callback is forwarded unchanged to the matching
 * AlarmClientListener method. Every queueBaseModelRequest overload ends by setting a listener on
 * the request and queueing it.
 */
package com.lorvirio.alarmmobile.android.presenter;

import android.os.Bundle;

import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;
import com.lorvirio.alarmmobile.android.webservice.listener.BaseModelRequestListener;
import com.lorvirio.alarmmobile.android.webservice.listener.ModelDelegate;
import com.lorvirio.alarmmobile.android.webservice.request.BaseTokenRequest;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;
import com.lorvirio.alarmmobile.corewebservice.client.IRequestProcessor;
import com.lorvirio.alarmmobile.corewebservice.request.BaseRequest;
import com.lorvirio.alarmmobile.corewebservice.request.RequestListener;

public abstract class AlarmClientImpl implements AlarmClient, ModelDelegate {

    protected AlarmApplication mAlarmApplication;
    protected IRequestProcessor mRequestProcessor;
    protected AlarmClientListener mAlarmClientListener;

    public AlarmClientImpl(AlarmApplication alarmApplication, IRequestProcessor requestProcessor, AlarmClientListener listener) {
        mAlarmApplication = alarmApplication;
        mRequestProcessor = requestProcessor;
        mAlarmClientListener = listener;
    }

    /**
     * Must be paired with unregisterFromDelegates; AlarmPresenterImpl calls the two from
     * attachView and detachView.
     */
    @Override
    public void registerAsDelegate() {
        mAlarmApplication.addModelDelegate(this);
    }

    @Override
    public void unregisterFromDelegates() {
        mAlarmApplication.removeModelDelegate(this);
    }

    @Override
    public void queueBaseModelRequest(BaseTokenRequest request) {
        // With no extras given, a new empty Bundle is passed down, so the default listener never
        // gets a null bundle.
        queueBaseModelRequest(request, new Bundle());
    }

    public void queueBaseModelRequest(BaseTokenRequest request, Bundle bundle) {
        // A null listener here makes the full overload build the default BaseModelRequestListener.
        queueBaseModelRequest(request, bundle, null);
    }

    public void queueBaseModelRequest(BaseTokenRequest request, BaseModelRequestListener listener) {
        queueBaseModelRequest(request, new Bundle(), listener);
    }

    /**
     * Takes any BaseRequest and sets the given listener as is, with no default fallback, so a null
     * listener is set on the request unchanged.
     */
    public void queueBaseModelRequest(BaseRequest request, RequestListener listener) {
        request.setListener(listener);
        mRequestProcessor.queueRequest(request);
    }

    public void queueBaseModelRequest(BaseTokenRequest request, Bundle bundle, BaseModelRequestListener listener) {
        // With no listener supplied, a BaseModelRequestListener built from the request, the
        // application and the bundle handles the response; a supplied listener replaces it
        // entirely.
        if (listener == null) {
            request.setListener(new BaseModelRequestListener<>(request, mAlarmApplication, bundle));
        } else {
            request.setListener(listener);
        }

        mRequestProcessor.queueRequest(request);
    }

    @Override
    public void handlePollingStarted(Bundle extras) {
        // These forwarding callbacks assume a non-null listener was passed to the constructor.
        mAlarmClientListener.onPollingStarted(extras);
    }

    @Override
    public <T extends BaseResponse> void handleUpdate(T response, Bundle extras) {
        mAlarmClientListener.onUpdate(response, extras);
    }

    @Override
    public <T extends BaseResponse> void uberPollingSucceeded(T response, Bundle extras) {
        mAlarmClientListener.onUberPollingSucceeded(response, extras);
    }

    @Override
    public <T extends BaseResponse> void uberPollingTimedOut(T response, Bundle extras) {
        mAlarmClientListener.onUberPollingTimeout(response, extras);
    }

    @Override
    public void doRequestFinished(Bundle extras) {
        mAlarmClientListener.onRequestFinished(extras);
    }

    @Override
    public void onRetryDialogCanceled(String requestClass) {
        mAlarmClientListener.onRetryDialogCanceled(requestClass);
    }

    @Override
    public void onRetryDialogConfirmed(String requestClass) {
        mAlarmClientListener.onRetryDialogConfirmed(requestClass);
    }

    @Override
    public <T extends BaseTokenRequest> void handleNoConnection(T request) {
        mAlarmClientListener.onNoConnection(request);
    }
}
