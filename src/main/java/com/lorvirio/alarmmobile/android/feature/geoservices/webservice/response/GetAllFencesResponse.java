package com.lorvirio.alarmmobile.android.feature.geoservices.webservice.response;

import java.util.ArrayList;
import java.util.List;

/** The active fences of every account this device is tracked for. */
public class GetAllFencesResponse extends BaseGeoFenceResponse
{
    /**
     * Starts empty so the getter holds its never-null rule before any setter call.
     */
    private List<GeoFenceItem> mGeoFenceItems = new ArrayList<>();

    /** Never null; empty when no fence is active. */
    public List<GeoFenceItem> getGeoFenceItems()
    {
        return mGeoFenceItems;
    }

    public void setGeoFenceItems(List<GeoFenceItem> geoFenceItems)
    {
        // A null list is swapped for an empty one to keep the getter's never-null rule.
        mGeoFenceItems = geoFenceItems != null ? geoFenceItems : new ArrayList<GeoFenceItem>();
    }
}
