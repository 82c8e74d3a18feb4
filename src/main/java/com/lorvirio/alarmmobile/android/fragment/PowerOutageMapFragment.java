/*
 * Hosts a Google Maps MapView under a title and forwards each fragment lifecycle step to it. The
 * forwarding follows the fragment's own order. On the way up (start, resume, low memory) the map
 * is called after super. On the way down (pause, stop, destroy view) it is called before super.
 */
package com.lorvirio.alarmmobile.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.MapView;
import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.permission.NoPermissionsChecker;
import com.lorvirio.alarmmobile.android.permission.PermissionsChecker;

/**
 * Opened from the issues card when the panel reports an AC power failure: explains the outage
 * above a map of the area. The map view gets the fragment's lifecycle calls, as MapView requires.
 */
public class PowerOutageMapFragment extends AlarmFragment
{
    private MapView mMapView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.power_outage_map_fragment, container, false);
        mMapView = (MapView) view.findViewById(R.id.power_outage_map_view);
        // Passing the saved state lets the map restore its own saved state when the fragment is
        // re-created.
        mMapView.onCreate(savedInstanceState);
        return view;
    }

    @Override
    public void onStart()
    {
        super.onStart();
        mMapView.onStart();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onPause()
    {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    public void onStop()
    {
        mMapView.onStop();
        super.onStop();
    }

    @Override
    public void onDestroyView()
    {
        // The map is destroyed with the fragment's view rather than in onDestroy, because the
        // MapView belongs to that view and the next onCreateView makes a new one.
        mMapView.onDestroy();
        super.onDestroyView();
    }

    @Override
    public void onLowMemory()
    {
        super.onLowMemory();
        mMapView.onLowMemory();
    }

    @Override
    public PermissionsChecker getPermissionsChecker()
    {
        // The screen asks for no runtime permissions.
        return new NoPermissionsChecker();
    }

    @Override
    public boolean hasTitle()
    {
        return true;
    }

    @Override
    public int getTitleResource()
    {
        return R.string.power_outage_map_title;
    }
}
