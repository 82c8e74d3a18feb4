/*
 * Firebase JobDispatcher service that reports a geofence crossing to the server. It builds a
 * FenceCrossedRequest from the job's extras and the stored geofence password and queues it on a
 * geo request processor. Returning true keeps the job open until the listener calls jobFinished
 * after success, authentication failure or HTTP failure, none of them asking for a reschedule.
 * When geofencing is disabled, it destroys the GeofenceManager and ends the job at once.
 */
package com.lorvirio.alarmmobile.android.feature.geoservices.service;

import android.os.Bundle;

import com.lorvirio.alarmmobile.android.AlarmMobile;
import com.lorvirio.alarmmobile.android.feature.geoservices.util.GeoUtils;
import com.lorvirio.alarmmobile.android.feature.geoservices.webservice.listener.BaseGeoFenceRequestListener;
import com.lorvirio.alarmmobile.android.feature.geoservices.webservice.request.FenceCrossedRequest;
import com.lorvirio.alarmmobile.android.feature.geoservices.webservice.response.FenceCrossedResponse;
import com.lorvirio.alarmmobile.android.util.AlarmBuildConfig;
import com.lorvirio.alarmmobile.android.util.AlarmLogger;
import com.lorvirio.alarmmobile.android.util.VersionUtils;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;
import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;

import java.util.Date;

public class FenceCrossedRequestService extends JobService {

    /**
     * Kept so the listener callbacks, which run after onStartJob has returned, can finish this
     * job.
     */
    private JobParameters mJobParameters;

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        AlarmLogger.d("onStartJob");
        mJobParameters = jobParameters;
        // Crossings that arrive after geofencing is turned off are not sent; returning false
        // reports that no work remains.
        if (!GeoUtils.isGeofencingEnabled(getAlarmApplication())) {
            GeofenceManager.getInstance().destroy();
            return false;
        }

        AlarmLogger.d("Making FenceCrossedRequest for fence: " + mJobParameters.getExtras().getLong("EXTRA_FENCE_ID"));

        // Keys must match those set when the job was scheduled; a missing key yields the Bundle
        // default, 0 or null.
        Bundle extras = mJobParameters.getExtras();
        FenceCrossedRequest fenceCrossedRequest = new FenceCrossedRequest(
                extras.getString("EXTRA_DEVICE_UID"),
                VersionUtils.getHaiku(),
                AlarmMobile.getApplicationInstance().getSessionInfoAdapter().getGeoFencePassword(),
                extras.getLong("EXTRA_FENCE_ID"),
                extras.getInt("EXTRA_DIRECTION"),
                extras.getDouble("EXTRA_LATITUDE"),
                extras.getDouble("EXTRA_LONGITUDE"),
                extras.getFloat("EXTRA_ACCURACY"),
                new Date(extras.getLong("EXTRA_DATE_LONG")),
                new AlarmBuildConfig()
        );
        fenceCrossedRequest.setListener(new FenceCrossedRequestListener());
        GeoUtils.buildRequestProcessor(this).queueRequest(fenceCrossedRequest);
        // True means the request completes later and the listener must call jobFinished.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        // False means a job stopped early by the dispatcher is not retried.
        return false;
    }

    private AlarmApplication getAlarmApplication() {
        return (AlarmApplication) getApplication();
    }

    private class FenceCrossedRequestListener extends BaseGeoFenceRequestListener<FenceCrossedResponse> {

        @Override
        protected void notifySuccess(FenceCrossedResponse response) {
            // needsReschedule is false on every outcome, so a failed crossing report is dropped
            // rather than retried.
            jobFinished(mJobParameters, false);
        }

        @Override
        protected void notifyAuthenticationFailure(FenceCrossedResponse response) {
            AlarmLogger.w("FenceCrossed authentication failed");
            jobFinished(mJobParameters, false);
        }

        @Override
        public void notifyHttpRequestFailed() {
            // The base listener's failure handling runs first, then the job is finished.
            super.notifyHttpRequestFailed();
            AlarmLogger.i("FenceCrossed request failed");
            jobFinished(mJobParameters, false);
        }

    }

}
