/*
 * Builds an SVRAssociatedCameraListItem by walking from the element's start tag to its matching
 * end tag. An aci start tag supplies the camera's own attributes. The ptp and ptpi start tags are
 * handed to PanTiltPresetsListParser and PanTiltPresetListParser, and their results are stored as
 * the presets and preset items. Any other child tag is passed over, and the walk ends on the
 * element's closing tag.
 */
package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.SVRAssociatedCameraListItem;
import com.lorvirio.alarmmobile.corewebservice.parser.BaseParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SVRAssociatedCameraListItemParser extends BaseParser<SVRAssociatedCameraListItem> {
    @Override
    protected SVRAssociatedCameraListItem doParse(XmlPullParser parser) throws XmlPullParserException, IOException {
        SVRAssociatedCameraListItem res = new SVRAssociatedCameraListItem();

        // Recorded on the element's start tag. The loop must begin there, because any END_TAG at
        // this depth is taken as the element's end.
        int targetDepth = parser.getDepth();
        while (true) {
            int eventType = parser.getEventType();

            if (eventType == XmlPullParser.START_TAG) {
                String name = parser.getName();
                if (name.equals("aci")) {
                    // System attributes
                    parseAttributes(res, parser);
                }
                else if (name.equals("ptp")) {
                    // Pan-Tilt Presets
                    res.setPanTiltPresets(new PanTiltPresetsListParser().parse(parser));
                }
                else if (name.equals("ptpi")) {
                    // Pan-Tilt Preset Items
                    res.setPanTiltPresetItems(new PanTiltPresetListParser().parse(parser));
                }
            }
            else if (eventType == XmlPullParser.END_TAG) {
                if (parser.getDepth() == targetDepth) {
                    break;
                }
            }

            // nextTag steps over whitespace-only text but throws XmlPullParserException on any
            // other text, so the element may hold only child elements.
            parser.nextTag();
        }
        return res;
    }

    /**
     * Endpoints and credentials default to empty strings, capability flags to false, and ch and
     * did to -1.
     */
    protected void parseAttributes(SVRAssociatedCameraListItem res, XmlPullParser parser) {
        res.setMacAddress(getString(parser, "ma", ""));
        res.setCameraDescription(getString(parser, "cd", ""));
        res.setSupportsPanTilt(getBoolean(parser, "spt", false));
        res.setLocalEndpoint(getString(parser, "le", ""));
        res.setPublicEndpoint(getString(parser, "pe", ""));
        res.setVpnEndpoint(getString(parser, "ve", ""));
        res.setRtspDirectEndpoint(getString(parser, "dre", ""));
        res.setDirectConnectionMayWork(getBoolean(parser, "dcmw", false));
        res.setVpnRtspEndpoint(getString(parser, "re", ""));
        res.setLogin(getString(parser, "l", ""));
        res.setPassword(getString(parser, "p", ""));
        res.setLocalConnectionMayWork(getBoolean(parser, "lcmw", false));
        res.setSupportsRecordNow(getBoolean(parser, "srn", false));
        res.setSupportsCenterCamera(getBoolean(parser, "scc", false));
        res.setChannel(getInteger(parser, "ch", -1));
        res.setDeviceId(getInteger(parser, "did", -1));
    }
}
