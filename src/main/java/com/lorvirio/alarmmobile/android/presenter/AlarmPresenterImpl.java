/*
 * Base presenter that owns one client, made in the constructor through createClient, and at most
 * one attached view. attachView registers the client with the application's model delegates and
 * detachView unregisters it, so model callbacks flow only while a view is attached. Listener
 * callbacks do nothing by default, except onNoConnection, which is passed on to the view. Helpers
 * check permissions through the application's selected permissions manager.
 */
package com.lorvirio.alarmmobile.android.presenter;

import android.os.Bundle;

import com.lorvirio.alarmmobile.android.businessobject.PermissionEnum;
import com.lorvirio.alarmmobile.android.permission.PermissionsChecker;
import com.lorvirio.alarmmobile.android.util.PresenterCache;
import com.lorvirio.alarmmobile.android.util.PresenterMailboxDelegate;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;
import com.lorvirio.alarmmobile.android.webservice.request.BaseTokenRequest;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;

public abstract class AlarmPresenterImpl<V extends AlarmView, C extends AlarmClient> implements AlarmClient.AlarmClientListener, AlarmPresenter<V,C> {

    private V mView;
    private C mAlarmClient;
    protected AlarmApplication mAlarmApplication;
    /**
     * Only stored here and read through isProcessingRequest; nothing in this class sets it.
     */
    private boolean mProcessingRequest;

    public AlarmPresenterImpl(AlarmApplication alarmApplication) {
        mAlarmApplication = alarmApplication;
        // createClient is called from this constructor, before subclass constructors run, so any
        // subclass fields it reads are not yet set.
        mAlarmClient = createClient();
    }

    protected abstract C createClient();

    // Queues the request to the API through the client.
    protected void queueBaseModelRequest(BaseTokenRequest request) {
        mAlarmClient.queueBaseModelRequest(request);
    }

    protected void setProcessingRequest(boolean processingRequest) {
        mProcessingRequest = processingRequest;
    }

    protected boolean isProcessingRequest() {
        return mProcessingRequest;
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onViewCreated() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onDestroyView() {

    }

    @Override
    public void attachView(V view) {
        mView = view;
        mAlarmClient.registerAsDelegate();
    }

    @Override
    public void detachView() {
        // Reverses attachView; the client stays alive and the next attachView can register it
        // again.
        mAlarmClient.unregisterFromDelegates();
        mView = null;
    }

    @Override
    public void onDestroy() {
        // Only clears the view; unlike detachView, it does not unregister the client from the
        // delegates.
        mView = null;
    }

    public V getView() {
        return mView;
    }

    public C getClient() {
        return mAlarmClient;
    }

    public boolean isViewAttached(){
        return mView != null;
    }

    @Override
    public void onPollingStarted(Bundle extras) {
        // Do nothing
    }

    @Override
    public void doRefreshCalled() {
        // Do nothing
    }

    @Override
    public <T extends BaseResponse> void onUpdate(T response, Bundle extras) {
        // Do nothing
    }

    @Override
    public <T extends BaseResponse> void onUberPollingSucceeded(T response, Bundle extras) {
        // Do nothing
    }

    @Override
    public <T extends BaseResponse> void onUberPollingTimeout(T response, Bundle extras) {
        // Do nothing
    }

    @Override
    public void onRequestFinished(Bundle extras) {
        // Do nothing
    }

    @Override
    public void onRetryDialogCanceled(String requestClass) {
        // Do nothing
    }

    @Override
    public void onRetryDialogConfirmed(String requestClass) {
        // Do nothing
    }

    @Override
    public <T extends BaseTokenRequest> void onNoConnection(T request) {
        // The event is dropped while no view is attached.
        if(mView != null) {
            mView.onNoConnection(request);
        }
    }

    protected boolean hasWritePermission(PermissionEnum permissionToCheck) {
        // Returns false instead of failing when no application is set.
        return mAlarmApplication != null
                && mAlarmApplication.getCustomerPermissionsPreferencesAdapter().getSelectedPermissionsManager().hasWritePermissions(permissionToCheck);
    }

    public <I> PresenterMailboxDelegate<I> createMailboxDelegate(String cacheKey, I item) {
        // The item is stored in the shared PresenterCache under cacheKey through the new delegate,
        // and the delegate holding that entry is returned.
        PresenterMailboxDelegate<I> delegate = new PresenterMailboxDelegate<I>();
        delegate.putMailboxItem(PresenterCache.getInstance(), cacheKey, item);
        return delegate;
    }

    protected boolean hasSufficientPermissions(PermissionsChecker checker) {
        // Needs a non-null checker and application.
        return checker.hasSufficientPermissions(mAlarmApplication.getCustomerPermissionsPreferencesAdapter().getSelectedPermissionsManager());
    }
}
