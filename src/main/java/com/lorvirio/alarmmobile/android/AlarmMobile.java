/*
 * Sets up the app's shared services when the process starts and then acts as the hub that the
 * request processor reports back to. At startup it creates the preference adapters, the model
 * cache, the request processor, location tracking and push messaging, in an order where later
 * steps read what earlier ones built. Request outcomes come back through this class. Responses are
 * stored in the ModelManager and its delegates are told; alarm-level events go to every registered
 * AlarmDelegate; geofence events go only to GeoFenceDelegates whose request class matches. A
 * foreground-activity counter and a delayed check mark the task as backgrounded and delete cached
 * video files. A pending two-factor challenge pauses the request queue until a code is accepted.
 */
package com.lorvirio.alarmmobile.android;

import android.app.Application;
import android.app.backup.BackupManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.multidex.MultiDex;

import com.lorvirio.alarmmobile.android.businessobject.AppTypeEnum;
import com.lorvirio.alarmmobile.android.database.CameraPreferencesAdapter;
import com.lorvirio.alarmmobile.android.database.CustomerPermissionsPreferencesAdapter;
import com.lorvirio.alarmmobile.android.database.LocalCameraSettingsManager;
import com.lorvirio.alarmmobile.android.database.LocalePreferencesAdapter;
import com.lorvirio.alarmmobile.android.database.SessionInfoAdapter;
import com.lorvirio.alarmmobile.android.database.SessionInfoPreferencesAdapter;
import com.lorvirio.alarmmobile.android.feature.geoservices.service.GeofenceManager;
import com.lorvirio.alarmmobile.android.feature.geoservices.service.LocationService;
import com.lorvirio.alarmmobile.android.feature.geoservices.webservice.listener.GeoFenceDelegate;
import com.lorvirio.alarmmobile.android.feature.geoservices.webservice.response.BaseGeoFenceResponse;
import com.lorvirio.alarmmobile.android.feature.launchershortcuts.database.ShortcutPreferencesAdapter;
import com.lorvirio.alarmmobile.android.feature.notifications.businessobject.AlarmRingtoneManager;
import com.lorvirio.alarmmobile.android.fragment.ReorderableCard;
import com.lorvirio.alarmmobile.android.manager.UberPollingManager;
import com.lorvirio.alarmmobile.android.permission.SolarDashboardPermissionsChecker;
import com.lorvirio.alarmmobile.android.util.ADCAnalyticsUtils;
import com.lorvirio.alarmmobile.android.util.AlarmBuildConfig;
import com.lorvirio.alarmmobile.android.util.AlarmException;
import com.lorvirio.alarmmobile.android.util.AlarmLogger;
import com.lorvirio.alarmmobile.android.util.BrandingManager;
import com.lorvirio.alarmmobile.android.util.CrashReporter;
import com.lorvirio.alarmmobile.android.util.EnergyUsageImageDownloader;
import com.lorvirio.alarmmobile.android.util.ImageLoader;
import com.lorvirio.alarmmobile.android.util.ImageUrl;
import com.lorvirio.alarmmobile.android.util.ModelManager;
import com.lorvirio.alarmmobile.android.util.PresenterCache;
import com.lorvirio.alarmmobile.android.util.PushNotificationManager;
import com.lorvirio.alarmmobile.android.util.RatingManager;
import com.lorvirio.alarmmobile.android.util.StringUtils;
import com.lorvirio.alarmmobile.android.util.VersionUtils;
import com.lorvirio.alarmmobile.android.util.WebUrlCacher;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmDelegate;
import com.lorvirio.alarmmobile.android.webservice.listener.BaseLoginRequestListener;
import com.lorvirio.alarmmobile.android.webservice.listener.BaseModelRequestListener;
import com.lorvirio.alarmmobile.android.webservice.listener.LoginAsLoginRequestListener;
import com.lorvirio.alarmmobile.android.webservice.listener.ModelDelegate;
import com.lorvirio.alarmmobile.android.webservice.listener.SeamlessLoginRequestListener;
import com.lorvirio.alarmmobile.android.webservice.listener.UrlBuilder;
import com.lorvirio.alarmmobile.android.webservice.request.BaseTokenRequest;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;
import com.lorvirio.alarmmobile.android.webservice.response.LoginNewResponse;
import com.lorvirio.alarmmobile.android.webservice.response.SeamlessLoginNewResponse;
import com.lorvirio.alarmmobile.android.webservice.response.SendTwoFactorCodeResponse;
import com.lorvirio.alarmmobile.android.webservice.response.SubmitTwoFactorChallengeCodeResponse;
import com.lorvirio.alarmmobile.corewebservice.client.IRequestProcessor;
import com.lorvirio.alarmmobile.corewebservice.client.RequestProcessor;
import com.lorvirio.alarmmobile.corewebservice.client.RequestProcessorClient;
import com.lorvirio.alarmmobile.corewebservice.util.BuildConfigHelper;
import com.github.ajalt.reprint.core.Reprint;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.iid.FirebaseInstanceId;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

/**
 * Serves as both the AlarmApplication that listeners call back into and the RequestProcessorClient
 * that the RequestProcessor built in onCreate is handed.
 */
