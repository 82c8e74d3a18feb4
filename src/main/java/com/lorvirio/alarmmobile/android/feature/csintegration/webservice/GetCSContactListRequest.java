/*
 * Request under the action "GetCSContactList" that posts only the customer id, through
 * BaseTokenRequest. It turns the reply into a GetCSContactListResponse with a fresh
 * GetCSContactListResponseParser.
 */
package com.lorvirio.alarmmobile.android.feature.csintegration.webservice;

import com.lorvirio.alarmmobile.android.webservice.request.BaseTokenRequest;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Asks the central station, through the service, for the contacts it calls.
 */
public class GetCSContactListRequest extends BaseTokenRequest<GetCSContactListResponse> {

    public GetCSContactListRequest(int customerId) {
        super(customerId);
    }

    @Override
    protected GetCSContactListResponse doParseXml(XmlPullParser parser) throws XmlPullParserException, IOException {
        return new GetCSContactListResponseParser().parse(parser);
    }

    @Override
    protected String getAction() {
        return "GetCSContactList";
    }
}
