/*
 * Requests the GetDashboardCardSettings action with only the customer id and hands the XML reply
 * to GetDashboardCardSettingsResponseParser, returning the GetDashboardCardSettingsResponse it
 * builds.
 */
package com.lorvirio.alarmmobile.android.webservice.request;

import com.lorvirio.alarmmobile.android.webservice.parser.GetDashboardCardSettingsResponseParser;
import com.lorvirio.alarmmobile.android.webservice.response.GetDashboardCardSettingsResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Fetches the account's dashboard cards in their order, each shown or hidden.
 */
public class GetDashboardCardSettingsRequest extends BaseTokenRequest<GetDashboardCardSettingsResponse>
{
    public GetDashboardCardSettingsRequest(int customerId)
    {
        super(customerId);
    }

    @Override
    protected GetDashboardCardSettingsResponse doParseXml(XmlPullParser xpp) throws XmlPullParserException, IOException
    {
        // The returned object is exactly what the parser built, since this request sets nothing
        // further on it.
        return new GetDashboardCardSettingsResponseParser().parse(xpp);
    }

    @Override
    protected String getAction()
    {
        return "GetDashboardCardSettings";
    }
}