public class AlarmMobile extends Application implements AlarmApplication, RequestProcessorClient
{
    /**
     * Set only through setRequestProcessor, which also rebuilds the energy image downloader around
     * it.
     */
    private IRequestProcessor mRequestProcessor;
    private SessionInfoAdapter mSessionInfoAdapter;
    private CustomerPermissionsPreferencesAdapter mCustomerPermissionsPreferencesAdapter;
    private LocalCameraSettingsManager mLocalCameraSettingsManager;
    private PushNotificationManager mPushManager;
    private LocalePreferencesAdapter mLocalePreferencesAdapter;
    private ShortcutPreferencesAdapter mShortcutPreferencesAdapter;
    private EnergyUsageImageDownloader mEnergyUsageImageDownloader;
    private WebUrlCacher mWebUrlCacher;
    /**
     * Kept only in memory, so it is lost whenever the process is recreated.
     */
    private LoginNewResponse mLoginNewResponse = null;
    /**
     * A set, so adding the same delegate twice has no effect; notification order across delegates
     * is not defined.
     */
    private Set<AlarmDelegate> mAlarmDelegates;
    /**
     * A list, so a delegate added twice is notified twice, and each removeGeoFenceDelegate call
     * removes only one occurrence.
     */
    private ArrayList<GeoFenceDelegate> mGeoFenceDelegates;
    private SeamlessLoginRequestListener mSeamlessLoginRequestListener = null;
    private LoginAsLoginRequestListener mLoginAsLoginRequestListener = null;
    private boolean mShowGreeting = false;
    private boolean mCustomerChanged;
    private UrlBuilder mUrlBuilder = new UrlBuilderImpl();

    /**
     * Filled and emptied through addReorderableCard and clearReorderableCards;
     * getDashboardCardFragment searches it by card type.
     */
    private List<ReorderableCard> mDashboardCardFragments;

    /**
     * Assigned in onCreate, so getApplicationInstance returns null before that point.
     */
    private static AlarmMobile sApplicationInstance;

    /**
     * True only while the GeofenceManager path is running; the legacy LocationService path leaves
     * it false, which tells stopLocationService which of the two to stop.
     */
    private boolean mGeofencingServiceStarted = false;

    private BrandingManager mBrandingManager;

    private ModelManager mModelManager;
    private UberPollingManager mUberPollingManager;

    /**
     * Set by the delayed background check and cleared by addActivity, so it can stay false for up
     * to two seconds after the last activity leaves.
     */
    private boolean mTaskInBackground;
    /**
     * Created while the Application is constructed on the main thread, so both the background
     * check and postToUiThread run on that thread.
     */
    private final Handler backgroundCheckHandler = new Handler();

    private AlarmRingtoneManager mAlarmRingtoneManager;

    private AppTypeEnum mAppType;

    public long getCurrentCancelVerifyAlarmCountdownTime() {
        return mCurrentCancelVerifyAlarmCountdownTime;
    }

    public void setCurrentCancelVerifyAlarmCountdownTime(long mCurrentCancelVerifyAlarmCountdownTime) {
        this.mCurrentCancelVerifyAlarmCountdownTime = mCurrentCancelVerifyAlarmCountdownTime;
    }

    /**
     * Only stored and returned here; nothing in this class reads it.
     */
    private long mCurrentCancelVerifyAlarmCountdownTime;

    /**
     * Raised by addActivity and lowered by removeActivity; zero when the delayed check runs means
     * no activity is in the foreground.
     */
    private int mForegroundActivities;

    private boolean mSleeping;
    private boolean mTfaInProgress;
    /**
     * Starts at -1 in onCreate and is replaced when a challenge code is required.
     */
    private int mTfaCustomerId;
    private String mTfaInstructions;


    /**
     * Runs two seconds after the most recent removeActivity; if an activity was added in between,
     * the counter is non-zero and nothing is cleaned.
     */
    private Runnable checkIfBackground = new Runnable() {
        @Override
        public void run() {
            if (mForegroundActivities == 0) {
                mTaskInBackground = true;

                //We're in background. Clean-up
                FilenameFilter filter = new FilenameFilter() {
                    @Override
                    public boolean accept(File f, String name) {
                        // Only names ending in .mov pass, and a null name is rejected before
                        // endsWith can be called on it.
                        return name != null && name.endsWith(".mov"); //only videos
                    }
                };
                // Only the top level of the app's files directory is scanned, so videos in
                // subfolders are left in place.
                File clipCacheDir = new File(getFilesDir().getPath());
                if (clipCacheDir.exists() && clipCacheDir.isDirectory()) {
                    File[] cachedVideos = clipCacheDir.listFiles(filter);

                    // listFiles returns null when the directory cannot be read, so the loop is
                    // skipped instead of throwing.
                    if (cachedVideos != null) {
                        for (File video : cachedVideos) {
                            // The result of delete is not checked, so a file that could not be
                            // removed is simply tried again on the next background check.
                            video.delete();
                        }
                    }
                }
            }
        }
    };

    private int mVersionCode;
    private String mVersionName;

