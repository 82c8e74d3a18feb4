package com.lorvirio.alarmmobile.android.webservice.response;

/**
 * Answer to a light command; it only tells whether the command was accepted.
 */
public class TurnLightsOnOffWithDimmingResponse extends BaseResponse
{
}
