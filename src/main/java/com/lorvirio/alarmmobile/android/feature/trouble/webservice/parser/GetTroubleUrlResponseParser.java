package com.lorvirio.alarmmobile.android.feature.trouble.webservice.parser;

import com.lorvirio.alarmmobile.android.feature.trouble.webservice.response.GetTroubleUrlResponse;
import com.lorvirio.alarmmobile.android.webservice.parser.BaseResponseParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads the "gtur" element; its "u" attribute is the page URL.
 */
public class GetTroubleUrlResponseParser extends BaseResponseParser<GetTroubleUrlResponse>
{
    @Override
    protected GetTroubleUrlResponse doParse(XmlPullParser parser) throws XmlPullParserException, IOException
    {
        GetTroubleUrlResponse response = new GetTroubleUrlResponse();
        // Reads the "gtur" root element into the response created above.
        parseResponse("gtur", response, parser);
        return response;
    }

    @Override
    protected void parseAttributes(GetTroubleUrlResponse response, XmlPullParser parser)
    {
        // The base attributes are still read; leaving out this call would drop the common response
        // fields.
        super.parseAttributes(response, parser);

        // A missing URL becomes an empty string, which the web screen shows as "no page".
        response.setWebViewUrl(getString(parser, "u", ""));
    }
}
