/*
 * Parses the server's answer to a cancel-or-verify request. doParse creates an empty
 * CancelVerifyAlarmResponse and hands it, with the root name "cvar", to the inherited
 * parseResponse; nothing specific to this answer is read here.
 */
package com.lorvirio.alarmmobile.android.feature.cancelverifyalarm.webservice.parser;

import com.lorvirio.alarmmobile.android.feature.cancelverifyalarm.webservice.response.CancelVerifyAlarmResponse;
import com.lorvirio.alarmmobile.android.webservice.parser.BaseResponseParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parser for a CancelVerifyAlarmResponse, root element "cvar".
 */
public class CancelVerifyAlarmResponseParser extends BaseResponseParser<CancelVerifyAlarmResponse>
{
	@Override
	protected CancelVerifyAlarmResponse doParse(XmlPullParser parser) throws XmlPullParserException, IOException
	{
		CancelVerifyAlarmResponse response = new CancelVerifyAlarmResponse();
		// All reading of attributes and children is left to the base class, since this parser
		// overrides nothing else.
		parseResponse("cvar", response, parser);
		return response;
	}
}
