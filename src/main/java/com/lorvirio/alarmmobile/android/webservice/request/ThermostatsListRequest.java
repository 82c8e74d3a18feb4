package com.lorvirio.alarmmobile.android.webservice.request;

import com.lorvirio.alarmmobile.android.webservice.parser.GetThermostatsListResponseParser;
import com.lorvirio.alarmmobile.android.webservice.response.GetThermostatsListResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Fetches the thermostats and remote temperature sensors of the customer. The two flags ask the
 * server to add each thermostat's schedules and to read the devices again instead of answering
 * from its last known state.
 */
public class ThermostatsListRequest extends BaseTokenRequest<GetThermostatsListResponse>
{
    public ThermostatsListRequest(int customerId, boolean includeSchedules, boolean refreshFromDevices)
    {
        super(customerId);
        // Both flags are always sent, as "true" or "false", so false is stated explicitly rather
        // than left out.
        setPostData("IncludeSchedules", Boolean.toString(includeSchedules));
        setPostData("RefreshFromDevices", Boolean.toString(refreshFromDevices));
    }

    @Override
    protected GetThermostatsListResponse doParseXml(XmlPullParser xpp) throws XmlPullParserException, IOException
    {
        // SetThermostatModeRequest uses the same parser, with "stmr" in place of this string.
        return new GetThermostatsListResponseParser("gtlr").parse(xpp);
    }

    @Override
    protected String getAction()
    {
        return "GetThermostatsList";
    }
}
