/*
 * Builds one SVRDynamicPlaybackUrlFormatStringMap by walking from an element's start tag to its
 * matching end tag. It reads puek and puefs whenever a puemi start tag is seen.
 */
package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.SVRDynamicPlaybackUrlFormatStringMap;
import com.lorvirio.alarmmobile.corewebservice.parser.BaseParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SVRDynamicPlaybackUrlFormatStringMapParser extends BaseParser<SVRDynamicPlaybackUrlFormatStringMap> {
    @Override
    protected SVRDynamicPlaybackUrlFormatStringMap doParse(XmlPullParser parser)
            throws XmlPullParserException, IOException {
        SVRDynamicPlaybackUrlFormatStringMap res = new SVRDynamicPlaybackUrlFormatStringMap();

        // Example: starting on a puemi start tag at depth 4 with no children, the next event is
        // its END_TAG at depth 4, so the loop ends after one attribute read. A self-closing tag
        // also yields this START_TAG then END_TAG pair.
        int targetDepth = parser.getDepth();
        while (true) {
            int eventType = parser.getEventType();

            if (eventType == XmlPullParser.START_TAG) {
                if (parser.getName().equals("puemi")) {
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

    protected void parseAttributes(SVRDynamicPlaybackUrlFormatStringMap res, XmlPullParser parser) {
        res.setPlaybackUrlEnumKey(getInteger(parser, "puek", -1));
        res.setPlaybackUrlEnumFormatString(getString(parser, "puefs", ""));
    }
}