    @Override
    protected void attachBaseContext(Context base)
    {
        super.attachBaseContext(base);
        // Must follow super.attachBaseContext, because MultiDex needs the base context to load the
        // extra dex files before any class in them is used.
        MultiDex.install(this);
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        // Created first because the installation id, TFA id, geofence password and the session
        // clears later in onCreate all read or write through it.
        mSessionInfoAdapter = new SessionInfoPreferencesAdapter(this);
        CrashReporter.init(this);
        ADCAnalyticsUtils.init(this);
        // From here on getApplicationInstance and getContext work; anything called earlier in
        // onCreate that relies on them would see null.
        sApplicationInstance = this;

        Reprint.initialize(this);

        AlarmLogger.init();
        AlarmLogger.i("------------------------------- Application com.lorvirio.alarmmobile.android.bestbuy --------------------------------");
        mVersionCode = 235;
        // getVersionCode reports the code set on the line above; the name is stored but not
        // returned anywhere in this class.
        mVersionName = "4.7";

        setUncaughtExceptionHandler();
        mAlarmDelegates = new HashSet<>();
        mGeoFenceDelegates = new ArrayList<>();
        mDashboardCardFragments = new ArrayList<>();

        //instantiating ModelManager before Request Processor
        this.setModelManager(new ModelManager());
        // addModelDelegate and every notify method that forwards to mModelManager need it set,
        // which the line above does before anything is registered.
        mUberPollingManager = new UberPollingManager(this);
        // Going through setRequestProcessor also creates mEnergyUsageImageDownloader, which
        // onTerminate and clearSession later clear without a null check.
        this.setRequestProcessor(new RequestProcessor(AlarmMobileSettings.getServerUrl(), this));
        mCustomerPermissionsPreferencesAdapter = new CustomerPermissionsPreferencesAdapter(this);
        mLocalePreferencesAdapter = new LocalePreferencesAdapter(this);
        // The language chosen in the settings outlives the process.
        if (mLocalePreferencesAdapter.getPreferredLanguage() != null)
        {
            // setLocale writes the same language and country back to the adapter, which has no
            // effect beyond rewriting the stored values.
            setLocale(mLocalePreferencesAdapter.getPreferredLanguage(), mLocalePreferencesAdapter.getPreferredCountry());
        }
        mShortcutPreferencesAdapter = new ShortcutPreferencesAdapter(this);
        mBrandingManager = new BrandingManager(this);
        mLocalCameraSettingsManager = new LocalCameraSettingsManager(new CameraPreferencesAdapter(this));
        // RatingManager is registered as a model delegate, so it hears about every model update
        // passed through notifyModelDelegates.
        this.addModelDelegate(RatingManager.getInstance(this));

        // Create an installation id and a TFA id
        if (mSessionInfoAdapter.getInstallationUid().equals(""))
        {
            // An empty stored value means this is the first run, so a random id is created once
            // and then reused on every later start.
            mSessionInfoAdapter.setInstallationUid(UUID.randomUUID().toString());
            BackupManager backUpManager = new BackupManager(this);
            // dataChanged asks Android's backup service to schedule a backup, so the new
            // installation id can be saved with the app's backed-up data.
            backUpManager.dataChanged();
        }
        if (mSessionInfoAdapter.getTfaUid().equals(""))
        {
            // Unlike the installation id, the TFA id is not flagged for backup when it is first
            // created.
            mSessionInfoAdapter.setTfaUid(UUID.randomUUID().toString());
        }

        // The boolean result is ignored here; with no stored geofence password nothing is started.
        startLocationService();

        // The selected thermostat and the dashboard position are reset on every process start, so
        // neither carries over to a new process.
        mSessionInfoAdapter.clearSelectedThermostat();
        mSessionInfoAdapter.clearDashboardPosition();

        mSleeping = false;
        mTfaInProgress = false;
        mTfaCustomerId = -1;
        mTfaInstructions = "";

        mForegroundActivities = 0;
        // Decides whether mPushManager is created now; on failure it stays null until
        // getPushManager creates it on demand.
        initializeFirebaseInstance();

        registerActivityLifecycleCallbacks(new AlarmMobileLifeCycleHandler());
    }

    private void setUncaughtExceptionHandler()
    {
    }

    public Context getContext()
    {
        // Goes through the static instance, so it returns null-derived failures if called before
        // onCreate has assigned it.
        return AlarmMobile.getApplicationInstance().getApplicationContext();
    }

    public void clearPresenterCache()
    {
        PresenterCache pcache = PresenterCache.getInstance();
        // getInstance may return null, in which case there is nothing to clear.
        if (pcache != null)
        {
            pcache.clear();
        }
    }

    @Override
    public void onTerminate()
    {
        // clear the request queue
        mRequestProcessor.clearQueue();

        // clear the image cache
        ImageLoader.clearCache(this);

        mEnergyUsageImageDownloader.clearCache();
        super.onTerminate();
    }

