package com.lorvirio.alarmmobile.android.feature.imagesensor.webservice.parser;

import com.lorvirio.alarmmobile.android.feature.imagesensor.businessobject.ImageSensorCameraItem;
import com.lorvirio.alarmmobile.android.webservice.parser.ArrayListParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parses a list of image sensor cameras; each "isci" element is read by a new item parser.
 */
public class ImageSensorCameraItemListParser extends ArrayListParser<ImageSensorCameraItem> {

    @Override
    protected ImageSensorCameraItem doParseListElement(XmlPullParser parser) throws XmlPullParserException, IOException {
        // A new item parser per element, so no state carries over from one camera to the next.
        return new ImageSensorCameraItemParser().parse(parser);
    }

    @Override
    protected String getListElementName() {
        // Name of each camera element inside the "iscil" list.
        return "isci";
    }
}
