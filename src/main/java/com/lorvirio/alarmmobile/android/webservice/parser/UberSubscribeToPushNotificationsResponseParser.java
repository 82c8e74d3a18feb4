/*
 * Parses the answer to subscribing to push notifications. It reads only what the base response
 * parser takes from the "ustpnr" element.
 */
package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.UberSubscribeToPushNotificationsResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/** Reads the "ustpnr" element. */
public class UberSubscribeToPushNotificationsResponseParser extends BaseResponseParser<UberSubscribeToPushNotificationsResponse>
{
    @Override
    protected UberSubscribeToPushNotificationsResponse doParse(XmlPullParser parser) throws XmlPullParserException, IOException
    {
        UberSubscribeToPushNotificationsResponse response = new UberSubscribeToPushNotificationsResponse();
        // No attribute or inner-node override exists, so the response carries only the fields
        // every response shares.
        parseResponse("ustpnr", response, parser);
        return response;
    }
}
