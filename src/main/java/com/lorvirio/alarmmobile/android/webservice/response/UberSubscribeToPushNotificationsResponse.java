package com.lorvirio.alarmmobile.android.webservice.response;

/** Answer to subscribing this phone to push notifications; nothing beyond the base fields. */
public class UberSubscribeToPushNotificationsResponse extends BaseResponse
{
}
