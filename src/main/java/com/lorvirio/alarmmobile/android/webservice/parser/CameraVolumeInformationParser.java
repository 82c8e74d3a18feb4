/*
 * Reads a camera volume range (default level, minimum and maximum) from the current tag's
 * attributes as floats, without stepping into children; CameraListItemParser uses it for the
 * "duav" child.
 */
package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.CameraVolumeInformation;
import com.lorvirio.alarmmobile.corewebservice.parser.BaseParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

@SuppressWarnings("all")
public class CameraVolumeInformationParser extends BaseParser<CameraVolumeInformation> {

    @Override
    protected CameraVolumeInformation doParse(XmlPullParser parser) throws XmlPullParserException, IOException {
        CameraVolumeInformation response = new CameraVolumeInformation();
        parseAttributes(response, parser);
        return response;
    }

    protected void parseAttributes(CameraVolumeInformation response, XmlPullParser parser) throws IOException, XmlPullParserException {
        // All three defaults are 1.0F, so if every default is taken, the minimum, maximum and
        // default level are equal.
        response.setDefaultValue(getFloat(parser, "v", 1.0F));
        response.setMinValue(getFloat(parser, "miv", 1.0F));
        response.setMaxValue(getFloat(parser, "mav", 1.0F));
    }
}
