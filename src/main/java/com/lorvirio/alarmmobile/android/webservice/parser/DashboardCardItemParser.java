/*
 * Maps the current tag's attributes to a DashboardCardListItem with card type, selection flag and
 * user-editable flag, without reading children.
 */
package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.DashboardCardListItem;
import com.lorvirio.alarmmobile.corewebservice.parser.BaseParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

@SuppressWarnings("all")
public class DashboardCardItemParser extends BaseParser<DashboardCardListItem>{

    @Override
    protected DashboardCardListItem doParse(XmlPullParser parser) throws XmlPullParserException, IOException {
        DashboardCardListItem response = new DashboardCardListItem();
        parseAttributes(response, parser);
        return response;
    }

    protected void parseAttributes(DashboardCardListItem response, XmlPullParser parser) {
        // dct must be present and numeric, or Integer.parseInt throws. A missing s reads as false,
        // whereas iue passes its default true through getAttributeValue before
        // Boolean.parseBoolean.
        response.setCardType(Integer.parseInt(parser.getAttributeValue(null, "dct")));
        response.setSelected(Boolean.parseBoolean(parser.getAttributeValue(null, "s")));
        response.setIsUserEditable(Boolean.parseBoolean(getAttributeValue(parser, null, "iue", true)));
    }
}
