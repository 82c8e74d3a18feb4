/*
 * Sends the discovery action for a customer. It reads the "ssdpr" answer with an anonymous parser
 * that adds no fields of its own, so the result carries only what the base response parser reads.
 */
package com.lorvirio.alarmmobile.android.feature.audio.webservice.request;

import com.lorvirio.alarmmobile.android.feature.audio.webservice.response.StartSSDPDiscoveryResponse;
import com.lorvirio.alarmmobile.android.webservice.parser.BaseResponseParser;
import com.lorvirio.alarmmobile.android.webservice.request.BaseTokenRequest;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Asks the account's gateway to search the home network for Sonos players; the "ssdpr" answer
 * only says whether the search started.
 */
public class StartSSDPDiscoveryRequest extends BaseTokenRequest<StartSSDPDiscoveryResponse> {

    public StartSSDPDiscoveryRequest(int customerId) {
        super(customerId);
    }

    @Override
    protected StartSSDPDiscoveryResponse doParseXml(XmlPullParser parser) throws XmlPullParserException, IOException {
        // A parser is built per answer; parseResponse finds the root tag by the given name.
        return new BaseResponseParser<StartSSDPDiscoveryResponse>() {
            @Override
            protected StartSSDPDiscoveryResponse doParse(XmlPullParser xpp) throws XmlPullParserException, IOException {
                StartSSDPDiscoveryResponse response = new StartSSDPDiscoveryResponse();
                parseResponse("ssdpr", response, xpp);
                return response;
            }
        }.parse(parser);
    }

    @Override
    protected String getAction() {
        return "StartSSDPDiscovery";
    }
}
