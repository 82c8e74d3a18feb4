/*
 * Builds the token-authenticated command that makes one image sensor take a picture. It posts the
 * device id and the peek type as decimal strings. A peek parser reads the reply into an
 * ImageSensorPeekResponse, whose status shows whether the command was sent.
 */
package com.lorvirio.alarmmobile.android.feature.imagesensor.webservice.request;

import com.lorvirio.alarmmobile.android.feature.imagesensor.webservice.parser.ImageSensorPeekResponseParser;
import com.lorvirio.alarmmobile.android.feature.imagesensor.webservice.response.ImageSensorPeekResponse;
import com.lorvirio.alarmmobile.android.webservice.request.BaseTokenRequest;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Asks one image sensor to take a picture. The peek type is 1 for now and 0 for the next motion.
 */
public class ImageSensorPeekRequest extends BaseTokenRequest<ImageSensorPeekResponse> {

    public ImageSensorPeekRequest(int customerId, int deviceId, int peekType) {
        super(customerId);
        setPostData("DeviceId", Integer.toString(deviceId));
        // peekType is posted exactly as given, with no range check, so callers must pass one of
        // the two values documented on the class.
        setPostData("PeekType", Integer.toString(peekType));
    }

    @Override
    protected ImageSensorPeekResponse doParseXml(XmlPullParser parser) throws XmlPullParserException, IOException {
        return new ImageSensorPeekResponseParser().parse(parser);
    }

    @Override
    protected String getAction() {
        return "ImageSensorPeek";
    }
}
