/*
 * Request that asks for a customer's access control readers and parses the answer into a
 * GetReadersListResponse. It sends nothing but what the base request adds for the customer.
 */
package com.lorvirio.alarmmobile.android.feature.accesscontrol.webservice.request;

import com.lorvirio.alarmmobile.android.feature.accesscontrol.webservice.parser.GetReadersListResponseParser;
import com.lorvirio.alarmmobile.android.feature.accesscontrol.webservice.response.GetReadersListResponse;
import com.lorvirio.alarmmobile.android.webservice.request.BaseTokenRequest;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Request for the account's access control readers.
 */
public class ReadersListRequest extends BaseTokenRequest<GetReadersListResponse>
{
    public ReadersListRequest(int customerId)
    {
        super(customerId);
    }

    @Override
    protected GetReadersListResponse doParseXml(XmlPullParser parser) throws XmlPullParserException, IOException
    {
        // A new parser is made for each answer.
        return new GetReadersListResponseParser().parse(parser);
    }

    @Override
    protected String getAction()
    {
        return "GetReadersList";
    }
}
