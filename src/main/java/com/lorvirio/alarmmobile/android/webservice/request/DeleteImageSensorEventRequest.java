/*
 * Posts one event id to the DeleteImageSensorEvent action and parses the answer with
 * DeleteImageSensorEventResponseParser.
 */
package com.lorvirio.alarmmobile.android.webservice.request;

import com.lorvirio.alarmmobile.android.webservice.parser.DeleteImageSensorEventResponseParser;
import com.lorvirio.alarmmobile.android.webservice.response.DeleteImageSensorEventResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Deletes the images of one image sensor event, named by its event id.
 */
public class DeleteImageSensorEventRequest extends BaseTokenRequest<DeleteImageSensorEventResponse> {

    public DeleteImageSensorEventRequest(int customerId, long eventId) {
        super(customerId);
        // The event id is a long, so it is sent through Long.toString and ids beyond the int range
        // survive.
        setPostData("EventId", Long.toString(eventId));
    }

    @Override
    protected DeleteImageSensorEventResponse doParseXml(XmlPullParser parser) throws XmlPullParserException, IOException {
        // A new parser is made for each answer.
        return new DeleteImageSensorEventResponseParser().parse(parser);
    }

    @Override
    protected String getAction() {
        return "DeleteImageSensorEvent";
    }
}
