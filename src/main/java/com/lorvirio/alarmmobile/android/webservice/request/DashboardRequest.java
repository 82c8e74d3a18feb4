/*
 * Sends the GetDashboard action with only the customer id that the base token request posts. It
 * parses the answer with DashboardResponseParser.
 */
package com.lorvirio.alarmmobile.android.webservice.request;

import com.lorvirio.alarmmobile.android.webservice.parser.DashboardResponseParser;
import com.lorvirio.alarmmobile.android.webservice.response.GetDashboardResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Fetches the dashboard answer ("gdr"): the account settings and the state of every device family.
 */
public class DashboardRequest extends BaseTokenRequest<GetDashboardResponse>
{
    public DashboardRequest(int customerId)
    {
        // No extra post fields; the customer id is the whole request.
        super(customerId);
    }

    @Override
    protected GetDashboardResponse doParseXml(XmlPullParser xpp) throws XmlPullParserException, IOException
    {
        // A new parser is made for each answer.
        return new DashboardResponseParser().parse(xpp);
    }

    @Override
    protected String getAction()
    {
        return "GetDashboard";
    }
}
