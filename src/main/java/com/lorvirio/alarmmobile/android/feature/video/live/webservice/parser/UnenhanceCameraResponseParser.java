/*
 * Turns the XML answer to the unenhance-camera command into an UnenhanceCameraResponse. doParse
 * creates the response and passes it, with element name "uecr", to the inherited parseResponse.
 * The parseAttributes override adds the camera request status to what the base reads.
 */
package com.lorvirio.alarmmobile.android.feature.video.live.webservice.parser;

import com.lorvirio.alarmmobile.android.feature.video.live.webservice.response.UnenhanceCameraResponse;
import com.lorvirio.alarmmobile.android.webservice.parser.BaseResponseParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/** Reads the "uecr" element; "crs" is the camera request status (-1 when missing). */
public class UnenhanceCameraResponseParser extends BaseResponseParser<UnenhanceCameraResponse> {
    @Override
    protected UnenhanceCameraResponse doParse(XmlPullParser parser) throws XmlPullParserException, IOException {
        UnenhanceCameraResponse response = new UnenhanceCameraResponse();
        parseResponse("uecr", response, parser);
        return response;
    }

    @Override
    protected void parseAttributes(UnenhanceCameraResponse response, XmlPullParser parser) {
        // The base class reads the shared command attributes first; only "crs" is specific to this
        // reply.
        super.parseAttributes(response, parser);
        response.setCameraRequestStatus(getInteger(parser, "crs", -1));
    }
}
