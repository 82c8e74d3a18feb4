/*
 * Reads the server's answer to an arming command. doParse creates an empty
 * SendArmingCommandForPartitionsResponse and lets BaseResponseParser.parseResponse fill it from
 * the "sacfpr" element, adding nothing of its own.
 */
package com.lorvirio.alarmmobile.android.feature.security.webservice.parser;

import com.lorvirio.alarmmobile.android.feature.security.webservice.response.SendArmingCommandForPartitionsResponse;
import com.lorvirio.alarmmobile.android.webservice.parser.BaseResponseParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parser for a SendArmingCommandForPartitionsResponse, root element "sacfpr".
 */
public class SendArmingCommandForPartitionsResponseParser extends BaseResponseParser<SendArmingCommandForPartitionsResponse>
{
    @Override
    protected SendArmingCommandForPartitionsResponse doParse(XmlPullParser parser) throws XmlPullParserException, IOException
    {
        SendArmingCommandForPartitionsResponse response = new SendArmingCommandForPartitionsResponse();
        // parseResponse fills the object it is given, so the instance created above is the one
        // returned.
        parseResponse("sacfpr", response, parser);
        return response;
    }
}
