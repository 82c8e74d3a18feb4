/*
 * Turns the reply to an image upload request into an ImageSensorUploadResponse. The base parser
 * drives the parse and calls doParse, which gives the shared parseResponse helper the "isur" root
 * name and an empty response to fill.
 */
package com.lorvirio.alarmmobile.android.feature.imagesensor.webservice.parser;

import com.lorvirio.alarmmobile.android.feature.imagesensor.webservice.response.ImageSensorUploadResponse;
import com.lorvirio.alarmmobile.android.webservice.parser.BaseResponseParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads the upload reply, whose root element is "isur".
 */
public class ImageSensorUploadResponseParser extends BaseResponseParser<ImageSensorUploadResponse> {

    @Override
    protected ImageSensorUploadResponse doParse(XmlPullParser parser) throws XmlPullParserException, IOException {
        ImageSensorUploadResponse response = new ImageSensorUploadResponse();
        // Only base response fields are read, because ImageSensorUploadResponse adds no fields of
        // its own.
        parseResponse("isur", response, parser);
        return response;
    }
}
