package com.lorvirio.alarmmobile.android.feature.cancelverifyalarm.webservice.response;

import com.lorvirio.alarmmobile.android.webservice.response.BaseCommandResponse;

/**
 * Answer to cancelling or verifying an alarm; success tells whether the server took the answer.
 */
public class CancelVerifyAlarmResponse extends BaseCommandResponse
{
}
