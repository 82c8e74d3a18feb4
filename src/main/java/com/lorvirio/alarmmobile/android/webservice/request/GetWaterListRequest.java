/*
 * Requests GetWaterList for a customer with no extra post fields and uses
 * GetWaterListResponseParser to parse the XML reply into one GetWaterListResponse.
 */
package com.lorvirio.alarmmobile.android.webservice.request;

import com.lorvirio.alarmmobile.android.webservice.parser.GetWaterListResponseParser;
import com.lorvirio.alarmmobile.android.webservice.response.GetWaterListResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Fetches the water valves, water sensors and sump pumps of the customer.
 */
public class GetWaterListRequest extends BaseTokenRequest<GetWaterListResponse>
{
    public GetWaterListRequest(int customerId)
    {
        super(customerId);
    }

    @Override
    protected GetWaterListResponse doParseXml(XmlPullParser xpp) throws XmlPullParserException, IOException
    {
        // Each reply gets a new parser, which reads from the pull parser it is given.
        return new GetWaterListResponseParser().parse(xpp);
    }

    @Override
    protected String getAction()
    {
        return "GetWaterList";
    }
}
