/*
 * Reads the "gscr" reply into a SavedClipResponse: doParse passes the root to the base
 * parseResponse, and parseAttributes adds the clip-found flag to the shared attributes.
 */
package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.SavedClipResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads the clip reply, whose root element is "gscr"; "scf" tells whether the clip was found.
 */
public class SavedClipResponseParser extends BaseResponseParser<SavedClipResponse> {

    @Override
    protected SavedClipResponse doParse(XmlPullParser parser) throws XmlPullParserException, IOException {
        final SavedClipResponse response = new SavedClipResponse();
        parseResponse("gscr", response, parser);
        return response;
    }

    @Override
    protected void parseAttributes(SavedClipResponse response, XmlPullParser parser) {
        super.parseAttributes(response, parser);
        // An absent "scf" reads as false, the same default the rename reply parser uses.
        response.setSavedClipFound(getBoolean(parser, "scf", false));
    }
}
