/*
 * Reads the reply to deleting saved clips. It chooses only the root tag and adds no fields, so the
 * response carries just what BaseResponseParser reads.
 */
package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.DeleteSavedClipsResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads the delete reply, whose root element is "dscr".
 */
public class DeleteSavedClipsResponseParser extends BaseResponseParser<DeleteSavedClipsResponse> {

    @Override
    protected DeleteSavedClipsResponse doParse(XmlPullParser parser) throws XmlPullParserException, IOException {
        final DeleteSavedClipsResponse response = new DeleteSavedClipsResponse();
        parseResponse("dscr", response, parser);
        return response;
    }
}
