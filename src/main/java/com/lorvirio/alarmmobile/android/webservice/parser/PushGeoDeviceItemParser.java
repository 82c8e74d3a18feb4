/*
 * Builds a PushGeoDevice from one XML element. It walks the pull parser from the element's start
 * tag to its matching end tag. Whenever a pgd start tag is seen, it copies the dn, di and dt
 * attributes, with defaults of empty, empty and -1.
 */
package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.feature.userengagement.migration.businessobject.PushGeoDevice;
import com.lorvirio.alarmmobile.corewebservice.parser.BaseParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PushGeoDeviceItemParser extends BaseParser<PushGeoDevice> {
    @Override
    protected PushGeoDevice doParse(XmlPullParser parser) throws XmlPullParserException, IOException {
        PushGeoDevice res = new PushGeoDevice();

        // Depth of the starting element. The loop stops only at an END_TAG at this same depth, so
        // deeper end tags are stepped over and the parser is left on the element's own closing
        // tag.
        int targetDepth = parser.getDepth();
        while (true) {
            int eventType = parser.getEventType();

            if (eventType == XmlPullParser.START_TAG) {
                if (parser.getName().equals("pgd")) {
                    parseAttributes(res, parser);
                }
            } else if (eventType == XmlPullParser.END_TAG) {
                if (parser.getDepth() == targetDepth) {
                    break;
                }
            }

            parser.nextTag();
        }
        return res;
    }

    protected void parseAttributes(PushGeoDevice res, XmlPullParser parser) {
        res.setDeviceName(getString(parser, "dn", ""));
        res.setDeviceId(getString(parser, "di", ""));
        res.setDeviceType(getInteger(parser, "dt", -1));
    }
}
