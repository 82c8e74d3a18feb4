/*
 * Reads the "ptpr" reply into a PanTiltPresetResponse: doParse hands the root to the base
 * parseResponse, and parseAttributes adds the camera request status to the shared attributes.
 */
package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.PanTiltPresetResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/** Reads the "ptpr" element; "crs" is the camera request status (-1 when missing). */
public class PanTiltPresetResponseParser extends BaseResponseParser<PanTiltPresetResponse> {
    @Override
    protected PanTiltPresetResponse doParse(XmlPullParser parser) throws XmlPullParserException, IOException {
        PanTiltPresetResponse response = new PanTiltPresetResponse();
        parseResponse("ptpr", response, parser);
        return response;
    }

    @Override
    protected void parseAttributes(PanTiltPresetResponse response, XmlPullParser parser) {
        // The base attributes are read before "crs", so this override only adds to them and
        // replaces none.
        super.parseAttributes(response, parser);
        response.setCameraRequestStatus(getInteger(parser, "crs", -1));
    }
}
