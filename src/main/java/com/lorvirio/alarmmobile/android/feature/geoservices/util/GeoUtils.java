package com.lorvirio.alarmmobile.android.feature.geoservices.util;

import android.content.Context;

import com.lorvirio.alarmmobile.android.AlarmMobile;
import com.lorvirio.alarmmobile.android.AlarmMobileSettings;
import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.database.RequestPreferencesAdapter;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;
import com.lorvirio.alarmmobile.corewebservice.client.RequestProcessor;
import com.google.android.gms.maps.model.LatLng;

/**
 * A bunch of static methods to calculate geographic data.
 */
public class GeoUtils
{
    /**
     * Base-2 logarithms below are taken as ln(x) / LN_2, so a zoom step of 1 doubles or halves the
     * scale.
     */
    public static final double LN_2 = Math.log(2);
    public static final double BASE_LOG_VALUE = 1.878515625E07;

    /**
     * Zoom bounds at the equator: a larger meters value gives a smaller zoom. The mile limits span
     * 1609.34 m to 160934 m, and the km limits span 1500 m to 150000 m.
     */
    public static final float MAX_ZOOM_MI = (float) (Math.log(BASE_LOG_VALUE / 1609.34) / LN_2);
    public static final float MAX_ZOOM_KM = (float) (Math.log(BASE_LOG_VALUE / 1500.0) / LN_2);
    public static final float MIN_ZOOM_MI = (float) (Math.log(BASE_LOG_VALUE / 160934.0) / LN_2);
    public static final float MIN_ZOOM_KM = (float) (Math.log(BASE_LOG_VALUE / 150000.0) / LN_2);

    /**
     * Calculates the geographic position offset by the distance along the heading.
     * @param orig The original position offset
     * @param distanceMeters The distance to add on to the original position
     * @param heading The compass heading in degrees to follow from the original position
     * @return The point that is `distanceMeters` from `orig`, along `heading`
     */
    public static LatLng computeOffsetPosition(LatLng orig, double distanceMeters, double heading)
    {
        // The angular distance is the arc length divided by the radius, in radians. For example,
        // 6371 m gives 0.001 rad.
        double earthRadiusMeters = 6371009; // mean radius of the earth
        double angularDistance = distanceMeters / earthRadiusMeters;

        heading = Math.toRadians(heading);
        double latitude = Math.toRadians(orig.latitude);
        double longitude = Math.toRadians(orig.longitude);
        double newLatatitude, newLongitude;

        double sin_lat = Math.sin(latitude);
        double cos_lat = Math.cos(latitude);
        double sin_d = Math.sin(angularDistance);
        double cos_d = Math.cos(angularDistance);
        double sin_brng = Math.sin(heading);
        double cos_brng = Math.cos(heading);

        // Great-circle destination formula. It uses the spherical earth model, so it matches the
        // distance only approximately on the real ellipsoid.
        double sinNewLatitude = cos_d * sin_lat + sin_d * cos_lat * cos_brng;
        newLatatitude = Math.asin(sinNewLatitude);
        // The longitude is not wrapped, so a result may fall outside -180..180 degrees.
        newLongitude = longitude + Math.atan2(sin_d * cos_lat * sin_brng, cos_d - sin_lat * sinNewLatitude);

        return new LatLng(Math.toDegrees(newLatatitude), Math.toDegrees(newLongitude));
    }

    /**
     * Calculate the radius of the geofence around its center
     *
     * @param zoom the zoom level
     * @param lat the latitude of the fence's center
     */
    public static double calculateFenceRadius(float zoom, double lat)
    {
        // The earth circumference at this latitude shrinks with cos(lat), and reaches 0 at the
        // poles, where the radius becomes 0.
        double circumferenceMeters = 40075000 * Math.cos(Math.PI * lat / 180.0);
        // The radius spans 120 pixels of a 256-pixel world tile at this zoom. At the equator and
        // zoom 0 that is 120 * 40075000 / 256, about 18.8 million m.
        return (120 * circumferenceMeters) / (256 * Math.pow(2, zoom));
    }

