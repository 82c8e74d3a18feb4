package com.lorvirio.alarmmobile.android.feature.geoservices.webservice.parser;

import com.lorvirio.alarmmobile.android.feature.geoservices.webservice.response.BaseGeoFenceResponse;
import com.lorvirio.alarmmobile.corewebservice.parser.BaseParser;

import org.xmlpull.v1.XmlPullParser;

/** Defines elements/attributes common to all {@link BaseGeoFenceResponse}s. */
public abstract class BaseGeoFenceResponseParser<T extends BaseGeoFenceResponse> extends BaseParser<T>
{
    /** Tries to parse the result status. */
    protected void parseAttributes(T response, XmlPullParser xmlPullParser)
    {
        // The "rs" attribute must be present and numeric. Otherwise Integer.parseInt throws and
        // parsing fails.
        response.setResultStatus(Integer.parseInt(xmlPullParser.getAttributeValue(null, "rs")));
    }
}
