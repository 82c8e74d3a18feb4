package com.lorvirio.alarmmobile.android.feature.silencetroublebeeps.webservice;

import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;

/**
 * Answer to acknowledging the trouble beeps; nothing beyond the base fields.
 */
public class AcknowledgeTroubleBeepResponse extends BaseResponse
{
}
