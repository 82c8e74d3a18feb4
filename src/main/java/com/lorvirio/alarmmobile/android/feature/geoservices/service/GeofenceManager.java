/*
 * Keeps Google Play Services geofences in line with a list of fence items and sends fence
 * crossings as background jobs, holding a crossing back while activity recognition reports the
 * device as fully still. init must run first: it builds the job dispatcher and API client,
 * restores the saved fence list and "added" flag, and starts connecting. onConnected then starts
 * activity updates and schedules an hourly sync job. A fence change runs as remove-then-add:
 * updateGeofences removes when the flag says fences are registered, and onResult flips the flag on
 * each success and re-adds after a removal. Triggered events enter through
 * updateTriggeredGeofences, and held events are settled later by updateLatestActivity.
 */
package com.lorvirio.alarmmobile.android.feature.geoservices.service;

import android.Manifest;
import android.app.PendingIntent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import com.lorvirio.alarmmobile.android.feature.geoservices.database.LocationPreferencesAdapter;
import com.lorvirio.alarmmobile.android.feature.geoservices.util.GeoUtils;
import com.lorvirio.alarmmobile.android.feature.geoservices.webservice.response.GeoFenceItem;
import com.lorvirio.alarmmobile.android.util.AlarmDateUtils;
import com.lorvirio.alarmmobile.android.util.AlarmLogger;
import com.lorvirio.alarmmobile.android.util.VersionUtils;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;
import com.firebase.jobdispatcher.Constraint;
import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.firebase.jobdispatcher.Lifetime;
import com.firebase.jobdispatcher.RetryStrategy;
import com.firebase.jobdispatcher.Trigger;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.ActivityRecognition;
import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressWarnings("Singleton")
public class GeofenceManager implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, ResultCallback<Status>
{
    /**
     * volatile lets a thread that skips the lock in getInstance see a fully constructed instance,
     * which double-checked locking needs.
     */
    private static volatile GeofenceManager sGeofenceManager = null;

    /**
     * Built in init. Used both for the recurring sync job and for one-shot fence-crossed jobs.
     */
    protected FirebaseJobDispatcher mDispatcher;
    private GoogleApiClient mGoogleApiClient;

    private AlarmApplication mAlarmApplication;
    private LocationPreferencesAdapter mLocationPreferencesAdapter;

    private PendingIntent mGeofencePendingIntent;
    private PendingIntent mActivityRecognitionPendingIntent;

    /**
     * Whether fences are believed to be registered with Play Services. It is persisted through the
     * preferences adapter, and onResult inverts it on every successful add or remove.
     */
    private boolean mGeofencesAdded;
    /**
     * Whether activity updates have been requested, so enableActivityDetection only calls the API
     * when the wanted state differs.
     */
    private boolean mIsDetectingActivity;

    /**
     * Current fence list, restored from preferences in init and replaced in update when the
     * incoming list differs.
     */
    private List<GeoFenceItem> mLatestGeofenceItems;
    /**
     * Triggered events held back because the latest activity was a full-confidence STILL recorded
     * before the trigger location.
     */
    private ArrayList<GeofencingEvent> mPendingTriggeredGeofences;
    /**
     * Null until the first activity result arrives, and isStillActivity treats null as not still.
     */
    private ActivityRecognitionResult mLatestActivity;

    public static GeofenceManager getInstance()
    {
        // The outer check skips locking once the instance exists. The inner check under the lock
        // stops two racing threads from both constructing one.
        if (sGeofenceManager == null)
        {
            synchronized (GeofenceManager.class)
            {
                if (sGeofenceManager == null)
                {
                    sGeofenceManager = new GeofenceManager();
                }
            }
        }

        return sGeofenceManager;
    }

    private GeofenceManager()
    {
    }

    /**
     * Must be called before the other instance methods, which read the fields set here. connect()
     * is asynchronous, and its outcome arrives in onConnected or onConnectionFailed.
     */
    public void init(AlarmApplication alarmApplication)
    {
        mAlarmApplication = alarmApplication;

        mDispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(mAlarmApplication.getContext()));

