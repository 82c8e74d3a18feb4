/*
 * Reads a lock list answer whose root element is named by the caller. The "loil" child goes to
 * LockItemListParser with item tag "loi". Other children go to the base class. Without "loil",
 * setLocksList is never called.
 */
package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.GetLocksListResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads a locks answer: the root element named by the caller, holding the locks in "loil" as in
 * the dashboard answer.
 */
public class GetLocksListResponseParser extends BaseResponseParser<GetLocksListResponse>
{
    /**
     * Set in the constructor and read on every parse as the root element name.
     */
    private String mRootName;

    public GetLocksListResponseParser(String rootName)
    {
        mRootName = rootName;
    }

    @Override
    protected GetLocksListResponse doParse(XmlPullParser parser) throws XmlPullParserException, IOException
    {
        GetLocksListResponse response = new GetLocksListResponse();
        parseResponse(mRootName, response, parser);
        return response;
    }

    @Override
    protected void parseInnerNode(String name, GetLocksListResponse response, XmlPullParser parser) throws IOException, XmlPullParserException
    {
        if (name.equals("loil"))
        {
            // Same list and item tags as in the doorbell camera answer, so both replies produce
            // lock items the same way.
            response.setLocksList(new LockItemListParser("loi").parse(parser));
        }
        else
        {
            super.parseInnerNode(name, response, parser);
        }
    }
}
