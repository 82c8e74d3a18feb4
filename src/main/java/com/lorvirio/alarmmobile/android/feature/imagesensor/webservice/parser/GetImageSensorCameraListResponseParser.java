/*
 * Reads the "giscr" answer through the base parser and adds only two things: the remaining-uploads
 * attribute and the camera list. Every other attribute and child element goes to the base parser.
 */
package com.lorvirio.alarmmobile.android.feature.imagesensor.webservice.parser;

import com.lorvirio.alarmmobile.android.feature.imagesensor.webservice.response.GetImageSensorCameraListResponse;
import com.lorvirio.alarmmobile.android.webservice.parser.BaseResponseParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parses the "giscr" answer: remaining uploads in "riu" and the cameras in an "iscil" list of
 * "isci" elements.
 */
public class GetImageSensorCameraListResponseParser extends BaseResponseParser<GetImageSensorCameraListResponse> {

    @Override
    protected GetImageSensorCameraListResponse doParse(XmlPullParser parser) throws XmlPullParserException, IOException {
        GetImageSensorCameraListResponse response = new GetImageSensorCameraListResponse();
        parseResponse("giscr", response, parser);
        return response;
    }

    @Override
    protected void parseAttributes(GetImageSensorCameraListResponse response, XmlPullParser parser) {
        super.parseAttributes(response, parser);
        // If "riu" is absent the count defaults to 0, so a missing attribute never leaves it
        // unset.
        response.setRemainingImageUploads(getInteger(parser, "riu", 0));
    }

    @Override
    protected void parseInnerNode(String name, GetImageSensorCameraListResponse response, XmlPullParser parser) throws IOException, XmlPullParserException {
        switch (name) {
            case "iscil":
                // A new list parser reads the whole "iscil" element and builds one camera item per
                // "isci" child.
                response.setImageSensorCameraItems(new ImageSensorCameraItemListParser().parse(parser));
                break;
            default:
                // Any child other than "iscil" goes to the base parser, so shared response
                // elements are still read.
                super.parseInnerNode(name, response, parser);
                break;
        }
    }
}
