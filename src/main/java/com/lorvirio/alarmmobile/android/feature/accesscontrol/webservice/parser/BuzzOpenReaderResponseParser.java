/*
 * Parses the buzz-open answer into a BuzzOpenReaderResponse.
 */
package com.lorvirio.alarmmobile.android.feature.accesscontrol.webservice.parser;

import com.lorvirio.alarmmobile.android.feature.accesscontrol.webservice.response.BuzzOpenReaderResponse;
import com.lorvirio.alarmmobile.android.webservice.parser.BaseResponseParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads the "borr" element.
 */
public class BuzzOpenReaderResponseParser extends BaseResponseParser<BuzzOpenReaderResponse>
{
    @Override
    protected BuzzOpenReaderResponse doParse(XmlPullParser parser) throws XmlPullParserException, IOException
    {
        BuzzOpenReaderResponse response = new BuzzOpenReaderResponse();
        // No parseInnerNode override is needed: the response has no fields of its own, so its
        // children are left to the base parser.
        parseResponse("borr", response, parser);
        return response;
    }
}
