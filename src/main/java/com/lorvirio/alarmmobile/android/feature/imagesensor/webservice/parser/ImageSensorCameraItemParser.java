/*
 * Turns the current XML element into an ImageSensorCameraItem. doParse creates an empty item and
 * parseAttributes copies the element's attributes into it, so doParse reads only attributes.
 */
package com.lorvirio.alarmmobile.android.feature.imagesensor.webservice.parser;

import com.lorvirio.alarmmobile.android.feature.imagesensor.businessobject.ImageSensorCameraItem;
import com.lorvirio.alarmmobile.corewebservice.parser.BaseParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ImageSensorCameraItemParser extends BaseParser<ImageSensorCameraItem>
{
    @Override
    protected ImageSensorCameraItem doParse(XmlPullParser xpp) throws XmlPullParserException, IOException
    {
        ImageSensorCameraItem response = new ImageSensorCameraItem();
        parseAttributes(response, xpp);

        return response;
    }

    protected void parseAttributes(ImageSensorCameraItem response, XmlPullParser xpp)
    {
        // Absent attributes fall back to defaults: device id -1, an empty description, and false
        // for each of the three capability flags. getPeekableCameras and
        // hasCameraThatSupportsImageUpload later test those flags.
        response.setDeviceId(Integer.parseInt(getAttributeValue(xpp, null, "did", -1)));
        response.setDeviceDescription(getAttributeValue(xpp, null, "dd", ""));
        response.setSupportsPeekInNow(Boolean.parseBoolean(getAttributeValue(xpp, null, "spin", false)));
        response.setSupportsPeekInMotion(Boolean.parseBoolean(getAttributeValue(xpp, null, "spim", false)));
        response.setSupportsImageUpload(Boolean.parseBoolean(getAttributeValue(xpp, null, "siu", false)));
    }
}
