/*
 * Builds a SeamlessLoginNewResponse by walking the "slnr" element tag by tag. The base login
 * parser reads the shared attributes, and this class adds the default customer id and setup URL. A
 * nested "cpl" element goes to the customer permission list parser.
 */
package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.SeamlessLoginNewResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parses the "slnr" element, the whole answer of a seamless login or nested in a token request's
 * answer; stops on its end tag.
 */
public class SeamlessLoginNewResponseParser extends BaseLoginResponseParser<SeamlessLoginNewResponse> {

    @Override
    protected SeamlessLoginNewResponse doParse(XmlPullParser parser) throws XmlPullParserException, IOException {
        SeamlessLoginNewResponse response = new SeamlessLoginNewResponse();

        // Depth of the opening tag. XmlPull gives a start tag and its matching end tag the same
        // depth, so an end tag at this depth closes the element itself.
        final int startingDepth = parser.getDepth();
        while (true) {
            // The first pass sees the tag the caller left the parser on, so the "slnr" attributes
            // are read before any move.
            final int event = parser.getEventType();

            if (event == XmlPullParser.START_TAG) {
                String name = parser.getName();
                if (name.equals("slnr")) {
                    parseAttributes(response, parser);
                }
                else if (name.equals("cpl")) {
                    response.setCustomerPermissions(new CustomerPermissionItemListParser().parse(parser));
                }
            }
            else if (event == XmlPullParser.END_TAG && parser.getDepth() == startingDepth) {
                break;
            }
            // Moves to the next start or end tag, skipping whitespace between tags. Children other
            // than "slnr" and "cpl" are stepped through this way without being read.
            parser.nextTag();
        }

        return response;
    }

    @Override
    protected void parseAttributes(SeamlessLoginNewResponse response, XmlPullParser parser) {
        // Reads the attributes every login answer shares before adding the two below.
        super.parseAttributes(response, parser);

        // A missing "dcid" gives 0, and a missing "asu" gives an empty string.
        response.setDefaultCustomerId(getInteger(parser, "dcid", 0));
        response.setAccountSetupUrl(getString(parser, "asu", ""));
    }
}
