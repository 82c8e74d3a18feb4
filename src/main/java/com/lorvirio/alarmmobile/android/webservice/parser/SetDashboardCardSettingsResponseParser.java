/*
 * Parses the answer to saving dashboard card settings. The base parser walks the "sdcsr" element,
 * and parseInnerNode hands the nested "dclio" card list to DashboardCardListParser and stores the
 * result on the response.
 */
package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.SetDashboardCardSettingsResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/** Reads the "sdcsr" element and the saved card list "dclio". */
public class SetDashboardCardSettingsResponseParser extends BaseResponseParser<SetDashboardCardSettingsResponse>
{
    @Override
    protected SetDashboardCardSettingsResponse doParse(XmlPullParser parser) throws XmlPullParserException, IOException
    {
        SetDashboardCardSettingsResponse response = new SetDashboardCardSettingsResponse();
        parseResponse("sdcsr", response, parser);
        return response;
    }

    @Override
    protected void parseInnerNode(String name, SetDashboardCardSettingsResponse response, XmlPullParser parser) throws IOException, XmlPullParserException
    {
        // With the constant first, a null name is false here and goes to the base class instead of
        // throwing.
        if ("dclio".equals(name))
        {
            // A new list parser is made for each "dclio" element met.
            response.setDashboardCardSettingsList(new DashboardCardListParser().parse(parser));
        }
        else
        {
            // Any other child element is left to the base class's handling.
            super.parseInnerNode(name, response, parser);
        }
    }
}
