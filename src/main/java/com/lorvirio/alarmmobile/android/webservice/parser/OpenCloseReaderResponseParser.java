/*
 * Builds an OpenCloseReaderResponse by handing the "ocrr" root to the base parseResponse; no
 * attributes or children beyond the base handling are read.
 */
package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.OpenCloseReaderResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/** Reads the "ocrr" element. */
public class OpenCloseReaderResponseParser extends BaseResponseParser<OpenCloseReaderResponse>
{
    @Override
    protected OpenCloseReaderResponse doParse(XmlPullParser parser) throws XmlPullParserException, IOException
    {
        OpenCloseReaderResponse response = new OpenCloseReaderResponse();
        // Only the shared response fields end up set.
        parseResponse("ocrr", response, parser);
        return response;
    }
}
