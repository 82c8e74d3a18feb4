/*
 * Parses the readers list answer: the base parser walks the "grlr" element and hands each child
 * here. "ril" gets its own parser, and any other child goes back to the base handling.
 */
package com.lorvirio.alarmmobile.android.feature.accesscontrol.webservice.parser;

import com.lorvirio.alarmmobile.android.feature.accesscontrol.webservice.response.GetReadersListResponse;
import com.lorvirio.alarmmobile.android.webservice.parser.BaseResponseParser;
import com.lorvirio.alarmmobile.android.webservice.parser.ReaderItemListParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads the "grlr" element; its "ril" child holds the readers.
 */
public class GetReadersListResponseParser extends BaseResponseParser<GetReadersListResponse>
{
    @Override
    protected GetReadersListResponse doParse(XmlPullParser parser) throws XmlPullParserException, IOException
    {
        GetReadersListResponse response = new GetReadersListResponse();
        parseResponse("grlr", response, parser);
        return response;
    }

    @Override
    protected void parseInnerNode(String elementName, GetReadersListResponse response, XmlPullParser parser) throws IOException, XmlPullParserException
    {
        if ("ril".equals(elementName))
        {
            // Replaces the response's default empty list with the parsed one; without a "ril"
            // child the list stays empty.
            response.setReaderItems(new ReaderItemListParser().parse(parser));
        }
        else
        {
            super.parseInnerNode(elementName, response, parser);
        }
    }
}
