/*
 * Parses the answer to the request for the pending alarm. doParse passes a fresh
 * GetCancelVerifyAlarmResponse, with the root name "gcvar", to the inherited parseResponse.
 * parseInnerNode, overridden here, takes the "cai" child.
 */
package com.lorvirio.alarmmobile.android.feature.cancelverifyalarm.webservice.parser;

import com.lorvirio.alarmmobile.android.feature.cancelverifyalarm.webservice.response.GetCancelVerifyAlarmResponse;
import com.lorvirio.alarmmobile.android.webservice.parser.BaseResponseParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parser for a GetCancelVerifyAlarmResponse, root element "gcvar"; the alarm is its "cai" child,
 * left out when there is none.
 */
public class GetCancelVerifyAlarmResponseParser extends BaseResponseParser<GetCancelVerifyAlarmResponse>
{
	@Override
	protected GetCancelVerifyAlarmResponse doParse(XmlPullParser parser) throws XmlPullParserException, IOException
	{
		GetCancelVerifyAlarmResponse response = new GetCancelVerifyAlarmResponse();
		parseResponse("gcvar", response, parser);
		return response;
	}

	@Override
	protected void parseInnerNode(String name, GetCancelVerifyAlarmResponse response, XmlPullParser parser) throws IOException, XmlPullParserException
	{
		// A "cai" child is read by a new CancelableAlarmParser. Without one, the alarm stays null,
		// as the no-argument response constructor leaves it.
		if ("cai".equals(name))
		{
			response.setCancelableAlarm(new CancelableAlarmParser().parse(parser));
		}
		else
		{
			// Every other child goes to the base class's handling unchanged.
			super.parseInnerNode(name, response, parser);
		}
	}
}
