/*
 * Declares the application-wide hub that web service listeners call back into. It covers outcome
 * notices for requests, geofence calls, two-factor steps and polling, and the registration of
 * alarm, geofence and model delegates. It also gives access to shared services such as the request
 * processor, preference adapters and managers, a typed response cache, and dashboard card
 * bookkeeping. BaseTokenRequestListener, for one, reads the request processor and the permissions
 * adapter from it, and calls clearSession, the notify methods and doRequestFinished as it sorts a
 * token response.
 */
package com.lorvirio.alarmmobile.android.webservice.listener;

import android.content.Context;
import android.os.Bundle;

import com.lorvirio.alarmmobile.android.businessobject.AppTypeEnum;
import com.lorvirio.alarmmobile.android.database.CustomerPermissionsPreferencesAdapter;
import com.lorvirio.alarmmobile.android.database.LocalCameraSettingsManager;
import com.lorvirio.alarmmobile.android.database.SessionInfoAdapter;
import com.lorvirio.alarmmobile.android.feature.geoservices.webservice.listener.GeoFenceDelegate;
import com.lorvirio.alarmmobile.android.feature.geoservices.webservice.response.BaseGeoFenceResponse;
import com.lorvirio.alarmmobile.android.feature.notifications.businessobject.AlarmRingtoneManager;
import com.lorvirio.alarmmobile.android.fragment.ReorderableCard;
import com.lorvirio.alarmmobile.android.manager.UberPollingManager;
import com.lorvirio.alarmmobile.android.util.BrandingManager;
import com.lorvirio.alarmmobile.android.util.WebUrlCacher;
import com.lorvirio.alarmmobile.android.webservice.request.BaseTokenRequest;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;
import com.lorvirio.alarmmobile.android.webservice.response.SeamlessLoginNewResponse;
import com.lorvirio.alarmmobile.android.webservice.response.SendTwoFactorCodeResponse;
import com.lorvirio.alarmmobile.android.webservice.response.SubmitTwoFactorChallengeCodeResponse;
import com.lorvirio.alarmmobile.corewebservice.client.IRequestProcessor;

public interface AlarmApplication
{
    <T extends BaseGeoFenceResponse> void notifyGeoFenceDelegateSuccess(T geoFenceResponse, Bundle messageData);
    <T extends BaseGeoFenceResponse> void notifyGeoFenceDelegateAuthenticationFailure(T geoFenceResponse, Bundle messageData);
    /**
     * Unlike the two geofence notices above, this carries only the message bundle and no response.
     */
    void notifyGeoFenceHttpRequestFailed(Bundle messageData);
    void notifyTwoFactorResponseStatus(SubmitTwoFactorChallengeCodeResponse response, String instructionsText, int result);
    void notifyTwoFactorCodeResponseStatus(SendTwoFactorCodeResponse response, boolean sendToAddress);
    <T extends BaseResponse> void notifyUberPollingSucceeded(T response, Bundle requestExtras);
    <T extends BaseResponse> void notifyUberPollingTimedOut(T response, Bundle requestExtras);
    /**
     * BaseTokenRequestListener's default hook calls this after clearing the session, for an
     * expired token or a failed seamless login.
     */
    void notifySessionExpired();
    void notifyInsufficientPermissions();
    void notifyServerError();
    void notifyVersionTooOld(String downloadUrl);
    /**
     * BaseTokenRequestListener passes the seamless login's default customer id and two-factor
     * instructions text here, then queues the failed request to run first.
     */
    void notifyChallengeCodeRequired(int customerId, String instructionsText);
    void notifyAccountSetup(SeamlessLoginNewResponse seamlessLoginNewResponse);
    void notifyPollingStarted(Bundle extras);
    void addAlarmDelegate(AlarmDelegate alarmDelegate);
    void removeAlarmDelegate(AlarmDelegate alarmDelegate);
    void addGeoFenceDelegate(GeoFenceDelegate geoFenceDelegate);
    void removeGeoFenceDelegate(GeoFenceDelegate geoFenceDelegate);
    /**
     * BaseTokenRequestListener calls the overload without a bundle once a response is handled or
     * the HTTP call fails.
     */
    void doRequestFinished(Bundle bundle);
    void doRequestFinished();
    String getFirebaseToken();
    void clearSession();
    <T extends BaseResponse> void notifyModelDelegates(T response, Bundle messageData);
    void addModelDelegate(ModelDelegate delegate);
    void removeModelDelegate(ModelDelegate modelDelegate);
    Context getContext();
    void refreshAppType();
    boolean hasCustomerChanged();
    void setCustomerChanged(boolean customerChanged);
    boolean isTaskInBackground();
    void setShowGreeting(boolean showGreeting);
    UrlBuilder getUrlBuilder();
    <T extends BaseTokenRequest> void notifyUnexpectedError(T request);
    /**
     * BaseTokenRequestListener sets a seamless login's session token on this processor and
     * requeues or clears requests through it.
     */
    IRequestProcessor getRequestProcessor();
    UberPollingManager getUberPollingManager();
    LocalCameraSettingsManager getLocalCameraSettingsManager();
    CustomerPermissionsPreferencesAdapter getCustomerPermissionsPreferencesAdapter();
    SessionInfoAdapter getSessionInfoAdapter();
    int getSelectedCustomerId();
    AppTypeEnum getCurrentAppType();
    void postToUiThread(Runnable runnable);

    /**
     * getCachedResponse and clearCachedResponse below pick an entry by response class; the
     * two-argument form also takes a request whose response type is U, which may differ from T.
     */
    WebUrlCacher getWebUrlCacher();
    <T extends BaseResponse> T getCachedResponse(Class<T> clazz);
    <T extends BaseResponse, U extends BaseResponse, V extends BaseTokenRequest<U>> T
    getCachedResponse(Class<T> clazz, V request);
    <T extends BaseResponse> void cacheResponse(T response);
    <T extends BaseResponse> void clearCachedResponse(Class<T> clazz);
    void clearPresenterCache();
    /**
     * Dashboard cards are added one at a time, looked up by layout resource id and cleared all
     * together.
     */
    void addReorderableCard(ReorderableCard fragment);
    ReorderableCard getDashboardCardFragment(int layoutResource);
    void clearReorderableCards();
    BrandingManager getBrandingManager();
    AlarmRingtoneManager getAlarmRingtoneManager();
}
