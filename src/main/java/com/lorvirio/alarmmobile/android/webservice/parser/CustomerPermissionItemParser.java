/*
 * Builds a CustomerPermissionItem from a subtree. The "cp" element provides customer id, unit
 * description, time zone, customer token and distance unit, and a "pl" child goes to
 * PermissionItemListParser for the permission list. The loop advances with nextTag and ends on the
 * END_TAG at the depth recorded when it began.
 */
package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.CustomerPermissionItem;
import com.lorvirio.alarmmobile.corewebservice.parser.BaseParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

@SuppressWarnings("all")
public class CustomerPermissionItemParser extends BaseParser<CustomerPermissionItem> {

    @Override
    protected CustomerPermissionItem doParse(XmlPullParser parser) throws XmlPullParserException, IOException {
        CustomerPermissionItem response = new CustomerPermissionItem();

        final int startingDepth = parser.getDepth();
        while (true) {
            final int event = parser.getEventType();

            if (event == XmlPullParser.START_TAG) {
                String name = parser.getName();
                if (name.equals("cp")) {
                    parseAttributes(response, parser);
                }
                else if (name.equals("pl")) {
                    response.setPermissions(new PermissionItemListParser().parse(parser));
                }
            }
            else if (event == XmlPullParser.END_TAG && parser.getDepth() == startingDepth) {
                break;
            }
            parser.nextTag();
        }

        return response;
    }

    protected void parseAttributes(CustomerPermissionItem response, XmlPullParser parser) {
        // cid is required, because a missing attribute comes back null from XmlPullParser and
        // Integer.parseInt then throws NumberFormatException. ud and zitz are stored as null when
        // absent.
        response.setCustomerId(Integer.parseInt(parser.getAttributeValue(null, "cid")));
        response.setUnitDescription(parser.getAttributeValue(null, "ud"));
        response.setZoneInfoTimeZone(parser.getAttributeValue(null, "zitz"));
        // The token defaults to null and the distance unit to 0.
        response.setCustomerToken(getString(parser, "ct", null));
        response.setDistanceUnit(getInteger(parser, "du", 0));
    }


}
