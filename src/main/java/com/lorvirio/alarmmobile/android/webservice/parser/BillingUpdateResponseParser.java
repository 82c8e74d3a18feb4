/*
 * Reads the answer to a billing change. The caller names the root element, and the base class
 * reads the common attributes before this class adds the error message. No child elements are
 * handled here, so any children are left to the base class's parseInnerNode.
 */
package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.BillingUpdateResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/** Reads the root element of a billing change's answer and its error message ("em"). */
public class BillingUpdateResponseParser extends BaseResponseParser<BillingUpdateResponse>
{
    private final String mRootName;

    public BillingUpdateResponseParser(String rootName)
    {
        mRootName = rootName;
    }

    @Override
    protected BillingUpdateResponse doParse(XmlPullParser parser) throws XmlPullParserException, IOException
    {
        BillingUpdateResponse response = new BillingUpdateResponse();
        parseResponse(mRootName, response, parser);
        return response;
    }

    @Override
    protected void parseAttributes(BillingUpdateResponse response, XmlPullParser parser)
    {
        // The common attributes are read before "em". A missing "em" gives an empty string, not
        // null.
        super.parseAttributes(response, parser);
        response.setErrorMessage(getString(parser, "em", ""));
    }
}
