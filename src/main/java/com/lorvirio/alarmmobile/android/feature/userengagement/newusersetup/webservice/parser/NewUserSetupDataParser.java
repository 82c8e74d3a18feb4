/*
 * Builds a NewUserSetupData from a pull parser positioned on an XML element. doParse steps tag by
 * tag, copying the attributes of a "nusd" start tag through parseAttributes and handing an "nssl"
 * start tag to NotificationSubscriptionListParser, until it reaches the end tag at its starting
 * depth.
 */
package com.lorvirio.alarmmobile.android.feature.userengagement.newusersetup.webservice.parser;

import com.lorvirio.alarmmobile.android.feature.userengagement.newusersetup.businessobject.NewUserSetupData;
import com.lorvirio.alarmmobile.corewebservice.parser.BaseParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class NewUserSetupDataParser extends BaseParser<NewUserSetupData> {

    @Override
    protected NewUserSetupData doParse(XmlPullParser parser) throws XmlPullParserException, IOException {
        NewUserSetupData newUserSetupData = new NewUserSetupData();

        // An end tag reports the same depth as its start tag, so recording the depth here
        // identifies the matching close; for example, starting at depth 1, a nested end tag at
        // depth 2 is passed over and the depth-1 end tag ends the loop.
        final int previousDepth = parser.getDepth();

        while (true) {
            int eventType = parser.getEventType();
            if (eventType == XmlPullParser.START_TAG) {
                String tagName = parser.getName();

                if (tagName.equals("nusd")) {
                    parseAttributes(newUserSetupData, parser);
                } else if (tagName.equals("nssl")) {
                    newUserSetupData.setNotificationSubscriptions(new NotificationSubscriptionListParser().parse(parser));
                }
            } else if (eventType == XmlPullParser.END_TAG) {
                // Stop at the end tag of the element the parser started on
                if (parser.getDepth() == previousDepth) {
                    break;
                }
            }

            // nextTag skips whitespace and moves to the next start or end tag, throwing
            // XmlPullParserException on any other content, so each iteration sees only tags.
            parser.nextTag();
        }

        return newUserSetupData;
    }

    protected void parseAttributes(NewUserSetupData newUserSetupData, XmlPullParser parser) throws IOException, XmlPullParserException {
        newUserSetupData.setGeoFenceLatitude(getDouble(parser, "gfla", 0.0));
        newUserSetupData.setGeoFenceLongitude(getDouble(parser, "gflo", 0.0));

        newUserSetupData.setMinRadius(getDouble(parser, "minr", -1.0));
        newUserSetupData.setDefaultRadius(getDouble(parser, "defr", -1.0));
        newUserSetupData.setMaxRadius(getDouble(parser, "maxr", -1.0));

        newUserSetupData.setIsPrimaryLogin(getBoolean(parser, "ipl", false));
        newUserSetupData.setIsCommercial(getBoolean(parser, "ic", false));

        newUserSetupData.setStreetAddress(getString(parser, "sa", ""));
    }
}
