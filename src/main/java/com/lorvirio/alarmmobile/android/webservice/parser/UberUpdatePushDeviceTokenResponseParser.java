/*
 * Parses the answer to updating the push device token. It reads only what the base response parser
 * takes from the "uupdtr" element.
 */
package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.UberUpdatePushDeviceTokenResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/** Reads the "uupdtr" element. */
public class UberUpdatePushDeviceTokenResponseParser extends BaseResponseParser<UberUpdatePushDeviceTokenResponse>
{
    @Override
    protected UberUpdatePushDeviceTokenResponse doParse(XmlPullParser parser) throws XmlPullParserException, IOException
    {
        UberUpdatePushDeviceTokenResponse response = new UberUpdatePushDeviceTokenResponse();
        // No override exists here, so the response holds only the shared fields read by
        // parseResponse.
        parseResponse("uupdtr", response, parser);
        return response;
    }
}
