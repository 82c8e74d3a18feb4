/*
 * Reads the reply to deleting an image sensor event. Only the root tag is chosen here. The
 * response gets its fields solely from the shared attribute and child handling of
 * BaseResponseParser.
 */
package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.DeleteImageSensorEventResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads the delete reply, whose root element is "disevr".
 */
public class DeleteImageSensorEventResponseParser extends BaseResponseParser<DeleteImageSensorEventResponse> {

    @Override
    protected DeleteImageSensorEventResponse doParse(XmlPullParser parser) throws XmlPullParserException, IOException {
        final DeleteImageSensorEventResponse response = new DeleteImageSensorEventResponse();
        parseResponse("disevr", response, parser);
        return response;
    }
}
