/*
 * Parses the answer that starts a doorbell camera install. parseResponse walks the "ssir" element,
 * and parseInnerNode turns its "ccl" child into the list of install commands stored on the
 * response.
 */
package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.StartSkybellInstallationResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/** Reads the "ssir" answer: its "ccl" list of install commands, one "cc" element each. */
public class StartSkybellInstallationResponseParser extends BaseResponseParser<StartSkybellInstallationResponse> {

    @Override
    protected StartSkybellInstallationResponse doParse(XmlPullParser parser) throws XmlPullParserException, IOException {
        StartSkybellInstallationResponse response = new StartSkybellInstallationResponse();
        parseResponse("ssir", response, parser);
        return response;
    }

    @Override
    protected void parseInnerNode(String name, StartSkybellInstallationResponse response, XmlPullParser parser) throws IOException, XmlPullParserException {
        if (name.equals("ccl")) {
            // A generic ListParser is built for each call. It collects each "cc" child through
            // WirelessCameraInstallCommandListItemParser.
            response.setCommands(new ListParser<>("cc", new WirelessCameraInstallCommandListItemParser()).parse(parser));
        } else {
            // Children other than "ccl" fall through to the base class, so its handling of shared
            // nodes still applies.
            super.parseInnerNode(name, response, parser);
        }
    }
}
