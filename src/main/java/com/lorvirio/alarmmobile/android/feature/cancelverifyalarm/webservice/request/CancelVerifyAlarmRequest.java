/*
 * Builds the post, sent under the action "CancelVerifyAlarm", that carries the user's answer for
 * one alarm event, and reads the reply through CancelVerifyAlarmResponseParser. The customer id
 * goes to BaseTokenRequest; the event id and the verify flag are posted as text.
 */
package com.lorvirio.alarmmobile.android.feature.cancelverifyalarm.webservice.request;

import com.lorvirio.alarmmobile.android.feature.cancelverifyalarm.webservice.parser.CancelVerifyAlarmResponseParser;
import com.lorvirio.alarmmobile.android.feature.cancelverifyalarm.webservice.response.CancelVerifyAlarmResponse;
import com.lorvirio.alarmmobile.android.webservice.request.BaseTokenRequest;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Tells the server the user's answer to an alarm event: false alarm (cancel) or real (verify).
 */
public class CancelVerifyAlarmRequest extends BaseTokenRequest<CancelVerifyAlarmResponse>
{
	public CancelVerifyAlarmRequest(int customerId, int cancelVerifyAlarmEventId, boolean isVerify)
	{
		super(customerId);
		// Both values are sent as strings; for example, event 42 with isVerify false posts EventId
		// "42" and IsVerify "false".
		setPostData("EventId", Integer.toString(cancelVerifyAlarmEventId));
		setPostData("IsVerify", Boolean.toString(isVerify));
	}

	@Override
	protected CancelVerifyAlarmResponse doParseXml(XmlPullParser parser) throws XmlPullParserException, IOException
	{
		return new CancelVerifyAlarmResponseParser().parse(parser);
	}

	@Override
	protected String getAction()
	{
		return "CancelVerifyAlarm";
	}
}
