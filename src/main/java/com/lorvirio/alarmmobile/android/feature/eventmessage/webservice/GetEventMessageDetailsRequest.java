/*
 * Requests the details of one event message for a customer. Unlike the dismiss and stats calls it
 * extends the raw-bytes request base. The raw bytes it holds are passed to the details parser,
 * which attaches them to the parsed item as its image bytes.
 */
package com.lorvirio.alarmmobile.android.feature.eventmessage.webservice;

import com.lorvirio.alarmmobile.android.webservice.request.BaseRawBytesRequest;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class GetEventMessageDetailsRequest extends BaseRawBytesRequest<GetEventMessageDetailsResponse> {

    public GetEventMessageDetailsRequest(int customerId, int eventMessageId) {
        super(customerId);
        setPostData("EventMessageId", Integer.toString(eventMessageId));
    }

    @Override
    protected GetEventMessageDetailsResponse doParseXml(XmlPullParser parser) throws XmlPullParserException, IOException {
        final GetEventMessageDetailsResponse response = new GetEventMessageDetailsResponseParser(getRawBytes()).parse(parser);
        return response;
    }

    /**
     * Overridden with an empty body, so this call stores nothing through cacheRequest.
     */
    @Override
    protected void cacheRequest(byte[] responseBytes) {
        // Do not cache this request
    }

    @Override
    protected String getAction() {
        return "GetEventMessageDetails";
    }
}
