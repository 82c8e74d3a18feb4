/*
 * Builds SVRProperties from an "svrp" element and its nested "svr" child. The element's own
 * attributes fill the responding flag, camera channel, install date and stream connection type.
 * The "svr" child is parsed by CameraListItemParser into the SVR entry. doParse walks tag events
 * until the end tag at the starting depth, so its first pass sees the starting tag itself and
 * reads its attributes when it is "svrp".
 */
package com.lorvirio.alarmmobile.android.feature.video.cloudrecording.webservice.parser;

import com.lorvirio.alarmmobile.android.feature.video.businessobject.StreamConnectionType;
import com.lorvirio.alarmmobile.android.feature.video.cloudrecording.webservice.response.SVRProperties;
import com.lorvirio.alarmmobile.android.webservice.parser.CameraListItemParser;
import com.lorvirio.alarmmobile.corewebservice.parser.BaseParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SVRPropertiesParser extends BaseParser<SVRProperties> {
    @Override
    protected SVRProperties doParse(XmlPullParser parser) throws XmlPullParserException, IOException {
        SVRProperties response = new SVRProperties();

        int initialDepth = parser.getDepth();
        String elementName;
        while (true) {
            int eventType = parser.getEventType();
            if (eventType == XmlPullParser.START_TAG) {
                elementName = parser.getName();
                if (elementName.equals("svrp")) {
                    parseAttributes(response, parser);
                } else if (elementName.equals("svr")) {
                    response.setSVR(new CameraListItemParser("svr").parse(parser));
                }
            } else if (eventType == XmlPullParser.END_TAG && parser.getDepth() == initialDepth) {
                break;
            }
            parser.nextTag();
        }

        return response;
    }

    protected void parseAttributes(SVRProperties response, XmlPullParser parser) throws IOException, XmlPullParserException {
        response.setIsResponding(getBoolean(parser, "ir", false));
        // A channel of -1 marks a missing "ch". Unlike CloudRecordingPropertiesParser, the "sct"
        // fallback below is the raw code 0 rather than an enum's value.
        response.setCameraChannel(getInteger(parser, "ch", -1));
        response.setInstallDateUtc(getString(parser, "id", ""));
        response.setStreamConnectionType(StreamConnectionType.fromInt(getInteger(parser, "sct", 0)));
    }
}
