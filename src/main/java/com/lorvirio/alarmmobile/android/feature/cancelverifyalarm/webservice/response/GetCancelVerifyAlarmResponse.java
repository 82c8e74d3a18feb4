package com.lorvirio.alarmmobile.android.feature.cancelverifyalarm.webservice.response;

import com.lorvirio.alarmmobile.android.feature.cancelverifyalarm.CancelableAlarm;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;

/**
 * The alarm the user may still cancel or verify; null when there is none.
 */
public class GetCancelVerifyAlarmResponse extends BaseResponse
{
	private CancelableAlarm mCancelableAlarm;

	public CancelableAlarm getCancelableAlarm()
	{
		return mCancelableAlarm;
	}

	public void setCancelableAlarm(CancelableAlarm cancelableAlarm)
	{
		mCancelableAlarm = cancelableAlarm;
	}
}
