/*
 * Reads one mapping element into a WirelessInstallEnumToFlagMapping, taking the en attribute as an
 * integer and the fl attribute as text. The constructor takes an element name that each instance
 * keeps for its lifetime.
 */
package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.WirelessInstallEnumToFlagMapping;
import com.lorvirio.alarmmobile.corewebservice.parser.BaseParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class FlagToEnumMappingListItemParser extends BaseParser<WirelessInstallEnumToFlagMapping> {

    /***********************************
     * Member Variables
     ***********************************/

    private String mListItemName = null;

    /***********************************
     * Constructor
     ***********************************/

    public FlagToEnumMappingListItemParser(String listElementName) {
        // Set once here from the caller's argument; nothing else in this class assigns it.
        mListItemName = listElementName;
    }

    /***********************************
     * BaseParser overrides
     ***********************************/

    protected WirelessInstallEnumToFlagMapping doParse(XmlPullParser parser) throws XmlPullParserException, IOException {
        WirelessInstallEnumToFlagMapping response = new WirelessInstallEnumToFlagMapping();

        parseAttributes(response, parser);

        return response;
    }

    protected void parseAttributes(WirelessInstallEnumToFlagMapping response, XmlPullParser parser) {
        // en is converted by Integer.parseInt from the helper's String result, with 0 as the
        // fallback argument; fl stays text with "" as its fallback.
        response.setmEnum(Integer.parseInt(getAttributeValue(parser, null, "en", 0)));
        response.setmMapping(getAttributeValue(parser, null, "fl", ""));
    }
}
