/*
 * Job service for the recurring sync job scheduled by GeofenceManager. When geofencing is off, it
 * shuts the manager down and finishes at once. Otherwise it queues a request for all fences, and
 * the listener ends the job on success, authentication failure or HTTP failure, never asking for a
 * reschedule.
 */
package com.lorvirio.alarmmobile.android.feature.geoservices.service;

import com.lorvirio.alarmmobile.android.feature.geoservices.util.GeoUtils;
import com.lorvirio.alarmmobile.android.feature.geoservices.webservice.listener.BaseGetAllFencesRequestListener;
import com.lorvirio.alarmmobile.android.feature.geoservices.webservice.request.GetAllFencesRequest;
import com.lorvirio.alarmmobile.android.feature.geoservices.webservice.response.GetAllFencesResponse;
import com.lorvirio.alarmmobile.android.util.AlarmBuildConfig;
import com.lorvirio.alarmmobile.android.util.VersionUtils;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;
import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;

public class GeofenceSyncService extends JobService
{
    /**
     * Kept so the listener can pass the parameters to jobFinished after the request completes.
     */
    private JobParameters mJobParameters;

    @Override
    public boolean onStartJob(JobParameters jobParameters)
    {
        mJobParameters = jobParameters;
        boolean asyncOperation = true;

        if (!GeoUtils.isGeofencingEnabled(getAlarmApplication()))
        {
            // Cancelling all dispatcher jobs in destroy includes this recurring job, so syncing
            // stops until it is scheduled again.
            GeofenceManager.getInstance().destroy();
            asyncOperation = false;
        }
        else
        {
            GetAllFencesRequest request = new GetAllFencesRequest(
                    VersionUtils.getDeviceUid(getAlarmApplication()),
                    VersionUtils.getHaiku(),
                    getAlarmApplication().getSessionInfoAdapter().getGeoFencePassword(),
                    new AlarmBuildConfig());

            request.setListener(new GetAllFencesRequestListener());

            GeoUtils.buildRequestProcessor(this).queueRequest(request);
        }

        // Returning true tells the dispatcher work continues until jobFinished is called. False
        // marks the job done immediately.
        return asyncOperation;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters)
    {
        // Returning false means a stopped job is not rescheduled.
        return false;
    }

    private class GetAllFencesRequestListener extends BaseGetAllFencesRequestListener
    {
        @Override
        protected void notifySuccess(GetAllFencesResponse response)
        {
            super.notifySuccess(response);

            // Each outcome finishes with needsReschedule false, so retries rely on the next
            // recurring run.
            jobFinished(mJobParameters, false);
        }

        @Override
        protected void notifyAuthenticationFailure(GetAllFencesResponse response)
        {
            super.notifyAuthenticationFailure(response);

            jobFinished(mJobParameters, false);
        }

        @Override
        public void notifyHttpRequestFailed()
        {
            super.notifyHttpRequestFailed();

            jobFinished(mJobParameters, false);
        }
    }

    private AlarmApplication getAlarmApplication()
    {
        return ((AlarmApplication)getApplication());
    }
}
