/*
 * Reads the dashboard card settings reply "gdcsr". Its "dclio" child is passed to
 * DashboardCardListParser, which collects the "dcli" cards. Every other child is handled by the
 * base class. If "dclio" is absent, the list setter is not called.
 */
package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.GetDashboardCardSettingsResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/** Reads the "gdcsr" element and its card list "dclio". */
public class GetDashboardCardSettingsResponseParser extends BaseResponseParser<GetDashboardCardSettingsResponse>
{
    @Override
    protected GetDashboardCardSettingsResponse doParse(XmlPullParser parser) throws XmlPullParserException, IOException
    {
        GetDashboardCardSettingsResponse response = new GetDashboardCardSettingsResponse();
        parseResponse("gdcsr", response, parser);
        return response;
    }

    @Override
    protected void parseInnerNode(String name, GetDashboardCardSettingsResponse response, XmlPullParser parser) throws IOException, XmlPullParserException
    {
        if ("dclio".equals(name))
        {
            // The list parser starts on the "dclio" start tag and returns once it reaches that
            // tag's end.
            response.setDashboardCardSettingsList(new DashboardCardListParser().parse(parser));
        }
        else
        {
            super.parseInnerNode(name, response, parser);
        }
    }
}
