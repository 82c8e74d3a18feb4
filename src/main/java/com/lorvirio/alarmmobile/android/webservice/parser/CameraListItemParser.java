/*
 * Parses one camera entry whose element name the caller supplies, so the same parser serves
 * whatever tag a response uses for cameras. While walking the subtree, attributes of the named
 * element fill the connection, streaming, audio and capability fields. The "ptp" and "ptpi"
 * children go to the pan-tilt preset parsers and "duav" to CameraVolumeInformationParser. The walk
 * ends at the END_TAG at the depth recorded on entry.
 */
package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.CameraListItem;
import com.lorvirio.alarmmobile.corewebservice.parser.BaseParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

@SuppressWarnings("all")
public class CameraListItemParser extends BaseParser<CameraListItem> {

    /**
     * Compared against each start tag's name; if no tag matches, or the value is null so that
     * equals returns false, no attributes are read and the returned item carries none of the
     * attribute fields.
     */
    private String elementName;

    public CameraListItemParser(String elementName) {
        this.elementName = elementName;
    }

    @Override
    protected CameraListItem doParse(XmlPullParser parser) throws XmlPullParserException, IOException {
        CameraListItem response = new CameraListItem();

        final int startingDepth = parser.getDepth();
        while (true) {
            final int event = parser.getEventType();

            if (event == XmlPullParser.START_TAG) {
                String name = parser.getName();
                if (name.equals(elementName)) {
                    parseAttributes(response, parser);
                }
                else if (name.equals("ptp")) {
                    response.setPanTiltPresets(new PanTiltPresetsListParser().parse(parser));
                }
                else if (name.equals("ptpi")) {
                    response.setPanTiltPresetItems(new PanTiltPresetListParser().parse(parser));
                }
                else if (name.equals("duav")) {
                    response.setDefaultUpstreamAudioVolume(new CameraVolumeInformationParser().parse(parser));
                }
            }
            else if (event == XmlPullParser.END_TAG && parser.getDepth() == startingDepth) {
                break;
            }
            parser.nextTag();
        }

        return response;
    }

    protected void parseAttributes(CameraListItem response, XmlPullParser parser) {
        // These attributes are read directly from XmlPullParser, which returns null for an absent
        // one: the string fields then hold null, and the boolean ones become false since
        // Boolean.parseBoolean(null) is false.
        response.setMacAddress(parser.getAttributeValue(null, "ma"));
        response.setCameraDescription(parser.getAttributeValue(null, "cd"));
        response.setSupportsPanTilt(Boolean.parseBoolean(parser.getAttributeValue(null, "spt")));
        response.setLocalEndpoint(parser.getAttributeValue(null, "le"));
        response.setPublicEndpoint(parser.getAttributeValue(null, "pe"));
        response.setVpnEndpoint(parser.getAttributeValue(null, "ve"));
        response.setLogin(parser.getAttributeValue(null, "l"));
        response.setPassword(parser.getAttributeValue(null, "p"));
        response.setLocalConnectionMayWork(Boolean.parseBoolean(parser.getAttributeValue(null, "lcmw")));
        response.setSupportsRecordNow(Boolean.parseBoolean(parser.getAttributeValue(null, "srn")));
        response.setSupportsCenterCamera(Boolean.parseBoolean(parser.getAttributeValue(null, "scc")));
        // Device id passes its default -1 through getAttributeValue before Integer.parseInt, so
        // the resulting text must be an integer.
        response.setDeviceId(Integer.parseInt(getAttributeValue(parser, null, "did", -1)));
        response.setCameraSessionToken(getString(parser, "sid", ""));
        response.setLocalRtspEndpoint(getString(parser, "lre", ""));
        response.setPublicRtspEndpoint(getString(parser, "pre", ""));
        response.setVpnRtspEndpoint(getString(parser, "re", ""));
        response.setLocalUpstreamAudioEndpoint(getString(parser, "luae", ""));
        response.setPublicUpstreamAudioEndpoint(getString(parser, "puae", ""));
        response.setVpnUpstreamAudioEndpoint(getString(parser, "uae", ""));
        // From here the helper defaults apply. RTSP, MJPEG and mobile-resolution support default
        // to true and the other capability flags to false. Endpoints and the token expiry default
        // to empty strings, connection type to 0 and the zoom threshold to -1.0.
        response.setSupportsRtspStreaming(getBoolean(parser, "srt", true));
        response.setSupportsMJpegStreaming(getBoolean(parser, "smj", true));
        response.setCameraSessionTokenExpirationTimeUtc(getString(parser, "cstet", ""));
        response.setSupportsDownStreamAudio(getBoolean(parser, "sdsa", false));
        response.setSupportsUpstreamAudio(getBoolean(parser, "susa", false));
        response.setStreamConnectionType(getInteger(parser, "sct", 0));
        response.setSupportsMobileResolutionCommands(getBoolean(parser, "sclvrfm", true));
        response.setDirectConnectionMayWork(getBoolean(parser, "dcmw", false));
        response.setDirectEndpoint(getString(parser, "de", ""));
        response.setRtspDirectEndpoint(getString(parser, "dre", ""));
        response.setDirectUpstreamAudioEndpoint(getString(parser, "duae", ""));
        response.setSupportsEnhancedMode(getBoolean(parser, "sem" , false));
        response.setEnhancedModeZoomThreshold(getDouble(parser, "emzt", -1.0));
        response.setIsInEnhancedMode(getBoolean(parser, "iiem", false));
    }
}