    /**
     * Convert a distance into a zoom level
     *
     * @param lat The latitude
     * @param radius The fence radius in meters
     */
    public static float getZoomLevel(double lat, double radius)
    {
        // This inverts the radius formula: with lat 0 and radius equal to BASE_LOG_VALUE it gives
        // zoom 0, and each halving of the radius adds 1. A radius of 0 gives infinity.
        return (float) (Math.log((BASE_LOG_VALUE * Math.cos(Math.PI * lat / 180)) / radius) / LN_2);
    }

    /**
     * Calculate a geofence circle's radius in pixels
     *
     * @param lat The latitude
     * @param radius The fence radius in meters
     * @param zoomLevel The current map zoom
     */
    public static int calculateCircleRadius(double lat, double radius, float zoomLevel)
    {
        // This is the inverse of calculateFenceRadius without the 120-pixel factor. It gives
        // meters-to-pixels at this zoom, truncated toward zero.
        double circumferenceMeters = 40075000 * Math.cos(Math.PI * lat / 180.0);
        return (int) ((256 * radius * Math.pow(2, zoomLevel)) / circumferenceMeters);
    }

    /**
     * Get the max zoom level based on the latitude and user's preferred units
     *
     * @param lat The latitude
     * @param useKm Whether to use KM as the preferred units
     */
    public static float getMaxZoomLevel(double lat, boolean useKm)
    {
        // log2(cos(lat)) is 0 at the equator and negative elsewhere, so the bounds drop toward the
        // poles. At 60 degrees it is -1.
        double latRadAdjustment = Math.log(Math.cos(Math.PI * lat / 180)) / LN_2;
        if (useKm)
        {
            return (float) (MAX_ZOOM_KM + latRadAdjustment);
        }
        return (float) (MAX_ZOOM_MI + latRadAdjustment);
    }

    /**
     * Get the min zoom level based on the latitude and user's preferred units
     *
     * @param lat The latitude
     * @param useKm Whether to use KM as the preferred units
     */
    public static float getMinZoomLevel(double lat, boolean useKm)
    {
        // This applies the same latitude shift as getMaxZoomLevel, so the min and max bounds stay
        // the same distance apart at every latitude.
        double latRadAdjustment = Math.log(Math.cos(Math.PI * lat / 180)) / LN_2;
        if (useKm)
        {
            return (float) (MIN_ZOOM_KM + latRadAdjustment);
        }
        return (float) (MIN_ZOOM_MI + latRadAdjustment);
    }

    /**
     * Get a string representation of the fence radius
     *
     * @param radius The fence radius in meters
     * @param useKm Whether to use KM as the preferred units
     * @param context The current context
     * @return The string to show the user representing the fence radius
     */
    public static String getRadiusText(double radius, boolean useKm, Context context)
    {
        if (useKm)
        {
            // The radius is in meters and the string resource formats it in km or miles. For
            // example, 1609.34 m shows as 1 mi.
            return context.getString(R.string.edit_fence_radius_km, radius / 1000.0);
        }
        return context.getString(R.string.edit_fence_radius_mi, radius / 1609.34);
    }

    /**
     * Checks to determine if Geofencing is enabled for the current session. This does not check the preference on the device.
     *
     * @param application The applicaton context
     * @return True if geofencing is enabled, false otherwise.
     */
    public static boolean isGeofencingEnabled(AlarmApplication application)
    {
        // Both conditions are needed: the session flag alone is not enough without a stored
        // geofence password.
        return application.getSessionInfoAdapter().getGeoFenceIsEnabled() && application.getSessionInfoAdapter().getGeoFencePassword() != null;
    }

    /**
     * Get a request processor set to the current server URL and the Alarm application instance
     *
     * @param context The current context
     * @return A request processor for the current server URL.
     */
    public static RequestProcessor buildRequestProcessor(Context context)
    {
        // Every call creates a new processor and reads the server URL at call time.
        return new RequestProcessor(AlarmMobileSettings.getServerUrl(), AlarmMobile.getApplicationInstance(),
                new RequestPreferencesAdapter(context));
    }
}
