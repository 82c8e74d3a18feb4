/*
 * Requests GetTerms with only the customer id and returns the GetTermsResponse that
 * GetTermsResponseParser builds from the XML reply.
 */
package com.lorvirio.alarmmobile.android.webservice.request;

import com.lorvirio.alarmmobile.android.webservice.parser.GetTermsResponseParser;
import com.lorvirio.alarmmobile.android.webservice.response.GetTermsResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Asks the server for the billing terms and conditions text.
 */
public class GetTermsRequest extends BaseTokenRequest<GetTermsResponse>
{
    public GetTermsRequest(int customerId)
    {
        // No post fields are added here; the only input is the customer id handed to the base
        // class constructor.
        super(customerId);
    }

    @Override
    protected GetTermsResponse doParseXml(XmlPullParser xpp) throws XmlPullParserException, IOException
    {
        return new GetTermsResponseParser().parse(xpp);
    }

    @Override
    protected String getAction()
    {
        return "GetTerms";
    }
}