    public boolean startLocationService()
    {
        boolean success = true;

        // Calling this again restarts tracking: any running geofencing is torn down before it is
        // set up again.
        if(mGeofencingServiceStarted)
        {
            stopLocationService();
        }

        // Tracking needs a stored geofence password; without one nothing starts and false is
        // returned.
        if(mSessionInfoAdapter.getGeoFencePassword() != null)
        {
            // With current Play services the GeofenceManager path is used; otherwise the legacy
            // LocationService is started, and both paths return true.
            if (VersionUtils.playServicesUpToDate(this))
            {
                AlarmLogger.i("Google Play services is available. Starting Geofencing service");
                GeofenceManager.getInstance().init(this);
                mGeofencingServiceStarted = true;
            }
            else
            {
                AlarmLogger.i("Google Play services is not available. Starting legacy location service");
                startService(new Intent(this, LocationService.class));
                // Left false so that stopLocationService stops the legacy service instead of
                // calling GeofenceManager.destroy.
                mGeofencingServiceStarted = false;
            }
        }
        else
        {
            success = false;
        }
        return success;
    }

    public void stopLocationService()
    {
        AlarmLogger.i("Stopping location service");

        // Also runs when nothing was started; in that case the flag is false and stopService is
        // sent for a service that may not be running.
        if(mGeofencingServiceStarted)
        {
            GeofenceManager.getInstance().destroy();
        }
        else
        {
            stopService(new Intent(this,  LocationService.class));
        }

        // Cleared in both branches, so a second stop call always goes to the LocationService
        // branch.
        mGeofencingServiceStarted = false;
    }

    public IRequestProcessor getRequestProcessor()
    {
        return mRequestProcessor;
    }

    public void setRequestProcessor(IRequestProcessor requestProcessor)
    {
        mRequestProcessor = requestProcessor;
        // Each call builds a fresh downloader tied to the new processor, replacing the previous
        // one.
        mEnergyUsageImageDownloader = new EnergyUsageImageDownloader(this, mRequestProcessor);
    }
    public void setModelManager(ModelManager modelManager)
    {
        mModelManager = modelManager;
    }
    /**
     * Runs the given task on the main thread through the handler created with this object.
     */
    public void postToUiThread(Runnable toRun) { backgroundCheckHandler.post(toRun); }
    public EnergyUsageImageDownloader getEnergyUsageImageDownloader()
    {
        return mEnergyUsageImageDownloader;
    }

    @Override
    public WebUrlCacher getWebUrlCacher()
    {
        // Created on first use around whatever processor is set at that moment; a later
        // setRequestProcessor does not rebuild it.
        if (mWebUrlCacher == null)
        {
            mWebUrlCacher = new WebUrlCacher(this, mRequestProcessor);
        }
        return mWebUrlCacher;
    }

    public LoginNewResponse getLoginNewResponse()
    {
        return mLoginNewResponse;
    }

    public void setLoginNewResponse(LoginNewResponse loginNewResponse)
    {
        this.mLoginNewResponse = loginNewResponse;
    }

    public void setSeamlessLoginTokenAndRestoreShortcuts(String seamlessLoginToken) {
        // The token must be stored before restoreShortcuts runs, because that method does nothing
        // while the stored token is empty.
        mSessionInfoAdapter.setSeamlessLoginToken(seamlessLoginToken);
        restoreShortcuts();
    }

    public SeamlessLoginRequestListener getSeamlessLoginRequestListener()
    {
        return mSeamlessLoginRequestListener;
    }

    public int getVersionCode() {
        return mVersionCode;
    }

    public SessionInfoAdapter getSessionInfoAdapter()
    {
        return mSessionInfoAdapter;
    }

    public CustomerPermissionsPreferencesAdapter getCustomerPermissionsPreferencesAdapter()
    {
        return mCustomerPermissionsPreferencesAdapter;
    }

    public LocalePreferencesAdapter getLocalePreferencesAdapter()
    {
        return mLocalePreferencesAdapter;
    }

    public ShortcutPreferencesAdapter getShortcutPreferencesAdapter()
    {
        return mShortcutPreferencesAdapter;
    }

    public BrandingManager getBrandingManager()
    {
        return mBrandingManager;
    }

    public LocalCameraSettingsManager getLocalCameraSettingsManager() {
        return mLocalCameraSettingsManager;
    }

    public boolean isTaskInBackground() {
        return mTaskInBackground;
    }

    public boolean isSleeping() {
        return mSleeping;
    }

    public void setSleeping(boolean sleeping) {
        this.mSleeping = sleeping;
    }

    public boolean isTfaInProgress() {
        return mTfaInProgress;
    }

    public void setTfaInProgress(boolean tfaInProgress) {
        this.mTfaInProgress = tfaInProgress;
    }

    public int getTfaCustomerId() {
        return mTfaCustomerId;
    }

    public void setTfaCustomerId(int tfaCustomer) {
        this.mTfaCustomerId = tfaCustomer;
    }

    public String getTfaInstructions() {
        return mTfaInstructions;
    }

    public void setTfaInstructions(String tfaInstructions) {
        this.mTfaInstructions = tfaInstructions;
    }