        mGoogleApiClient = new GoogleApiClient.Builder(mAlarmApplication.getContext())
                .addApi(LocationServices.API)
                .addApi(ActivityRecognition.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();

        mPendingTriggeredGeofences = new ArrayList<>();

        mLocationPreferencesAdapter = new LocationPreferencesAdapter(mAlarmApplication.getContext());

        // Restoring the flag and list lets update detect changes and skip re-registration across
        // process restarts.
        mGeofencesAdded = mLocationPreferencesAdapter.getGeoFencesAdded();
        mLatestGeofenceItems = mLocationPreferencesAdapter.getGeoFences();

        AlarmLogger.d("init: restored geofences size = " + mLatestGeofenceItems.size());

        mGoogleApiClient.connect();
    }

    public void update(final List<GeoFenceItem> geoFenceItems)
    {
        AlarmLogger.d("update: geofences size = " + geoFenceItems.size());
        
        // Only size and membership are compared, so order does not matter. For example, saved [A,
        // B] and incoming [B, A] count as unchanged.
        if (mLatestGeofenceItems.size() != geoFenceItems.size() || !mLatestGeofenceItems.containsAll(geoFenceItems))
        {
            mLatestGeofenceItems = geoFenceItems;

            mLocationPreferencesAdapter.saveGeoFences(geoFenceItems);
        }
        else if (mGeofencesAdded)
        {
            return;
        }

        // Reached when the list changed or the fences are not yet registered.
        updateGeofences();
    }

    public void disable()
    {
        AlarmLogger.d("disable");
        // This clears the stored "added" flag, but the in-memory mGeofencesAdded is left as is, so
        // the check below can still trigger removal.
        disableGeofencing();

        enableActivityDetection(false);

        if (mGeofencesAdded)
        {
            // The removal result comes back through onResult.
            removeGeofences();
        }
    }

    /**
     * Can run before init, as GeofenceSyncService calls it on getInstance(). In that case the null
     * checks skip the dispatcher and client, and enableActivityDetection does nothing because the
     * detecting flag is still false.
     */
    public void destroy()
    {
        AlarmLogger.d("destroy");

        // Stopped before the client disconnects, because the removal call goes through that
        // client.
        enableActivityDetection(false);

        if (mDispatcher != null)
        {
            // This also cancels the recurring sync job scheduled in onConnected, so nothing
            // re-runs until it is scheduled again.
            mDispatcher.cancelAll();
        }

        if (mGoogleApiClient != null)
        {
            mGoogleApiClient.disconnect();
        }
    }

    /*
        GoogleApiClient.ConnectionCallbacks; onConnected()
     */
    @Override
    public void onConnected(Bundle bundle)
    {
        AlarmLogger.d("onConnected");

        // Started on every connection, even before any fences exist. addGeofences turns it off
        // again if the list is empty.
        enableActivityDetection(true);

        // The tag is fixed and setReplaceCurrent(true) is set, so repeated connections replace the
        // sync job rather than stacking copies. The 3600 s to 3600 s window makes it recur about
        // hourly while any network is available, until reboot.
        Job myJob = mDispatcher.newJobBuilder()
                .setService(GeofenceSyncService.class)
                .setTag(GeofenceSyncService.class.getCanonicalName())
                .setRecurring(true)
                .setLifetime(Lifetime.UNTIL_NEXT_BOOT)
                .setTrigger(Trigger.executionWindow(3600, 3600))
                .setReplaceCurrent(true)
                .setRetryStrategy(RetryStrategy.DEFAULT_EXPONENTIAL)
                .setConstraints(Constraint.ON_ANY_NETWORK)
                .build();

        // mustSchedule throws if the dispatcher cannot schedule the job, rather than returning a
        // result code.
        mDispatcher.mustSchedule(myJob);
    }

    /*
        GoogleApiClient.ConnectionCallbacks; onConnectionSuspended()
     */
    @Override
    public void onConnectionSuspended(int i)
    {
        AlarmLogger.i("Connection to GoogleApiClient suspended");
    }


