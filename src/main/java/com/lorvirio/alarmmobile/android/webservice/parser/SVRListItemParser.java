/*
 * Builds an SVRListItem by walking from the element's start tag to its matching end tag and
 * dispatching each child start tag by name. sli carries the item's own attributes. ptp, ptpi, ac,
 * puem and sps are each parsed by a new list parser, and the result is stored on the item. Names
 * not in the switch are skipped, and the walk ends on the END_TAG at the starting depth, leaving
 * the parser there.
 */
package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.SVRListItem;
import com.lorvirio.alarmmobile.corewebservice.parser.BaseParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SVRListItemParser extends BaseParser<SVRListItem> {
    @Override
    protected SVRListItem doParse(XmlPullParser parser) throws XmlPullParserException, IOException {
        SVRListItem res = new SVRListItem();

        // Only an END_TAG at this depth stops the loop; closing tags of children lie deeper, so
        // they never end the walk.
        int targetDepth = parser.getDepth();
        while (true) {
            int eventType = parser.getEventType();

            if (eventType == XmlPullParser.START_TAG) {
                String name = parser.getName();
                switch (name) {
                    case "sli":
                        // System attributes
                        parseAttributes(res, parser);
                        break;
                    case "ptp":
                        // Pan-Tilt Presets
                        res.setPanTiltPresets(new PanTiltPresetsListParser().parse(parser));
                        break;
                    case "ptpi":
                        // Pan-Tilt Preset Items
                        res.setPanTiltPresetItems(new PanTiltPresetListParser().parse(parser));
                        break;
                    case "ac":
                        res.setAssociatedCameras(new AssociatedCameraListItemListParser().parse(parser));
                        break;
                    // puem is the container tag, and its puemi entries become the
                    // enum-to-format-string mapping.
                    case "puem":
                        // Dynamic Playback URL Enum Mapping
                        res.setDynamicPlaybackUrlEnumToFormatStringMapping(
                                new SVRDynamicPlaybackUrlFormatStringMapListParser().parse(parser)
                        );
                        break;
                    // Each spsi entry inside sps becomes one SVRSupportedPlaybackSpeed.
                    case "sps":
                        // Supported Playback Speeds
                        res.setSupportedPlaybackSpeeds(new SVRSupportedPlaybackSpeedListParser().parse(parser));
                        break;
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

    /**
     * Every field here is read from the same start tag: strings fall back to empty, flags to false
     * and did to -1. sid is read twice, once for the SVR id and once for the camera session token.
     */
    protected void parseAttributes(SVRListItem res, XmlPullParser parser) {
        res.setMacAddress(getString(parser, "ma", ""));
        res.setCameraDescription(getString(parser, "cd", ""));
        res.setSupportsPanTilt(getBoolean(parser, "spt", false));
        res.setLocalEndpoint(getString(parser, "le", ""));
        res.setPublicEndpoint(getString(parser, "pe", ""));
        res.setVpnEndpoint(getString(parser, "ve", ""));
        res.setLogin(getString(parser, "l", ""));
        res.setPassword(getString(parser, "p", ""));
        res.setLocalConnectionMayWork(getBoolean(parser, "lcmw", false));
        res.setSupportsRecordNow(getBoolean(parser, "srn", false));
        res.setSupportsCenterCamera(getBoolean(parser, "scc", false));
        res.setSvrId(getString(parser, "sid", ""));
        res.setCameraSessionToken(getString(parser, "sid", ""));
        res.setInstallDate(getString(parser, "ind", ""));
        res.setRtspEndpoint(getString(parser, "re", ""));
        res.setResponding(getBoolean(parser, "ir", false));
        res.setDeviceId(getInteger(parser, "did", -1));
        // cstet, pudtf and putz are kept as raw strings; nothing here parses the expiration time,
        // date format or time zone.
        res.setCameraSessionTokenExpirationTimeUtc(getString(parser, "cstet", ""));
        res.setPlaybackUrlDateTimeFormat(getString(parser, "pudtf", ""));
        res.setPlaybackUrlTimeZoneInfo(getString(parser, "putz", ""));
    }
}
