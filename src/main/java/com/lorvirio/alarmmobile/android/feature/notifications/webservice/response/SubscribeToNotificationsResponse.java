package com.lorvirio.alarmmobile.android.feature.notifications.webservice.response;

import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;

/** Answer to subscribing the user to notifications; nothing beyond the base fields. */
public class SubscribeToNotificationsResponse extends BaseResponse
{
}
