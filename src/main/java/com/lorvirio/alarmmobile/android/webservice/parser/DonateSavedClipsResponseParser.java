/*
 * Reads the reply to donating saved clips under the fixed root "donscr". It adds one flag to the
 * common attributes and handles no child elements of its own.
 */
package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.DonateSavedClipsResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads the donate reply, whose root element is "donscr"; "scf" tells whether the clip was found.
 */
public class DonateSavedClipsResponseParser extends BaseResponseParser<DonateSavedClipsResponse> {

    @Override
    protected DonateSavedClipsResponse doParse(XmlPullParser parser) throws XmlPullParserException, IOException {
        final DonateSavedClipsResponse response = new DonateSavedClipsResponse();
        parseResponse("donscr", response, parser);
        return response;
    }

    @Override
    protected void parseAttributes(DonateSavedClipsResponse response, XmlPullParser parser) {
        super.parseAttributes(response, parser);
        // This is read after the common attributes. A missing "scf" gives false, so a reply that
        // leaves it out reads as clip not found.
        response.setSavedClipFound(getBoolean(parser, "scf", false));
    }
}
