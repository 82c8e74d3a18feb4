/*
 * Plugs SVRDynamicPlaybackUrlFormatStringMapParser into ArrayListParser so that each puemi element
 * becomes one SVRDynamicPlaybackUrlFormatStringMap. A fresh item parser is created for each
 * element.
 */
package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.SVRDynamicPlaybackUrlFormatStringMap;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SVRDynamicPlaybackUrlFormatStringMapListParser
        extends ArrayListParser<SVRDynamicPlaybackUrlFormatStringMap> {
    @Override
    protected SVRDynamicPlaybackUrlFormatStringMap doParseListElement(XmlPullParser parser)
            throws IOException, XmlPullParserException {
        return new SVRDynamicPlaybackUrlFormatStringMapParser().parse(parser);
    }

    @Override
    protected String getListElementName() {
        // This is the same tag name the item parser matches before reading attributes.
        return "puemi";
    }
}
