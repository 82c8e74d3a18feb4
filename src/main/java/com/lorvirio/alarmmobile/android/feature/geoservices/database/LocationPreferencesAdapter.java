package com.lorvirio.alarmmobile.android.feature.geoservices.database;

import android.content.Context;

import com.lorvirio.alarmmobile.android.database.BasePreferencesAdapter;
import com.lorvirio.alarmmobile.android.feature.geoservices.webservice.response.GeoFenceItem;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the last geofence list (as JSON) and whether Play services holds those fences, so a new
 * process can pick up where the last one left off.
 */
public class LocationPreferencesAdapter extends BasePreferencesAdapter
{
    /**
     * These key names are stored on the device; renaming one loses what was saved under the old
     * name.
     */
    private static final String GEO_FENCES_KEY = "GEO_FENCES_KEY";
    private static final String GEO_FENCES_ADDED_KEY = "GEO_FENCES_ADDED_KEY";

    private Gson gson = new Gson();

    public LocationPreferencesAdapter(Context context)
    {
        super(context.getSharedPreferences("LOCATION_PREFERENCE_KEY",
                Context.MODE_PRIVATE));
    }

    /**
     * Never null: with nothing stored, or a list that cannot be read, the list is empty.
     */
    public List<GeoFenceItem> getGeoFences()
    {
        // With nothing stored this reads as "", which skips parsing.
        String serializedGeoFences = getString(GEO_FENCES_KEY, "");
        List<GeoFenceItem> geoFences = null;

        if (serializedGeoFences.length() > 0)
        {
            try
            {
                // The TypeToken keeps the element type, so Gson builds GeoFenceItem objects rather
                // than generic maps.
                geoFences = gson.fromJson(serializedGeoFences, new TypeToken<ArrayList<GeoFenceItem>>(){}.getType());
            } catch (JsonParseException e)
            {
                // don't care here.
            }
        }

        // This also covers stored JSON "null", for which Gson returns null.
        return geoFences != null ? geoFences : new ArrayList<GeoFenceItem>();
    }

    public void saveGeoFences(List<GeoFenceItem> geoFences)
    {
        // Saving null stores "null", which reads back as an empty list.
        putString(GEO_FENCES_KEY, gson.toJson(geoFences));
    }

    public void clearGeoFences()
    {
        remove(GEO_FENCES_KEY);
    }

    /**
     * Defaults to false when never saved or after clearGeoFencesAdded; this flag is kept apart
     * from the fences, so clearing one leaves the other.
     */
    public boolean getGeoFencesAdded()
    {
        return getBoolean(GEO_FENCES_ADDED_KEY, false);
    }

    public void saveGeoFencesAdded(boolean geoFencesAdded)
    {
        putBoolean(GEO_FENCES_ADDED_KEY, geoFencesAdded);
    }

    public void clearGeoFencesAdded()
    {
        remove(GEO_FENCES_ADDED_KEY);
    }
}
