/*
 * Builds the token-authenticated call that dismisses one event message for a customer. It sends
 * the message id and a flag about future events of that type as post fields, and hands the reply
 * to its own response parser.
 */
package com.lorvirio.alarmmobile.android.feature.eventmessage.webservice;

import com.lorvirio.alarmmobile.android.webservice.request.BaseTokenRequest;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class DismissEventMessageRequest extends BaseTokenRequest<DismissEventMessageResponse> {

    public DismissEventMessageRequest(int customerId, int eventMessageId, boolean preventEventTypeInFuture) {
        super(customerId);
        setPostData("EventMessageId", Integer.toString(eventMessageId));
        // Boolean.toString sends the literal text true or false.
        setPostData("PreventEventTypeInFuture", Boolean.toString(preventEventTypeInFuture));
    }

    @Override
    protected DismissEventMessageResponse doParseXml(XmlPullParser parser) throws XmlPullParserException, IOException {
        final DismissEventMessageResponse response = new DismissEventMessageResponseParser().parse(parser);
        return response;
    }

    @Override
    protected String getAction() {
        return "DismissEventMessage";
    }

}
