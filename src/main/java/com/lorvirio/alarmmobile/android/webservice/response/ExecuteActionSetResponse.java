package com.lorvirio.alarmmobile.android.webservice.response;

/** Answer to running an action set; nothing beyond the base fields. */
public class ExecuteActionSetResponse extends BaseResponse
{
}