    public void clearSession()
    {
        AlarmLogger.d("cleared session");
        // The queue and session are cleared first so that no queued request runs with the old
        // session while the rest of the state is reset.
        mRequestProcessor.clearQueueAndSession();
        ImageLoader.clearCache(this);
        mEnergyUsageImageDownloader.clearCache();

        mSessionInfoAdapter.clearSeamlessLoginToken();

        mSessionInfoAdapter.clearUnitDescription();
        mSessionInfoAdapter.clearPanelType();
        mSessionInfoAdapter.clearCustomerId();
        mSessionInfoAdapter.clearCarSelected();

        mModelManager.clearCache();
        mUberPollingManager.cancelPolling();

        mCustomerPermissionsPreferencesAdapter.clearPermissions();
        // Customer 0 is selected after the permissions are cleared.
        mCustomerPermissionsPreferencesAdapter.selectCustomer(0);
        mSessionInfoAdapter.clearPasscode();
        mSessionInfoAdapter.clearPasscodeAttempts();
        mSessionInfoAdapter.clearFingerprintEnabled();
        // Every dynamic and pinned launcher shortcut is disabled; restoreShortcuts brings them
        // back after the next seamless login.
        disableShortcuts();

        // Sent after all local state is cleared, so the receiver sees a logged-out app.
        sendLogOutBroadCast();

        mTfaInProgress = false;

        // The listener exists only after setSeamlessLoginRequestListener has been called, so it is
        // checked for null before its last response is dropped.
        if (mSeamlessLoginRequestListener != null)
        {
            mSeamlessLoginRequestListener.clearLastResponse();
        }
    }

