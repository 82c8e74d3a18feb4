package com.lorvirio.alarmmobile.android.webservice.listener;

import android.os.Bundle;

import com.lorvirio.alarmmobile.android.webservice.request.DashboardRequest;
import com.lorvirio.alarmmobile.android.webservice.request.ExecuteActionSetRequest;
import com.lorvirio.alarmmobile.android.webservice.response.ExecuteActionSetResponse;

/**
 * Listener for running an action set (scene). The answer goes to the model delegates tagged with
 * where the scene was run from ("PROPERTY_COMING_FROM"); a scene that ran has the dashboard fetched
 * again, so the cards show the devices as the scene set them.
 */
public class ExecuteActionSetRequestListener extends BaseModelRequestListener<ExecuteActionSetResponse>
{
    public ExecuteActionSetRequestListener(ExecuteActionSetRequest request, AlarmApplication appInstance, String comingFrom)
    {
        // The bundle is built here and the base listener then adds the request class name to it.
        super(request, appInstance, createExtras(comingFrom));
    }

    private static Bundle createExtras(String comingFrom)
    {
        Bundle extras = new Bundle();
        extras.putString("PROPERTY_COMING_FROM", comingFrom);
        return extras;
    }

    @Override
    protected void notifyTokenValid(ExecuteActionSetResponse response)
    {
        // The scene's answer reaches the model delegates before the dashboard refresh is queued.
        super.notifyTokenValid(response);
        // Only a run that succeeded triggers the refresh; after a failed one the dashboard is not
        // fetched again.
        if (response.isSuccess())
        {
            DashboardRequest request = new DashboardRequest(getCustomerId());
            // The refresh uses the default listener without extras, so its updates carry no
            // PROPERTY_COMING_FROM.
            request.setListener(new BaseModelRequestListener<>(request, mApplication));
            mApplication.getRequestProcessor().queueRequest(request);
        }
    }
}
