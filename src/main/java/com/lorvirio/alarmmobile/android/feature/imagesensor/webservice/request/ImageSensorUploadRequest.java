/*
 * Builds the token-authenticated request that asks for the full images of one event. It posts the
 * event id, and an ImageSensorUploadResponseParser reads the reply, which holds only the base
 * response fields.
 */
package com.lorvirio.alarmmobile.android.feature.imagesensor.webservice.request;

import com.lorvirio.alarmmobile.android.feature.imagesensor.webservice.parser.ImageSensorUploadResponseParser;
import com.lorvirio.alarmmobile.android.feature.imagesensor.webservice.response.ImageSensorUploadResponse;
import com.lorvirio.alarmmobile.android.webservice.request.BaseTokenRequest;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Asks for the full images of one image sensor event to be uploaded, which uses up one upload.
 */
public class ImageSensorUploadRequest extends BaseTokenRequest<ImageSensorUploadResponse> {

    public ImageSensorUploadRequest(int customerId, long eventId) {
        super(customerId);
        // The event id is a long and is written with Long.toString, so ids outside the int range
        // are sent unchanged.
        setPostData("EventId", Long.toString(eventId));
    }

    @Override
    protected ImageSensorUploadResponse doParseXml(XmlPullParser parser) throws XmlPullParserException, IOException {
        return new ImageSensorUploadResponseParser().parse(parser);
    }

    @Override
    protected String getAction() {
        return "ImageSensorUpload";
    }
}
