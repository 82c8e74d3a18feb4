/*
 * Requests the GetDigitalLocker action for a customer, adding no post fields beyond what the base
 * class adds for the customer id, and parses the reply into a GetDigitalLockerResponse.
 */
package com.lorvirio.alarmmobile.android.webservice.request;

import com.lorvirio.alarmmobile.android.webservice.parser.GetDigitalLockerResponseParser;
import com.lorvirio.alarmmobile.android.webservice.response.GetDigitalLockerResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Asks for the items of the customer's digital locker.
 */
public class GetDigitalLockerRequest extends BaseTokenRequest<GetDigitalLockerResponse> {

    public GetDigitalLockerRequest(int customerId) {
        super(customerId);
    }

    @Override
    protected GetDigitalLockerResponse doParseXml(XmlPullParser parser) throws XmlPullParserException, IOException {
        // A new parser instance reads each reply from the pull parser passed in.
        return new GetDigitalLockerResponseParser().parse(parser);
    }

    @Override
    protected String getAction() {
        return "GetDigitalLocker";
    }
}
