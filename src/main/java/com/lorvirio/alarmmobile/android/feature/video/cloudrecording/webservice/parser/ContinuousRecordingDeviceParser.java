/*
 * Assembles a ContinuousRecordingDevice from a container element whose children describe the
 * associated camera, the SVR properties and the cloud recording properties. doParse walks tag
 * events from the container's start tag and hands each recognised child, chosen by tag name, to
 * its own parser. Those are CameraListItemParser with "cam", SVRPropertiesParser and
 * CloudRecordingPropertiesParser, and each result is stored on the response. Unrecognised tags are
 * stepped over, and parsing stops at the end tag that closes the starting element.
 */
package com.lorvirio.alarmmobile.android.feature.video.cloudrecording.webservice.parser;

import com.lorvirio.alarmmobile.android.feature.video.cloudrecording.webservice.response.ContinuousRecordingDevice;
import com.lorvirio.alarmmobile.android.webservice.parser.CameraListItemParser;
import com.lorvirio.alarmmobile.corewebservice.parser.BaseParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ContinuousRecordingDeviceParser extends BaseParser<ContinuousRecordingDevice> {
    @Override
    protected ContinuousRecordingDevice doParse(XmlPullParser parser) throws XmlPullParserException, IOException {
        ContinuousRecordingDevice response = new ContinuousRecordingDevice();

        // XmlPullParser gives an END_TAG the same depth as its START_TAG, so this depth singles
        // out the container's own closing tag as the loop's exit.
        int initialDepth = parser.getDepth();
        String elementName;
        while (true) {
            int eventType = parser.getEventType();
            if (eventType == XmlPullParser.START_TAG) {
                elementName = parser.getName();
                if (elementName.equals("cam")) {
                    response.setAssociatedCamera(new CameraListItemParser("cam").parse(parser));
                } else if (elementName.equals("svrp")) {
                    response.setSVRProperties(new SVRPropertiesParser().parse(parser));
                } else if (elementName.equals("crp")) {
                    response.setCloudRecordingProperties(new CloudRecordingPropertiesParser().parse(parser));
                }
            } else if (eventType == XmlPullParser.END_TAG && parser.getDepth() == initialDepth) {
                break;
            }

            // nextTag skips whitespace but throws on text content, so the loop only handles
            // element-only markup.
            parser.nextTag();
        }

        return response;
    }
}
