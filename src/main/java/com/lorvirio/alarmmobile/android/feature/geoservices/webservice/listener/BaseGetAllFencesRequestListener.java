package com.lorvirio.alarmmobile.android.feature.geoservices.webservice.listener;

import com.lorvirio.alarmmobile.android.feature.geoservices.service.GeofenceManager;
import com.lorvirio.alarmmobile.android.feature.geoservices.webservice.response.GetAllFencesResponse;
import com.lorvirio.alarmmobile.android.util.AlarmLogger;

/**
 * Hands the fences from the server to the {@link GeofenceManager}. A refused device password means
 * this device is no longer tracked, so geofencing is turned off.
 */
public class BaseGetAllFencesRequestListener extends BaseGeoFenceRequestListener<GetAllFencesResponse>
{
    @Override
    protected void notifySuccess(GetAllFencesResponse response)
    {
        // The whole fence list from each answer is handed over.
        GeofenceManager.getInstance().update(response.getGeoFenceItems());
    }

    @Override
    protected void notifyAuthenticationFailure(GetAllFencesResponse response)
    {
        // The result status is logged so the cause of the refusal can be seen.
        AlarmLogger.w("GetAllFences authentication failed, resultStatus = " + response.getResultStatus() + ". Disabling geofencing.");
        GeofenceManager.getInstance().disable();
    }
}
