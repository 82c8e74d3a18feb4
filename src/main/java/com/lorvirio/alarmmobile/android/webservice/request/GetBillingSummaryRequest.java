/*
 * Requests the GetBillingSummary action for a customer. Besides the customer id given to the base
 * class it sends no post fields, and its reply is parsed into a GetBillingSummaryResponse.
 */
package com.lorvirio.alarmmobile.android.webservice.request;

import com.lorvirio.alarmmobile.android.webservice.parser.GetBillingSummaryResponseParser;
import com.lorvirio.alarmmobile.android.webservice.response.GetBillingSummaryResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Asks for the customer's bill: the amounts due, the saved payment method and AutoPay.
 */
public class GetBillingSummaryRequest extends BaseTokenRequest<GetBillingSummaryResponse>
{
    public GetBillingSummaryRequest(int customerId)
    {
        super(customerId);
    }

    @Override
    protected GetBillingSummaryResponse doParseXml(XmlPullParser xpp) throws XmlPullParserException, IOException
    {
        // Each call parses with a fresh GetBillingSummaryResponseParser that reads from the pull
        // parser passed in.
        return new GetBillingSummaryResponseParser().parse(xpp);
    }

    @Override
    protected String getAction()
    {
        return "GetBillingSummary";
    }
}
