/*
 * Runs a started, unbound service that registers this object with the network and GPS providers
 * and sends a GetAllFences request for each fix it gets. The answer comes back through an inner
 * listener, which passes the fix and the fence list to checkFences. checkFences rebuilds
 * mInsideFences and sends a FenceCrossed request for each fence whose side changed. Updates are
 * registered in onStartCommand and removed in onDestroy. If either request's password is refused,
 * geofencing is turned off in the session and the service stops.
 */
package com.lorvirio.alarmmobile.android.feature.geoservices.service;

import android.Manifest;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.content.ContextCompat;

import com.lorvirio.alarmmobile.android.feature.geoservices.util.GeoUtils;
import com.lorvirio.alarmmobile.android.feature.geoservices.webservice.listener.BaseGeoFenceRequestListener;
import com.lorvirio.alarmmobile.android.feature.geoservices.webservice.request.FenceCrossedRequest;
import com.lorvirio.alarmmobile.android.feature.geoservices.webservice.request.GetAllFencesRequest;
import com.lorvirio.alarmmobile.android.feature.geoservices.webservice.response.FenceCrossedResponse;
import com.lorvirio.alarmmobile.android.feature.geoservices.webservice.response.GeoFenceItem;
import com.lorvirio.alarmmobile.android.feature.geoservices.webservice.response.GetAllFencesResponse;
import com.lorvirio.alarmmobile.android.util.AlarmBuildConfig;
import com.lorvirio.alarmmobile.android.util.AlarmLogger;
import com.lorvirio.alarmmobile.android.util.VersionUtils;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;
import com.lorvirio.alarmmobile.corewebservice.client.RequestProcessor;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Legacy geofencing for devices without Google Play services. Location fixes come from the
 * platform LocationManager; each fix is sent with a GetAllFences request, and the fences in the
 * answer are checked against that fix here. A fence is entered when the fix is within its inside
 * radius and left when it is beyond its outside radius; in between, the last side is kept.
 */
public class LocationService extends Service implements LocationListener
{
    /**
     * 300000 ms is five minutes. This value and the 50 meter distance are passed to
     * requestLocationUpdates for each provider as the minimum time and minimum distance between
     * updates.
     */
    private static final long MIN_UPDATE_INTERVAL_MS = 300000L;
    private static final float MIN_UPDATE_DISTANCE_METERS = 50f;

    private LocationManager mLocationManager;
    private RequestProcessor mRequestProcessor;
    /**
     * Set once at least one provider has been registered. It keeps a repeated onStartCommand from
     * registering a second time, and it tells stopLocationUpdates whether removeUpdates is needed.
     */
    private boolean mReceivingUpdates;

    /** Last known side of each fence by fence id: true inside, false outside. */
    private final Map<Long, Boolean> mInsideFences = new HashMap<>();