    /*
        GoogleApiClient.OnConnectionFailedListener; onConnectionFailed()
     */
    @Override
    public void onConnectionFailed(final ConnectionResult connectionResult)
    {
        AlarmLogger.i("Connection to GoogleApiClient failed: errorCode: " + connectionResult.getErrorCode() + ", resolution: " + connectionResult.getResolution());

        //Connection failed, try again in 10 minutes.
        Handler delayHandler = new Handler();
        // A no-argument Handler posts to the looper of the thread running this callback.
        delayHandler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                mGoogleApiClient.connect();
            }

        }, 600000L);
    }

    /*
        ResultCallback<Status>; onResult()
     */
    @Override
    public void onResult(@NonNull Status status)
    {
        // One callback serves both add and remove, and the flag's value before it flips tells
        // which one finished. For example, flag true and removal succeeds: the flag becomes false
        // and is saved, then addGeofences registers the current list. When that add succeeds, the
        // flag becomes true and the cycle stops. A failure leaves the flag unchanged.
        if (status.isSuccess())
        {
            AlarmLogger.d("onResult: Successfully " + (mGeofencesAdded ? "removed" : "added") + " geofences.");

            mGeofencesAdded = !mGeofencesAdded;
            mLocationPreferencesAdapter.saveGeoFencesAdded(mGeofencesAdded);

            if (!GeoUtils.isGeofencingEnabled(mAlarmApplication))
            {
                destroy(); //geofencing is disabled, shut down the manager.
            }
            else if (!mGeofencesAdded)
            {
                addGeofences();
            }
        }
        else
        {
            AlarmLogger.i("Failed adding or removing geofences. errorMessage = " + status.getStatusCode() + ", " + status.getStatusMessage());
        }
    }

    /**
     * An event is held only when the last activity was STILL at confidence 100 and is older than
     * the trigger location. Otherwise every triggering fence is sent at once.
     */
    public void updateTriggeredGeofences(@NonNull GeofencingEvent event)
    {
        if (isStillActivity(mLatestActivity) && AlarmDateUtils.isTimeABeforeTimeB(mLatestActivity.getTime(), event.getTriggeringLocation().getTime()))
        {
            mPendingTriggeredGeofences.add(event);

            AlarmLogger.d("Geofence triggered but no activity has been detected since " + new Date(mLatestActivity.getTime()) + ". Adding to pending geofences list.  Geofence info: " + event);
        }
        else
        {
            AlarmLogger.d("Making fenceCrossedRequest for " + event.getTriggeringGeofences().size() + " fences");

            for (Geofence geofence : event.getTriggeringGeofences())
            {
                // Request ids are fence ids written with Long.toString in buildGeofenceList, so
                // parseLong recovers the id.
                doFenceCrossedRequest(Long.parseLong(geofence.getRequestId()), event.getGeofenceTransition(), event.getTriggeringLocation());
            }
        }
    }

    /**
     * Settles held events against a new activity result. For example, a trigger at 10:00 with a
     * moving activity at 10:03 (3 minutes, at most 4) sends the crossing. A moving activity at
     * 10:06 drops it. An activity still older than the trigger keeps the event only if it is again
     * a full-confidence STILL.
     */
    public void updateLatestActivity(@NonNull ActivityRecognitionResult activityRecognitionResult)
    {
        AlarmLogger.d("Detected activity: " + activityRecognitionResult);

        if (!mPendingTriggeredGeofences.isEmpty())
        {
            // We have geofences that have been triggered. We need to find the ones that have actually been crossed based on
            //   the detected activities.

            boolean isStillActivity = isStillActivity(activityRecognitionResult);

            ArrayList<GeofencingEvent> remainingPendingGeofences = new ArrayList<>();

            for (GeofencingEvent event : mPendingTriggeredGeofences)
            {
                // The activity is older than the trigger location.
                if (AlarmDateUtils.isTimeABeforeTimeB(activityRecognitionResult.getTime(), event.getTriggeringLocation().getTime()))
                {
                    // Activity occurred before Location occurred.

                    if (isStillActivity)
                    {
                        remainingPendingGeofences.add(event); // Still "STILL" activity. Keep this geofence.
                    }
                    // else, remove geofence since the activity is no longer valid
                }
                else
                {
                    // Activity is more recent than location. How long ago?
                    long millisecondsBetween = activityRecognitionResult.getTime() - event.getTriggeringLocation().getTime();
                    // The gap in minutes is taken as rounded by getRoundedMinutesBetween, and that
                    // value is what the 4-minute window is checked against.
                    long roundedMinutesBetween = AlarmDateUtils.getRoundedMinutesBetween(millisecondsBetween);

                    // Timeout window of 4 minutes
                    if (!isStillActivity && roundedMinutesBetween <= 4)
                    {
                        AlarmLogger.d("Activity detected, sending the pending intents.");

                        // Send the pending fence crossed request since AR has detected walking/driving/etc within timeout window.
                        for (Geofence geofence : event.getTriggeringGeofences())
                        {
                            doFenceCrossedRequest(Long.parseLong(geofence.getRequestId()), event.getGeofenceTransition(), event.getTriggeringLocation());
                        }
                    }
                    else
                    {
                        // Either Activity Recognition still returned "STILL" or too much time has passed since the location-based
                        //   triggering. We can't be sure if the fence was actually entered or exited.
                        AlarmLogger.d("Removing geofence from pending list due to inactivity or timeout. Geofence info: " + event);
                    }
                }
            }

            // Kept events replace the list, so each sent or dropped event is handled only once.
            mPendingTriggeredGeofences = remainingPendingGeofences;
        }

        // Stored after the pending list is settled, so the next trigger in
        // updateTriggeredGeofences compares against this result.
        mLatestActivity = activityRecognitionResult;
    }

    private void updateGeofences()
    {
        AlarmLogger.d("updateGeofences");

        // When fences are registered, only removal runs here. The fresh add follows in onResult
        // once removal succeeds, so a refresh takes two callbacks.
        if (mGeofencesAdded)
        {
            removeGeofences();
        }
        else
        {
            addGeofences();
        }
    }

    @SuppressWarnings("all")
    private void addGeofences()
    {
        AlarmLogger.d("addGeofences");

        if (!mGoogleApiClient.isConnected())
        {
            // Nothing is registered and the flag stays false, so a later update call retries
            // because the added-check fails.
            AlarmLogger.d("GoogleApiClient not connected");
        }
        else if (mLatestGeofenceItems.isEmpty())
        {
            AlarmLogger.d("No geofences, stop activity recognition");

            enableActivityDetection(false);
        }
        else if (hasLocationPermissions())  // Only add geofences if we have permission to do so.
        {
            AlarmLogger.d(mLatestGeofenceItems.size() + " geofences, adding geofences and start detecting activity");

            // The success callback sets mGeofencesAdded to true in onResult.
            LocationServices.GeofencingApi.addGeofences(
                    mGoogleApiClient,
                    getGeofencingRequest(),
                    getGeofencePendingIntent()
            ).setResultCallback(this);

            enableActivityDetection(true);
        }
    }

    @SuppressWarnings("all")
    private void removeGeofences()
    {
        AlarmLogger.d("removeGeofences");

        // While disconnected, no call is made and no callback follows, so the flag keeps its
        // value.
        if (mGoogleApiClient.isConnected())
        {
            LocationServices.GeofencingApi.removeGeofences(
                    mGoogleApiClient,
                    getGeofencePendingIntent()
            ).setResultCallback(this);
        }
    }

    private void enableActivityDetection(boolean enable)
    {
        // Acts only on a change of state. The flag is set once the request or removal call has
        // been issued, without waiting for its result.
        if (mIsDetectingActivity != enable)
        {
            if (!mIsDetectingActivity)
            {
                // 240000 ms is 4 minutes between activity updates, the same span as the timeout
                // window in updateLatestActivity.
                ActivityRecognition.ActivityRecognitionApi.requestActivityUpdates(
                        mGoogleApiClient,
                        240000L,
                        getActivityRecognitionPendingIntent()
                );
            }
            else
            {
                ActivityRecognition.ActivityRecognitionApi.removeActivityUpdates(mGoogleApiClient, getActivityRecognitionPendingIntent());
            }

            mIsDetectingActivity = enable;
        }
    }

    private GeofencingRequest getGeofencingRequest()
    {
        return new GeofencingRequest.Builder()
                .setInitialTrigger(0) // no initial trigger
                .addGeofences(buildGeofenceList())
                .build();
    }

    protected PendingIntent getGeofencePendingIntent()
    {
        // Created once and reused, so the intent passed to removeGeofences matches the one
        // geofences were added with. Removal by PendingIntent removes every fence registered with
        // it.
        if (mGeofencePendingIntent == null)
        {
            mGeofencePendingIntent = GeofenceTransitionsServiceReceiver.getGeofenceBroadcastPendingIntent(mAlarmApplication.getContext());
        }

        return mGeofencePendingIntent;
    }

    protected PendingIntent getActivityRecognitionPendingIntent()
    {
        if (mActivityRecognitionPendingIntent == null)
        {
            // Cached for the same reason, so removeActivityUpdates targets the intent that
            // requested the updates.
            mActivityRecognitionPendingIntent = ActivityRecognitionServiceReceiver.getActivityRecognitionPendingIntent(mAlarmApplication.getContext());
        }

        return mActivityRecognitionPendingIntent;
    }

    private List<Geofence> buildGeofenceList()
    {
        List<Geofence> geofences = new ArrayList<>();

        for (GeoFenceItem geoFenceItem : mLatestGeofenceItems)
        {
            // Each item becomes one circular fence keyed by its fence id. Its radius comes from
            // the inside radius cast to float, it never expires, and it reports both enter and
            // exit.
            Geofence geofence = new Geofence.Builder()
                    .setRequestId(Long.toString(geoFenceItem.getFenceId()))
                    .setCircularRegion(
                            geoFenceItem.getCenterLatitude(),
                            geoFenceItem.getCenterLongitude(),
                            (float) geoFenceItem.getInsideRadiusMeters()
                    )
                    .setExpirationDuration(Geofence.NEVER_EXPIRE)
                    .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER | Geofence.GEOFENCE_TRANSITION_EXIT)
                    .build();

            geofences.add(geofence);

            AlarmLogger.d("Building geofence, id: " + Long.toString(geoFenceItem.getFenceId()) + ", lat: " + Double.toString(geoFenceItem.getCenterLatitude()) + ", long: " + Double.toString(geoFenceItem.getCenterLongitude()));
        }

        return geofences;
    }

    //==============================================================================================
    //  Helper methods
    //==============================================================================================
    private void disableGeofencing()
    {
        // Clears the session's enabled flag and password, then the stored fence list and the
        // "added" flag.
        mAlarmApplication.getSessionInfoAdapter().setGeoFenceIsEnabled(false);
        mAlarmApplication.getSessionInfoAdapter().clearGeoFencePassword();
        mLocationPreferencesAdapter.clearGeoFences();
        mLocationPreferencesAdapter.clearGeoFencesAdded();
    }

    private boolean hasLocationPermissions()
    {
        // Before API 23, permissions are granted at install. From API 23 on, either fine or coarse
        // location at runtime is enough.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M         // Below M, this has already been granted
                || ActivityCompat.checkSelfPermission(mAlarmApplication.getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(mAlarmApplication.getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    private static boolean isStillActivity(ActivityRecognitionResult activityRecognitionResult)
    {
        // True only for STILL at confidence exactly 100. A null result or any lower confidence
        // counts as moving.
        return (activityRecognitionResult != null
                && activityRecognitionResult.getMostProbableActivity().getType() == DetectedActivity.STILL
                && activityRecognitionResult.getMostProbableActivity().getConfidence() == 100);
    }


    /**
     * Puts one crossing into job extras and schedules a one-shot network job that runs as soon as
     * it can. The direction is 1 for enter and 0 for any other transition.
     */
    private void doFenceCrossedRequest(long fenceId, int transitionType, Location triggeringLocation)
    {
        AlarmLogger.d("Geofence triggered, fenceId = " + Long.toString(fenceId) + ", transitionType = " + (transitionType == Geofence.GEOFENCE_TRANSITION_ENTER ? "enter" : "exit") + ", location = " + triggeringLocation.toString());

        Bundle params = new Bundle();
        params.putString("EXTRA_DEVICE_UID", VersionUtils.getDeviceUid(mAlarmApplication));
        params.putLong("EXTRA_FENCE_ID", fenceId);
        params.putInt("EXTRA_DIRECTION", transitionType == Geofence.GEOFENCE_TRANSITION_ENTER ? 1 : 0);
        params.putDouble("EXTRA_LATITUDE", triggeringLocation.getLatitude());
        params.putDouble("EXTRA_LONGITUDE", triggeringLocation.getLongitude());
        params.putFloat("EXTRA_ACCURACY", triggeringLocation.getAccuracy());
        params.putLong("EXTRA_DATE_LONG", triggeringLocation.getTime());

        Job myJob = mDispatcher.newJobBuilder()
                .setService(FenceCrossedRequestService.class)
                .setTag(FenceCrossedRequestService.class.getSimpleName() + "-" + fenceId + "-" + transitionType + "-" + triggeringLocation.getTime())
                .setLifetime(Lifetime.UNTIL_NEXT_BOOT)
                .setTrigger(Trigger.NOW)
                .setReplaceCurrent(false)
                .setRetryStrategy(RetryStrategy.DEFAULT_EXPONENTIAL)
                .setConstraints(Constraint.ON_ANY_NETWORK)
                .setExtras(params)
                .build();

        mDispatcher.mustSchedule(myJob);
    }

}
