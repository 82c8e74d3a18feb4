/*
 * Turns the server's XML answer to the enhance-camera command into an EnhanceCameraResponse.
 * doParse makes an empty response and hands it to the inherited parseResponse under the element
 * name "ecr". The parseAttributes override then fills in the camera request status.
 */
package com.lorvirio.alarmmobile.android.feature.video.live.webservice.parser;

import com.lorvirio.alarmmobile.android.feature.video.live.webservice.response.EnhanceCameraResponse;
import com.lorvirio.alarmmobile.android.webservice.parser.BaseResponseParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/** Reads the "ecr" element; "crs" is the camera request status (-1 when missing). */
public class EnhanceCameraResponseParser extends BaseResponseParser<EnhanceCameraResponse> {
    @Override
    protected EnhanceCameraResponse doParse(XmlPullParser parser) throws XmlPullParserException, IOException {
        EnhanceCameraResponse response = new EnhanceCameraResponse();
        parseResponse("ecr", response, parser);
        return response;
    }

    @Override
    protected void parseAttributes(EnhanceCameraResponse response, XmlPullParser parser) {
        // The base attributes are read first, so the shared command fields are set before the
        // status is added.
        super.parseAttributes(response, parser);
        response.setCameraRequestStatus(getInteger(parser, "crs", -1));
    }
}
