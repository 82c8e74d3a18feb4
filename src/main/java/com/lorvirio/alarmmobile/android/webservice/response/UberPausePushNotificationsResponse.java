package com.lorvirio.alarmmobile.android.webservice.response;

/** Answer to pausing or resuming this phone's push notifications; nothing beyond the base fields. */
public class UberPausePushNotificationsResponse extends BaseResponse
{
}
