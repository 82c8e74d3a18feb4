/*
 * Reads the "rscr" reply into a RenameSavedClipResponse: doParse passes the root to the base
 * parseResponse, and parseAttributes adds the clip-found flag to the shared attributes.
 */
package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.RenameSavedClipResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads the rename reply, whose root element is "rscr"; "scf" tells whether the clip was found.
 */
public class RenameSavedClipResponseParser extends BaseResponseParser<RenameSavedClipResponse> {

    @Override
    protected RenameSavedClipResponse doParse(XmlPullParser parser) throws XmlPullParserException, IOException {
        final RenameSavedClipResponse response = new RenameSavedClipResponse();
        parseResponse("rscr", response, parser);
        return response;
    }

    @Override
    protected void parseAttributes(RenameSavedClipResponse response, XmlPullParser parser) {
        // The base attributes are kept; this override only adds one more.
        super.parseAttributes(response, parser);
        // A reply without "scf" counts as clip not found.
        response.setSavedClipFound(getBoolean(parser, "scf", false));
    }
}
