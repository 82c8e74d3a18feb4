/*
 * Builds the token-authenticated call that lists a customer's image sensors and the image uploads
 * left. The base request sends the "GetImageSensorCameraList" action and, when the reply arrives,
 * calls doParseXml, which hands the XML stream to a camera list parser.
 */
package com.lorvirio.alarmmobile.android.feature.imagesensor.webservice.request;

import com.lorvirio.alarmmobile.android.feature.imagesensor.webservice.parser.GetImageSensorCameraListResponseParser;
import com.lorvirio.alarmmobile.android.feature.imagesensor.webservice.response.GetImageSensorCameraListResponse;
import com.lorvirio.alarmmobile.android.webservice.request.BaseTokenRequest;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Asks for the customer's image sensors and the image uploads left.
 */
public class ImageSensorCameraListRequest extends BaseTokenRequest<GetImageSensorCameraListResponse> {

    public ImageSensorCameraListRequest(int customerId) {
        super(customerId);
    }

    @Override
    protected GetImageSensorCameraListResponse doParseXml(XmlPullParser parser) throws XmlPullParserException, IOException {
        // A new parser is made for each reply, so no parse state carries over from one call to the
        // next.
        return new GetImageSensorCameraListResponseParser().parse(parser);
    }

    @Override
    protected String getAction() {
        return "GetImageSensorCameraList";
    }
}
