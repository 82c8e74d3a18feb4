/*
 * Asks for the customer's home view under the GetHomeViewData action and reads the answer with its
 * own parser.
 */
package com.lorvirio.alarmmobile.android.feature.homeview.webservice.request;

import com.lorvirio.alarmmobile.android.feature.homeview.webservice.parser.GetHomeViewDataResponseParser;
import com.lorvirio.alarmmobile.android.feature.homeview.webservice.response.GetHomeViewDataResponse;
import com.lorvirio.alarmmobile.android.webservice.request.BaseTokenRequest;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Fetches the customer's home view: its page and its floor plan and device data.
 */
public class GetHomeViewDataRequest extends BaseTokenRequest<GetHomeViewDataResponse> {

    public GetHomeViewDataRequest(int customerId) {
        // Only the customer id is passed; this request adds no post fields of its own.
        super(customerId);
    }

    @Override
    protected GetHomeViewDataResponse doParseXml(XmlPullParser xpp) throws XmlPullParserException, IOException {
        // A new parser is made for each answer.
        return new GetHomeViewDataResponseParser().parse(xpp);
    }

    @Override
    protected String getAction() {
        return "GetHomeViewData";
    }
}
