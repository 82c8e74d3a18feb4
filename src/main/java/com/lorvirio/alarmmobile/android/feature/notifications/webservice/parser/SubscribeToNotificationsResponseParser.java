/*
 * Parses the answer to a notification subscription. A new response is filled by the base parser
 * from the element and then returned; this class adds no handling of inner elements.
 */
package com.lorvirio.alarmmobile.android.feature.notifications.webservice.parser;

import com.lorvirio.alarmmobile.android.feature.notifications.webservice.response.SubscribeToNotificationsResponse;
import com.lorvirio.alarmmobile.android.webservice.parser.BaseResponseParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/** Reads the "stnr" element. */
public class SubscribeToNotificationsResponseParser extends BaseResponseParser<SubscribeToNotificationsResponse>
{
    @Override
    protected SubscribeToNotificationsResponse doParse(XmlPullParser parser) throws XmlPullParserException, IOException
    {
        SubscribeToNotificationsResponse response = new SubscribeToNotificationsResponse();
        // Everything inside the element is left to the base parser, so the response holds only
        // what the base parser reads.
        parseResponse("stnr", response, parser);
        return response;
    }
}
