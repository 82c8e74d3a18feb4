/*
 * Builds a ProtectSavedClipsResponse by passing the "pscr" root to the base parseResponse; no
 * attributes or children of its own are read, so only the shared response fields are set.
 */
package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.ProtectSavedClipsResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads the protect reply, whose root element is "pscr".
 */
public class ProtectSavedClipsResponseParser extends BaseResponseParser<ProtectSavedClipsResponse> {

    @Override
    protected ProtectSavedClipsResponse doParse(XmlPullParser parser) throws XmlPullParserException, IOException {
        final ProtectSavedClipsResponse response = new ProtectSavedClipsResponse();
        parseResponse("pscr", response, parser);
        return response;
    }
}
