/*
 * Token request for the GetLightsList action for one customer. Its XML answer is read by a fresh
 * GetLightsListResponseParser into a GetLightsListResponse.
 */
package com.lorvirio.alarmmobile.android.feature.lights.webservice.request;

import com.lorvirio.alarmmobile.android.feature.lights.webservice.parser.GetLightsListResponseParser;
import com.lorvirio.alarmmobile.android.webservice.request.BaseTokenRequest;
import com.lorvirio.alarmmobile.android.webservice.response.GetLightsListResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Fetches the lights and light groups of the customer.
 */
public class LightsListRequest extends BaseTokenRequest<GetLightsListResponse> {

    public LightsListRequest(int customerId) {
        super(customerId);
    }

    @Override
    protected GetLightsListResponse doParseXml(XmlPullParser xpp) throws XmlPullParserException, IOException {
        // A new parser is needed on each call because the parser keeps the lists in fields that
        // are not reset between parses.
        return new GetLightsListResponseParser().parse(xpp);
    }

    @Override
    protected String getAction() {
        return "GetLightsList";
    }
}
