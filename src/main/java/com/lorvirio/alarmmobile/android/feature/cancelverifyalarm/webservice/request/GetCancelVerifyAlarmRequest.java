/*
 * Request under the action "GetCancelVerifyAlarm" that carries only the customer id, passed to
 * BaseTokenRequest. It turns the XML reply into a GetCancelVerifyAlarmResponse through
 * GetCancelVerifyAlarmResponseParser, and the alarm in it is null when the reply has no "cai"
 * element.
 */
package com.lorvirio.alarmmobile.android.feature.cancelverifyalarm.webservice.request;

import com.lorvirio.alarmmobile.android.feature.cancelverifyalarm.webservice.parser.GetCancelVerifyAlarmResponseParser;
import com.lorvirio.alarmmobile.android.feature.cancelverifyalarm.webservice.response.GetCancelVerifyAlarmResponse;
import com.lorvirio.alarmmobile.android.webservice.request.BaseTokenRequest;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Asks for the customer's alarm that may still be cancelled or verified.
 */
public class GetCancelVerifyAlarmRequest extends BaseTokenRequest<GetCancelVerifyAlarmResponse>
{
	public GetCancelVerifyAlarmRequest(int customerId)
	{
		super(customerId);
	}

	@Override
	protected GetCancelVerifyAlarmResponse doParseXml(XmlPullParser parser) throws XmlPullParserException, IOException
	{
		// A new parser is made for each reply.
		return new GetCancelVerifyAlarmResponseParser().parse(parser);
	}

	@Override
	protected String getAction()
	{
		return "GetCancelVerifyAlarm";
	}
}
