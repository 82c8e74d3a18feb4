package com.lorvirio.alarmmobile.android.feature.notifications.webservice.listener;

import com.lorvirio.alarmmobile.android.feature.notifications.webservice.request.UpdateRingtoneSettingsRequest;
import com.lorvirio.alarmmobile.android.feature.notifications.webservice.response.UpdateRingtoneSettingsResponse;
import com.lorvirio.alarmmobile.android.util.AlarmLogger;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;
import com.lorvirio.alarmmobile.android.webservice.listener.BaseTokenRequestListener;

/**
 * Records that the ringtone settings reached the server, so the dashboard does not send them again
 * on its next start. A failure is only logged: the request runs in the background and is retried
 * on the next dashboard start.
 */
public class UpdateRingtoneSettingsRequestListener extends BaseTokenRequestListener<UpdateRingtoneSettingsResponse>
{
    private AlarmApplication mAlarmApplication;

    public UpdateRingtoneSettingsRequestListener(UpdateRingtoneSettingsRequest request, AlarmApplication alarmApplication)
    {
        // The base class takes these two arguments in the opposite order to this constructor.
        super(alarmApplication, request);
        mAlarmApplication = alarmApplication;
    }

    @Override
    protected void notifyTokenValid(UpdateRingtoneSettingsResponse response)
    {
        // Only a valid answer sets the flag, so after a failure it is left unchanged and the
        // settings are sent again.
        mAlarmApplication.getSessionInfoAdapter().setRegisteredRingtoneSettings(true);
    }

    @Override
    protected void notifyUnexpectedError()
    {
        AlarmLogger.w("UpdateRingtoneSettingsRequest failed");
    }
}
