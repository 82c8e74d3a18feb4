/*
 * Builds a HomeViewDataItem from attributes of the XML element the pull parser currently stands
 * on. doParse creates an empty item and hands it to parseAttributes, which copies each attribute
 * into one setter on the item.
 */
package com.lorvirio.alarmmobile.android.feature.homeview.webservice.parser;

import com.lorvirio.alarmmobile.android.feature.homeview.webservice.businessobject.HomeViewDataItem;
import com.lorvirio.alarmmobile.corewebservice.parser.BaseParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Handles parsing a {@link HomeViewDataItem}.
 */
public class HomeViewDataItemParser extends BaseParser<HomeViewDataItem> {

    @Override
    protected HomeViewDataItem doParse(XmlPullParser parser) throws XmlPullParserException, IOException {

        final HomeViewDataItem response = new HomeViewDataItem();

        parseAttributes(response, parser);

        return response;
    }

    /**
     * Being protected and non-final, this method can be overridden to read more attributes. Each
     * getter call passes a default value with the attribute name: -1 for the customer id, false
     * for the setup flag and an empty string for every text field.
     */
    protected void parseAttributes(HomeViewDataItem response, XmlPullParser parser) throws IOException, XmlPullParserException {
        response.setCustomerId(getInteger(parser, "hvcid", -1));
        response.setHomeViewIsSetup(getBoolean(parser, "hvisu", false));
        response.setHomeViewDeviceData(getString(parser, "hvdd", ""));
        response.setHomeViewFloorPlanFloors(getString(parser, "hvfpf", ""));
        response.setHomeViewFloorPlanLabels(getString(parser, "hvfpl", ""));
        response.setHomeViewFloorPlanDevices(getString(parser, "hvfpd", ""));
        response.setmHomeViewWebViewUrl(getString(parser, "hvwvurl", ""));
    }
}
