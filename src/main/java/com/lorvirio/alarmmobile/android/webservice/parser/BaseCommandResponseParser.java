/*
 * Reads a command reply that has only the shared response attributes. The caller supplies the root
 * element's name, so one class serves any command whose reply adds nothing of its own.
 */
package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.BaseCommandResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/** Reads a command answer that holds only the common attributes, under the given element name. */
public class BaseCommandResponseParser extends BaseResponseParser<BaseCommandResponse> {
    /**
     * Set once in the constructor. The reply must sit under an element with this exact name.
     */
    private final String mRootName;

    public BaseCommandResponseParser(String rootName) {
        mRootName = rootName;
    }

    @Override
    protected BaseCommandResponse doParse(XmlPullParser parser) throws XmlPullParserException, IOException {
        // A new response object on every parse, so one parser instance can read several replies in
        // turn.
        BaseCommandResponse response = new BaseCommandResponse();
        parseResponse(mRootName, response, parser);
        return response;
    }
}
