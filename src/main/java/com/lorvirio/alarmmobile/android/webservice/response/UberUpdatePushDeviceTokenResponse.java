package com.lorvirio.alarmmobile.android.webservice.response;

/** Answer to sending this phone's new push token; nothing beyond the base fields. */
public class UberUpdatePushDeviceTokenResponse extends BaseResponse
{
}
