/*
 * Parses an add or edit fence reply. doParse creates an empty response and lets the base class
 * fill it from the named element, and the fence id is read as an extra attribute.
 */
package com.lorvirio.alarmmobile.android.feature.geoservices.webservice.parser;

import com.lorvirio.alarmmobile.android.feature.geoservices.webservice.response.AddEditFenceResponse;
import com.lorvirio.alarmmobile.android.webservice.parser.BaseResponseParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/** Reads the "aefr" element. */
public class AddEditFenceResponseParser extends BaseResponseParser<AddEditFenceResponse>
{
    @Override
    protected AddEditFenceResponse doParse(XmlPullParser parser) throws XmlPullParserException, IOException
    {
        AddEditFenceResponse response = new AddEditFenceResponse();
        parseResponse("aefr", response, parser);
        return response;
    }

    @Override
    protected void parseAttributes(AddEditFenceResponse response, XmlPullParser parser)
    {
        // The shared attributes are read by the base class first.
        super.parseAttributes(response, parser);
        // A missing "fi" attribute leaves the fence id at -1.
        response.setFenceId(getLong(parser, "fi", -1L));
    }
}
