/*
 * Parses the answer to pausing push notifications. It reads only what the base response parser
 * takes from the "uppnr" element.
 */
package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.UberPausePushNotificationsResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/** Reads the "uppnr" element. */
public class UberPausePushNotificationsResponseParser extends BaseResponseParser<UberPausePushNotificationsResponse>
{
    @Override
    protected UberPausePushNotificationsResponse doParse(XmlPullParser parser) throws XmlPullParserException, IOException
    {
        UberPausePushNotificationsResponse response = new UberPausePushNotificationsResponse();
        // No attribute or inner-node override exists, so the response holds only the shared
        // fields.
        parseResponse("uppnr", response, parser);
        return response;
    }
}
