/*
 * Builds a DeviceItem from one element. Four attributes are read first, and then the nested device
 * type list is parsed from the same parser position, since reading attributes does not move the
 * parser.
 */
package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.DeviceItem;
import com.lorvirio.alarmmobile.corewebservice.parser.BaseParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class DeviceItemParser extends BaseParser<DeviceItem> {

    /***********************************
     * BaseParser overrides
     ***********************************/

    protected DeviceItem doParse(XmlPullParser parser) throws XmlPullParserException, IOException {
        DeviceItem response = new DeviceItem();

        parseAttributes(response, parser);
        // This comes after parseAttributes so that the attributes are taken while the parser still
        // sits on the start tag that carries them.
        response.setDeviceTypes(new DeviceTypesListParser().parse(parser));

        return response;
    }

    protected void parseAttributes(DeviceItem response, XmlPullParser parser) {
        // did, dp and dt go through Integer.parseInt, so each must be present and numeric or a
        // NumberFormatException ends the parse; dd is null if absent.
        response.setDeviceId(Integer.parseInt(parser.getAttributeValue(null, "did")));
        response.setDeviceDescription(parser.getAttributeValue(null, "dd"));
        response.setDevicePartition(Integer.parseInt(parser.getAttributeValue(null, "dp")));
        response.setDeviceType(Integer.parseInt(parser.getAttributeValue(null, "dt")));
    }
}
