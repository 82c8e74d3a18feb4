/*
 * Reports to the server, through a customer's token-authenticated request, whether one event
 * message was viewed and whether it was clicked. Both flags go as separate true or false post
 * fields next to the message id, and the stats response parser reads the reply.
 */
package com.lorvirio.alarmmobile.android.feature.eventmessage.webservice;

import com.lorvirio.alarmmobile.android.webservice.request.BaseTokenRequest;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class UpdateEventMessageStatsRequest extends BaseTokenRequest<UpdateEventMessageStatsResponse> {

    public UpdateEventMessageStatsRequest(int customerId, int eventMessageId, boolean eventMessageViewed, boolean eventMessageClicked) {
        super(customerId);
        setPostData("EventMessageId", Integer.toString(eventMessageId));
        setPostData("EventMessageViewed", Boolean.toString(eventMessageViewed));
        // Both flags are always sent, so a false value is stated explicitly, not omitted.
        setPostData("EventMessageClicked", Boolean.toString(eventMessageClicked));
    }

    @Override
    protected UpdateEventMessageStatsResponse doParseXml(XmlPullParser parser) throws XmlPullParserException, IOException {
        final UpdateEventMessageStatsResponse response = new UpdateEventMessageStatsResponseParser().parse(parser);
        return response;
    }

    @Override
    protected String getAction() {
        return "UpdateEventMessageStats";
    }

}
