package com.lorvirio.alarmmobile.android.webservice.response;

/** Answer to creating a device's default notification; nothing beyond the base fields. */
public class CreateDefaultNotificationResponse extends BaseResponse
{
}
