package com.lorvirio.alarmmobile.android.feature.notifications.webservice.response;

import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;

/** Answer to sending the device's push sound settings; nothing beyond the base fields. */
public class UpdateRingtoneSettingsResponse extends BaseResponse
{
}