    @Override
    public void onCreate()
    {
        super.onCreate();
        // The manager and the request processor are built once here; startLocationUpdates and
        // requestFences both rely on them being set.
        mLocationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        mRequestProcessor = GeoUtils.buildRequestProcessor(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // Each start command checks the flag again, so a start that arrives after geofencing was
        // turned off stops the service instead of registering updates, and START_NOT_STICKY keeps
        // the system from recreating it.
        if (!GeoUtils.isGeofencingEnabled(getAlarmApplication()))
        {
            AlarmLogger.i("Geofencing is disabled, stopping the legacy location service");
            stopSelf();
            return START_NOT_STICKY;
        }

        startLocationUpdates();
        // START_STICKY asks the system to recreate the service after it is killed, so
        // onStartCommand runs again and registers updates anew.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        // Binding is not supported; the service only runs when started.
        return null;
    }

    @Override
    public void onDestroy()
    {
        // Removing the updates here means the LocationManager stops calling back into a destroyed
        // service.
        stopLocationUpdates();
        super.onDestroy();
    }

    @SuppressWarnings("MissingPermission")
    private void startLocationUpdates()
    {
        // A repeated start returns here, which keeps the listener from being registered twice.
        if (mReceivingUpdates || mLocationManager == null)
        {
            return;
        }

        // Without permission nothing is registered and mReceivingUpdates stays false, so a later
        // start command tries again.
        if (!hasLocationPermissions())
        {
            AlarmLogger.i("No location permission, the legacy location service receives no locations");
            return;
        }

        // The value stays null when no provider exists or none has a cached fix; requestFences is
        // still called, and checkFences then keeps the earlier sides without measuring.
        Location lastKnownLocation = null;
        // Network is tried first and GPS second, and each provider the device has gets the same
        // listener. The newest cached fix by getTime wins: a network fix at time 1000 and a GPS
        // fix at time 2000 give the GPS fix.
        for (String provider : new String[] {LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER})
        {
            if (mLocationManager.getAllProviders().contains(provider))
            {
                // With the main looper, onLocationChanged and so requestFences run on the main
                // thread.
                mLocationManager.requestLocationUpdates(provider, MIN_UPDATE_INTERVAL_MS, MIN_UPDATE_DISTANCE_METERS, this, Looper.getMainLooper());
                mReceivingUpdates = true;

                Location location = mLocationManager.getLastKnownLocation(provider);
                if (location != null && (lastKnownLocation == null || location.getTime() > lastKnownLocation.getTime()))
                {
                    lastKnownLocation = location;
                }
            }
        }

        // Fences are fetched right away so the sides are known before the first new fix.
        requestFences(lastKnownLocation);
    }

    private void stopLocationUpdates()
    {
        // removeUpdates is called only after a registration, but the flag is reset in every case
        // so a later start can register again.
        if (mReceivingUpdates && mLocationManager != null)
        {
            mLocationManager.removeUpdates(this);
        }
        mReceivingUpdates = false;
    }

    private boolean hasLocationPermissions()
    {
        // Either fine or coarse permission is enough to go ahead.
        return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    private void requestFences(Location location)
    {
        AlarmApplication application = getAlarmApplication();
        // A fix can arrive after geofencing was turned off. In that case no request is sent and
        // the service stops itself.
        if (!GeoUtils.isGeofencingEnabled(application))
        {
            stopSelf();
            return;
        }

        // The fix, which may be null, is sent with the device id and the stored geofence password.
        GetAllFencesRequest request = new GetAllFencesRequest(
                VersionUtils.getDeviceUid(application),
                VersionUtils.getHaiku(),
                application.getSessionInfoAdapter().getGeoFencePassword(),
                location,
                new AlarmBuildConfig());
        // The listener keeps this same fix, so the answer is checked against the location that was
        // sent and not against a later one.
        request.setListener(new GetAllFencesRequestListener(location));
        mRequestProcessor.queueRequest(request);
    }

    /**
     * Compares the fix with every fence and reports each change of side. The first fix seen for a
     * fence only records its side, since there is no earlier side to have crossed from.
     */
    private synchronized void checkFences(List<GeoFenceItem> geoFenceItems, Location location)
    {
        // Copying and then clearing drops any fence missing from the new list. If that fence comes
        // back later, its first fix only records its side again, without a crossing.
        Map<Long, Boolean> previousSides = new HashMap<>(mInsideFences);
        mInsideFences.clear();

        for (GeoFenceItem geoFenceItem : geoFenceItems)
        {
            Boolean wasInside = previousSides.get(geoFenceItem.getFenceId());
            // Starting from the old side means a fix between the two radii, or a null fix, keeps
            // that side.
            Boolean isInside = wasInside;

            if (location != null)
            {
                // distanceBetween writes the distance in meters into results[0].
                float[] results = new float[1];
                Location.distanceBetween(location.getLatitude(), location.getLongitude(),
                        geoFenceItem.getCenterLatitude(), geoFenceItem.getCenterLongitude(), results);
                float distanceMeters = results[0];

                // With an inside radius of 100 and an outside radius of 150: a distance of 80
                // gives inside and 170 gives outside, while 120 keeps the old side. At 120 on a
                // first fix the side stays null and the fence is not stored.
                if (distanceMeters <= geoFenceItem.getInsideRadiusMeters())
                {
                    isInside = true;
                }
                else if (distanceMeters >= geoFenceItem.getOutsideRadiusMeters())
                {
                    isInside = false;
                }
            }

            // The side is null only when the fence had no earlier side and was not placed by this
            // fix; such a fence stays out of the map.
            if (isInside != null)
            {
                mInsideFences.put(geoFenceItem.getFenceId(), isInside);

                // A change can only come from a measured distance, so the location is non-null
                // whenever doFenceCrossedRequest is reached, and that method reads its fields
                // without a check.
                if (wasInside != null && !wasInside.equals(isInside))
                {
                    doFenceCrossedRequest(geoFenceItem.getFenceId(), isInside, location);
                }
            }
        }
    }

    private void doFenceCrossedRequest(long fenceId, boolean entered, Location location)
    {
        // The enter or exit is logged here and then reported to the server.
        AlarmLogger.d("Legacy geofence crossed, fenceId = " + fenceId + ", " + (entered ? "enter" : "exit"));

        AlarmApplication application = getAlarmApplication();
        // The direction is sent as 1 for enter and 0 for exit, with the fix position, accuracy and
        // time.
        FenceCrossedRequest request = new FenceCrossedRequest(
                VersionUtils.getDeviceUid(application),
                VersionUtils.getHaiku(),
                application.getSessionInfoAdapter().getGeoFencePassword(),
                fenceId,
                entered ? 1 : 0,
                location.getLatitude(),
                location.getLongitude(),
                location.getAccuracy(),
                new Date(location.getTime()),
                new AlarmBuildConfig());
        request.setListener(new FenceCrossedRequestListener());
        mRequestProcessor.queueRequest(request);
    }

    /** The device password was refused: this phone is no longer tracked. */
    private void disableGeofencing()
    {
        AlarmLogger.w("Geofence authentication failed, disabling geofencing");
        // Both the enabled flag and the stored password are cleared before the service stops.
        getAlarmApplication().getSessionInfoAdapter().setGeoFenceIsEnabled(false);
        getAlarmApplication().getSessionInfoAdapter().clearGeoFencePassword();
        stopSelf();
    }

    private AlarmApplication getAlarmApplication()
    {
        // The cast relies on the application object being an AlarmApplication.
        return (AlarmApplication) getApplication();
    }

    /*
        LocationListener
     */
    @Override
    public void onLocationChanged(Location location)
    {
        // Each delivered fix triggers a full fence fetch; the fence list is not cached between
        // fixes.
        requestFences(location);
    }

    /**
     * Provider status and enable or disable events are ignored; registrations made in
     * startLocationUpdates are left as they are.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras)
    {
    }

    @Override
    public void onProviderEnabled(String provider)
    {
    }

    @Override
    public void onProviderDisabled(String provider)
    {
    }

    private class GetAllFencesRequestListener extends BaseGeoFenceRequestListener<GetAllFencesResponse>
    {
        /**
         * This is null when the request was made with no last known fix.
         */
        private final Location mLocation;

        GetAllFencesRequestListener(Location location)
        {
            mLocation = location;
        }

        @Override
        protected void notifySuccess(GetAllFencesResponse response)
        {
            // A new list is passed to checkFences, which is synchronized and rebuilds the sides
            // from it.
            checkFences(new ArrayList<>(response.getGeoFenceItems()), mLocation);
        }

        @Override
        protected void notifyAuthenticationFailure(GetAllFencesResponse response)
        {
            // A refused password for the fence list stops tracking this device.
            disableGeofencing();
        }
    }

    private class FenceCrossedRequestListener extends BaseGeoFenceRequestListener<FenceCrossedResponse>
    {
        /**
         * No further step follows a reported crossing.
         */
        @Override
        protected void notifySuccess(FenceCrossedResponse response)
        {
        }

        @Override
        protected void notifyAuthenticationFailure(FenceCrossedResponse response)
        {
            // A refused password on a crossing report also stops tracking this device.
            disableGeofencing();
        }
    }
}
