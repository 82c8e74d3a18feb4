/*
 * Builds a LoginNewResponse with its own event loop instead of the base parseResponse. Starting
 * from the current element, it dispatches each start tag by name: the root's attributes go to
 * parseAttributes, and the customer list, dashboard, setup data and each phone entry go to their
 * own parsers. The loop stops at the end tag found at the starting depth.
 */
package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.feature.userengagement.newusersetup.webservice.parser.NewUserSetupDataParser;
import com.lorvirio.alarmmobile.android.webservice.response.LoginNewResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parses the "lnr" element, the answer of a sign-in with password or login-as token: its
 * attributes, the "cpl" customer list, the optional "gdr" dashboard and, when the engagement
 * wizard is asked for, its "nusd" data and the old app's "pgd" phones.
 */
public class LoginNewResponseParser extends BaseLoginResponseParser<LoginNewResponse> {

    @Override
    protected LoginNewResponse doParse(XmlPullParser parser) throws XmlPullParserException, IOException {
        LoginNewResponse response = new LoginNewResponse();

        // Nested elements end deeper than this, so their end tags are passed over.
        final int startingDepth = parser.getDepth();
        while (true) {
            final int event = parser.getEventType();

            if (event == XmlPullParser.START_TAG) {
                String name = parser.getName();
                if (name.equals("lnr")) {
                    parseAttributes(response, parser);
                }
                else if (name.equals("cpl")) {
                    response.setCustomerPermissions(new CustomerPermissionItemListParser().parse(parser));
                }
                else if (name.equals("gdr")) {
                    response.setDashboardResponse(new DashboardResponseParser().parse(parser));
                }
                else if (name.equals("nusd")) {
                    response.setNewUserSetupData(new NewUserSetupDataParser().parse(parser));
                }
                else if (name.equals("pgd")) {
                    // Each "pgd" element adds one device to the response's list, so several may
                    // appear; the other tags each set a single value.
                    response.getPushGeoDevices().add(new PushGeoDeviceItemParser().parse(parser));
                }
            }
            else if (event == XmlPullParser.END_TAG && parser.getDepth() == startingDepth) {
                break;
            }
            // nextTag skips whitespace between tags, so each pass sees only a start or end tag.
            parser.nextTag();
        }

        return response;
    }

    @Override
    protected void parseAttributes(LoginNewResponse response, XmlPullParser parser) {
        super.parseAttributes(response, parser);

        // The token defaults to null, not an empty string like the other string attributes here.
        response.setSeamlessLoginToken(getString(parser, "slt", null));
        response.setDefaultCustomerId(getInteger(parser, "dcid", 0));
        response.setAccountSetupUrl(getString(parser, "asu", ""));
    }
}
