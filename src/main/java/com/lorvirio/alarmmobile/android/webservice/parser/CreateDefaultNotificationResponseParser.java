/*
 * Reads the reply to creating a default notification under the fixed root "cdnr". It overrides no
 * attribute or child hooks, so the response holds only what BaseResponseParser reads.
 */
package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.CreateDefaultNotificationResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/** Reads the "cdnr" element. */
public class CreateDefaultNotificationResponseParser extends BaseResponseParser<CreateDefaultNotificationResponse>
{
    @Override
    protected CreateDefaultNotificationResponse doParse(XmlPullParser parser) throws XmlPullParserException, IOException
    {
        CreateDefaultNotificationResponse response = new CreateDefaultNotificationResponse();
        parseResponse("cdnr", response, parser);
        return response;
    }
}
