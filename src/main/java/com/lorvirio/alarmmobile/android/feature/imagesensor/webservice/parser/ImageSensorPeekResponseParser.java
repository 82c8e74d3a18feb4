/*
 * Reads the "ispr" answer through the base parser and adds only the peek status attribute;
 * everything else is left to the base.
 */
package com.lorvirio.alarmmobile.android.feature.imagesensor.webservice.parser;

import com.lorvirio.alarmmobile.android.feature.imagesensor.webservice.response.ImageSensorPeekResponse;
import com.lorvirio.alarmmobile.android.webservice.parser.BaseResponseParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parses the "ispr" answer; the peek status is in "ps" (missing reads as 1, camera not found).
 */
public class ImageSensorPeekResponseParser extends BaseResponseParser<ImageSensorPeekResponse> {

    @Override
    protected ImageSensorPeekResponse doParse(XmlPullParser parser) throws XmlPullParserException, IOException {
        ImageSensorPeekResponse response = new ImageSensorPeekResponse();
        parseResponse("ispr", response, parser);
        return response;
    }

    @Override
    protected void parseAttributes(ImageSensorPeekResponse response, XmlPullParser parser) {
        // The base attributes are read first, then the peek status.
        super.parseAttributes(response, parser);
        // An absent "ps" attribute gives status 1 rather than leaving the status unset.
        response.setImageSensorPeekStatus(getInteger(parser, "ps", 1));
    }
}
