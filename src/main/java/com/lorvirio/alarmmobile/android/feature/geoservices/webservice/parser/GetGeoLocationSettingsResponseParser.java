/*
 * Parses the geolocation settings reply. doParse creates an empty response and hands it to the
 * base class with the element name, and three boolean attributes are read on top of the shared
 * ones.
 */
package com.lorvirio.alarmmobile.android.feature.geoservices.webservice.parser;

import com.lorvirio.alarmmobile.android.feature.geoservices.webservice.response.GetGeoLocationSettingsResponse;
import com.lorvirio.alarmmobile.android.webservice.parser.BaseResponseParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/** Reads the "gglsr" element; missing flags read as false. */
public class GetGeoLocationSettingsResponseParser extends BaseResponseParser<GetGeoLocationSettingsResponse>
{
    @Override
    protected GetGeoLocationSettingsResponse doParse(XmlPullParser parser) throws XmlPullParserException, IOException
    {
        GetGeoLocationSettingsResponse response = new GetGeoLocationSettingsResponse();
        parseResponse("gglsr", response, parser);
        return response;
    }

    @Override
    protected void parseAttributes(GetGeoLocationSettingsResponse response, XmlPullParser parser)
    {
        // The base class reads the shared attributes before the three flags are set.
        super.parseAttributes(response, parser);
        response.setSelfSubscribedToGeoLocation(getBoolean(parser, "ssgl", false));
        response.setSelfPausedGeoLocation(getBoolean(parser, "spgl", false));
        response.setAnyOtherGeoLocation(getBoolean(parser, "aogl", false));
    }
}
