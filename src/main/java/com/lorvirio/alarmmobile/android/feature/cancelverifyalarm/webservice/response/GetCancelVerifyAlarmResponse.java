package com.lorvirio.alarmmobile.android.feature.cancelverifyalarm.webservice.response;

import com.lorvirio.alarmmobile.android.feature.cancelverifyalarm.CancelableAlarm;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;
import com.lorvirio.alarmmobile.android.webservice.response.GetDashboardResponse;

/**
 * The alarm the user may still cancel or verify; null when there is none.
 */
public class GetCancelVerifyAlarmResponse extends BaseResponse
{
	private CancelableAlarm mCancelableAlarm;

	/**
	 * Left empty for the parser to fill.
	 */
	public GetCancelVerifyAlarmResponse()
	{
	}

	/**
	 * The cancelable alarm the dashboard answer carries; null when it carries none.
	 */
	public GetCancelVerifyAlarmResponse(GetDashboardResponse getDashboardResponse)
	{
		// The token status is carried over too, so this answer can be handled like one from its
		// own request.
		setTokenStatus(getDashboardResponse.getTokenStatus());
		setCancelableAlarm(getDashboardResponse.getCancelableAlarm());
	}

	public CancelableAlarm getCancelableAlarm()
	{
		return mCancelableAlarm;
	}

	public void setCancelableAlarm(CancelableAlarm cancelableAlarm)
	{
		mCancelableAlarm = cancelableAlarm;
	}
}