    public void restoreShortcuts() {
        // Launcher shortcuts exist only on API 25 and above, and shortcuts are restored only when
        // a seamless login token is stored.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1 && !StringUtils.isNullOrEmpty(mSessionInfoAdapter.getSeamlessLoginToken())) {
            mShortcutPreferencesAdapter.restoreShortcuts(this, mCustomerPermissionsPreferencesAdapter.getAllCustomerIdsForCurrentSession());
        }
    }

    public void disableShortcuts() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            final ShortcutManager shortcutManager = getSystemService(ShortcutManager.class);
            // Dynamic and pinned shortcuts are gathered into one list so that a single
            // disableShortcuts call covers both kinds.
            final List<ShortcutInfo> shortcuts = shortcutManager.getDynamicShortcuts();
            shortcuts.addAll(shortcutManager.getPinnedShortcuts());
            final List<String> shortcutIds = new ArrayList<>();
            for (ShortcutInfo shortcut : shortcuts) {
                shortcutIds.add(shortcut.getId());
            }
            shortcutManager.disableShortcuts(shortcutIds);
        }
    }

    private void sendLogOutBroadCast() {
        // An explicit intent aimed at UserAccountChangeReceiver, so only that receiver in this app
        // gets the logged-out action.
        Intent loggedOutIntent = new Intent(getContext(), UserAccountChangeReceiver.class);
        loggedOutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        loggedOutIntent.setAction("com.lorvirio.alarmmobile.android.LOGGED_OUT");
        sendBroadcast(loggedOutIntent);
    }

    public void addAlarmDelegate(AlarmDelegate alarmDelegate)
    {
        this.mAlarmDelegates.add(alarmDelegate);
    }

    public void addModelDelegate(ModelDelegate modelDelegate)
    {
        // Model delegates are kept by the ModelManager, unlike alarm and geofence delegates, which
        // are kept in this class.
        mModelManager.addDelegate(modelDelegate);
    }

    public void removeAlarmDelegate(AlarmDelegate alarmDelegate)
    {
        this.mAlarmDelegates.remove(alarmDelegate);
    }

    public void removeModelDelegate(ModelDelegate modelDelegate)
    {
        mModelManager.removeDelegate(modelDelegate);
    }

    public void notifyPollingStarted(Bundle extraData)
    {
        mModelManager.notifyPollingStarted(extraData);
    }

    public <T extends BaseResponse> void notifyModelDelegates(T cachedResponse, Bundle extraData)
    {
        // The response is stored before delegates are told, so a delegate that reads the cache
        // during the callback sees the new data.
        cacheResponse(cachedResponse);

        mModelManager.notifyModelUpdated(cachedResponse, extraData);
    }

    public <T extends BaseResponse> void notifyUberPollingSucceeded(T baseResponse, Bundle extraData)
    {
        mModelManager.notifyUberPollingSucceeded(baseResponse, extraData);
    }

    public <T extends BaseResponse> void notifyUberPollingTimedOut(T baseResponse, Bundle extraData)
    {
        mModelManager.notifyUberPollingTimedOut(baseResponse, extraData);
    }

    public void addGeoFenceDelegate(GeoFenceDelegate geoFenceDelegate)
    {
        this.mGeoFenceDelegates.add(geoFenceDelegate);
    }

    public void removeGeoFenceDelegate(GeoFenceDelegate geoFenceDelegate)
    {
        this.mGeoFenceDelegates.remove(geoFenceDelegate);
    }

    public <T extends BaseGeoFenceResponse> void notifyGeoFenceDelegateSuccess(
        T baseGeofenceResponse,
        Bundle extraData)
    {
        for (GeoFenceDelegate geoFenceDelegate : mGeoFenceDelegates)
        {
            // extraData must be non-null and carry REQUEST_CLASS; each delegate decides for itself
            // whether that request class concerns it.
            if (geoFenceDelegate.isGeoFenceUpdateRelevant(extraData.getString("REQUEST_CLASS"))) // ensure listener is relevant
            {
                geoFenceDelegate.handleSuccess(baseGeofenceResponse, extraData);
            }
        }
    }

    public <T extends BaseGeoFenceResponse> void notifyGeoFenceDelegateAuthenticationFailure(
        T baseGeofenceResponse,
        Bundle extraData)
    {
        for (GeoFenceDelegate listener : mGeoFenceDelegates)
        {
            if (listener.isGeoFenceUpdateRelevant(extraData.getString("REQUEST_CLASS"))) // ensure listener is relevant
            {
                listener.handleAuthenticationFailure(baseGeofenceResponse, extraData);
            }
        }
    }

    public void notifyGeoFenceHttpRequestFailed(Bundle extraData)
    {
        for (GeoFenceDelegate listener : mGeoFenceDelegates)
        {
            if (listener.isGeoFenceUpdateRelevant(extraData.getString("REQUEST_CLASS"))) // ensure listener is relevant
            {
                listener.handleHttpRequestFailed(extraData);
            }
        }
    }

    public <T extends BaseLoginRequestListener> void setSeamlessLoginRequestListener(T requestListener)
    {
        // The cast throws ClassCastException if the argument is a BaseLoginRequestListener that is
        // not a SeamlessLoginRequestListener.
        mSeamlessLoginRequestListener = (SeamlessLoginRequestListener) requestListener;
    }

    public <T extends BaseLoginRequestListener> void setLoginAsLoginRequestListener(T requestListener)
    {
        // The same applies here: anything other than a LoginAsLoginRequestListener fails the cast.
        mLoginAsLoginRequestListener = (LoginAsLoginRequestListener) requestListener;
    }

    public void notifySessionExpired()
    {
        // Each registered alarm delegate is told, whether or not it is on screen.
        for (AlarmDelegate alarmDelegate : mAlarmDelegates)
        {
            alarmDelegate.notifySessionExpired();
        }
    }

    public void notifyInsufficientPermissions()
    {
        for (AlarmDelegate alarmDelegate : mAlarmDelegates)
        {
            alarmDelegate.notifyInsufficientPermissions();
        }
    }

    public void notifyServerError()
    {
        for (AlarmDelegate alarmDelegate : mAlarmDelegates)
        {
            alarmDelegate.notifyServerError();
        }
    }

    public void notifyVersionTooOld(String newVersionDownloadUrl)
    {
        for (AlarmDelegate alarmDelegate : mAlarmDelegates)
        {
            alarmDelegate.notifyVersionTooOld(newVersionDownloadUrl);
        }
    }

    public <T extends BaseTokenRequest> void notifyUnexpectedError(T request)
    {
        for (AlarmDelegate alarmDelegate : mAlarmDelegates)
        {
            alarmDelegate.notifyUnexpectedError(request);
        }
    }

    public <T extends BaseTokenRequest> void notifyNoConnection(T request)
    {
        // A lost connection is reported to the model delegates through the ModelManager, not to
        // the alarm delegates.
        mModelManager.notifyNoConnection(request);
    }

    public void doRequestFinished()
    {
        // The no-argument form reaches the alarm delegates, while the overload that takes a Bundle
        // reaches the model delegates.
        for (AlarmDelegate alarmDelegate : mAlarmDelegates)
        {
            alarmDelegate.doRequestFinished();
        }
    }

    public void doRequestFinished(Bundle extraData)
    {
        mModelManager.doRequestFinished(extraData);
    }

    public void notifyOnRetryDialogCanceled(String requestClassName)
    {
        mModelManager.notifyOnRetryDialogCanceled(requestClassName);
    }

    public void notifyOnRetryDialogConfirmed(String requestClassName)
    {
        mModelManager.notifyOnRetryDialogConfirmed(requestClassName);
    }

    public void notifyTfaError(String message)
    {
        for (AlarmDelegate listener : mAlarmDelegates)
        {
            listener.notifyTfaError(message);
        }
    }

    public void notifyChallengeCodeRequired(int customerId, String instructions)
    {
        // The customer, the instructions and the in-progress flag are set before the queue pauses,
        // so shouldDeferRequest already reports true when delegates react.
        setTfaCustomerId(customerId);
        setTfaInstructions(instructions);
        setTfaInProgress(true);
        // Pausing holds queued requests until restoreQueueFromTfa is called after an accepted
        // code.
        mRequestProcessor.pauseQueueForTfa();

        for (AlarmDelegate listener : mAlarmDelegates)
        {
            listener.notifyChallengeCodeRequired(customerId, instructions);
        }
    }

    public void notifyTwoFactorResponseStatus(SubmitTwoFactorChallengeCodeResponse tfaResponse, String messageText, int customerId)
    {
        // status 0 means the challenge code was accepted
        if (tfaResponse.getTwoFactorStatus() == 0)
        {
            setTfaInProgress(false);
            // On any other status the flag stays set and the queue stays paused, so a new code can
            // be submitted.
            mRequestProcessor.restoreQueueFromTfa();
        }

        // Delegates are told in both cases, so they can show success or the rejection message.
        for (AlarmDelegate listener : mAlarmDelegates)
        {
            listener.notifyTwoFactorResponseStatus(tfaResponse, messageText, customerId);
        }
    }

    public void notifyTwoFactorCodeResponseStatus(SendTwoFactorCodeResponse tfaCodeResponse, boolean seamless) {
        for (AlarmDelegate listener : mAlarmDelegates) {
            listener.notifyTwoFactorCodeResponseStatus(tfaCodeResponse, seamless);
        }
    }

    public void notifyAccountSetup(SeamlessLoginNewResponse response)
    {
        for (AlarmDelegate alarmDelegate : mAlarmDelegates)
        {
            alarmDelegate.notifyAccountSetupRequired(response);
        }
    }

    public <T extends BaseResponse> void cacheResponse(T response) {
        // The response decides how it stores itself in the ModelManager, which is why
        // cacheResponse needs no per-type logic.
        response.process(this, mModelManager);
    }

    public <T extends BaseResponse> T getCachedResponse(Class<T> responseClass)
    {
        return mModelManager.getCachedResponse(responseClass);
    }

    public <T extends BaseResponse, U extends BaseResponse, V extends BaseTokenRequest<U>>
    T getCachedResponse(Class<T> responseClass, V request)
    {
        // On a cache hit the stored response is returned and no request is sent.
        T cachedResponse = getCachedResponse(responseClass);

        if (cachedResponse == null)
        {
            // A request with no listener gets a BaseModelRequestListener, whose result comes back
            // through this class to the model delegates.
            if (request.getListener() == null)
            {
                request.setListener(new BaseModelRequestListener<U>(request, this));
            }
            // On a miss the request is queued and null is returned; for example, a first call for
            // a type returns null and the data arrives later through a model update callback.
            getRequestProcessor().queueRequest(request);
        }

        return cachedResponse;
    }

    public <T extends BaseResponse> void clearCachedResponse(Class<T> responseClass)
    {
        mModelManager.clearCachedResponse(responseClass);
    }

    public <T extends BaseResponse> boolean shouldRefreshCachedResponse(Class<T> responseClass)
    {
        return mModelManager.shouldRefreshCachedResponse(responseClass);
    }

    public <T extends BaseResponse> void invalidateCachedResponse(Class<T> responseClass)
    {
        mModelManager.invalidateCachedResponse(responseClass);
    }
    public UberPollingManager getUberPollingManager(){return mUberPollingManager;}

    public void clearCache()
    {
        mModelManager.clearCache();
    }

    public void addActivity()
    {
        mForegroundActivities++;
        // Cleared at once, without waiting for the delayed check, so the app counts as foreground
        // as soon as an activity appears.
        mTaskInBackground = false;
    }

    public void removeActivity()
    {
        mForegroundActivities--;
        // Removing the pending check first means only the last of several rapid removals leads to
        // a check, two seconds after it.
        backgroundCheckHandler.removeCallbacks(checkIfBackground);
        // For example, if activity A leaves and activity B arrives within two seconds, the counter
        // is back to 1 when the check runs and no videos are deleted.
        backgroundCheckHandler.postDelayed(checkIfBackground, 2000);
    }

    public void setLocale(String language, String country)
    {
        Locale locale = new Locale(language, country);
        // The new locale becomes the JVM-wide default and is pushed into the app's resources, so
        // text loaded after this uses it.
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());

        // Saved so that onCreate can apply the same locale when the process is next started.
        getLocalePreferencesAdapter().savePreferredLocale(language, country);
    }

    @Override
    public ReorderableCard getDashboardCardFragment(int cardType)
    {
        // The first card whose type matches is returned; null means no card of that type has been
        // added.
        for (int i = 0; i < mDashboardCardFragments.size(); i++)
        {
            if (mDashboardCardFragments.get(i).getCardTypeEnum() == cardType)
            {
                return mDashboardCardFragments.get(i);
            }
        }

        return null;
    }

    @Override
    public void clearReorderableCards()
    {
        mDashboardCardFragments.clear();
    }

    @Override
    public void addReorderableCard(ReorderableCard card)
    {
        mDashboardCardFragments.add(card);
    }

    /**
     * This allows a non-Android object to access the context of the application.
     * This should only be used when necessary.
     */
    public static AlarmMobile getApplicationInstance()
    {
        // Returns null until onCreate has run in this process.
        return sApplicationInstance;
    }

    public int getSelectedCustomerId()
    {
        // Reads the customer id from the session info of the customer currently selected in the
        // permissions adapter.
        return mCustomerPermissionsPreferencesAdapter.getSelectedCustomerSessionInfo().getCustomerId();
    }

    public boolean isUserLoggedIn()
    {
        String sessionToken = AlarmMobile.getApplicationInstance().getRequestProcessor().getSessionToken();
        String seamlessLoginToken = AlarmMobile.getApplicationInstance().getSessionInfoAdapter().getSeamlessLoginToken();

        // Either a live session token or a stored seamless login token counts as logged in.
        return !StringUtils.isNullOrEmpty(sessionToken) || !StringUtils.isNullOrEmpty(seamlessLoginToken);
    }

    private void initializeFirebaseInstance()
    {
        // Because && binds before ||, a Robolectric build fingerprint alone lets initialization go
        // ahead even without FCM or Play services support.
        if(VersionUtils.deviceSupportsFcm() && VersionUtils.playServicesUpToDate(this) || "robolectric".equals(Build.FINGERPRINT))
        {
            try
            {
                // getInstance throws IllegalStateException when no default FirebaseApp exists,
                // which sends control to manual initialization below.
                FirebaseApp.getInstance();
                AlarmLogger.i("Successfully got existing Firebase instance, device supports FCM notifications.");
                mPushManager = new PushNotificationManager(this);
            }
            catch(IllegalStateException e)
            {
                AlarmLogger.i("Firebase hasn't been initialized yet. Attempting to initialize FirebaseApp for FCM.");

                // The options come from the app's settings constants, so the default app can be
                // set up here without automatic Firebase initialization having run.
                FirebaseOptions options = new FirebaseOptions.Builder()
                        .setGcmSenderId(AlarmMobileSettings.GCM_SENDER_ID)
                        .setStorageBucket(AlarmMobileSettings.FIREBASE_STORAGE_URL)
                        .setApiKey(AlarmMobileSettings.FIREBASE_API_KEY)
                        .setApplicationId(AlarmMobileSettings.FIREBASE_APP_ID)
                        .setDatabaseUrl(AlarmMobileSettings.FIREBASE_DB_URL).build();

                try
                {
                    FirebaseApp.initializeApp(this, options);
                    mPushManager = new PushNotificationManager(this);
                }
                catch (Exception firebaseException)
                {
                    // Failure is only logged; mPushManager stays null and getPushManager creates
                    // it later on demand.
                    AlarmLogger.e(firebaseException, "FirebaseApp initialization failed with an exception. Notifications will not be received by FCM");
                }
            }
        }
        else
        {
            AlarmLogger.w("Device does not support Firebase, notifications will be unavailable through FCM. Is Google Play Services v9.0.0 or greater installed?");
        }

    }

    public boolean hasCustomerChanged()
    {
        return mCustomerChanged;
    }

    public void setCustomerChanged(boolean customerChanged)
    {
        this.mCustomerChanged = customerChanged;
    }

    public void setShowGreeting(boolean showGreeting)
    {
        this.mShowGreeting = showGreeting;
    }

    public AppTypeEnum getCurrentAppType() { return mAppType; }

    public void setAppType(AppTypeEnum appType)
    {
        this.mAppType = appType;
    }

    public boolean isTablet()
    {
        return getResources().getBoolean(com.lorvirio.alarmmobile.android.bestbuy.R.bool.isTablet);
    }

    public PushNotificationManager getPushManager() {

        // Created on demand when Firebase setup did not create one during onCreate.
        if(mPushManager == null) {
            mPushManager = new PushNotificationManager(this);
        }
        return mPushManager;
    }

    public UrlBuilder getUrlBuilder()
    {
        return mUrlBuilder;
    }

    public String getFirebaseToken()
    {
        String token = FirebaseInstanceId.getInstance().getToken();
        // A null token is logged together with an exception so the log keeps a stack trace, and
        // null is still returned to the caller.
        if(null == token)
        {
            try {
                throw new AlarmException("Firebase token is null");
            } catch (AlarmException e) {
                AlarmLogger.e(e, e.getMessage());
            }
        }
        return token;
    }

    public AlarmRingtoneManager getAlarmRingtoneManager() {
        if (mAlarmRingtoneManager == null) {
            // Built on first use and then reused for the life of the process.
            mAlarmRingtoneManager = new AlarmRingtoneManager(this, getContext());
        }
        return mAlarmRingtoneManager;
    }

    public void refreshAppType()
    {
        SolarDashboardPermissionsChecker checker = new SolarDashboardPermissionsChecker();
        // The solar type is chosen when the selected customer's permissions satisfy the solar
        // dashboard checker; otherwise the alarm type is used.
        boolean hasSufficientPermission = checker.hasSufficientPermissions(mCustomerPermissionsPreferencesAdapter.getSelectedPermissionsManager());
        if (hasSufficientPermission)
        {
            setAppType(AppTypeEnum.SOLAR);
        }
        else
        {
            setAppType(AppTypeEnum.ALARM);
        }
    }

    public boolean shouldDeferRequest() {
        // Requests are deferred exactly while a two-factor challenge is open, the same flag that
        // pauses the queue.
        return mTfaInProgress;
    }

    @Override
    public BuildConfigHelper getBuildConfigHelper() {
        // A new AlarmBuildConfig is built on every call.
        return new AlarmBuildConfig();
    }

    /**
     * Each method passes the outer application to the matching static ImageUrl factory, so URLs
     * are built with its current state.
     */
    private class UrlBuilderImpl implements UrlBuilder
    {
        @Override
        public ImageUrl getImageSensorEventUrl(int customerId, long eventId, int frameNumber, boolean thumbnail)
        {
            return ImageUrl.getImageSensorEventUrl(AlarmMobile.this, customerId, eventId, frameNumber, thumbnail);
        }

        @Override
        public ImageUrl getVideoClipFrameUrl(int customerId, String url)
        {
            return ImageUrl.getVideoClipFrameUrl(AlarmMobile.this, customerId, url);
        }

        @Override
        public ImageUrl getLiveVideoFrameUrl(int customerId, String macAddress)
        {
            return ImageUrl.getLiveVideoFrameUrl(AlarmMobile.this, customerId, macAddress);
        }
    }
}
