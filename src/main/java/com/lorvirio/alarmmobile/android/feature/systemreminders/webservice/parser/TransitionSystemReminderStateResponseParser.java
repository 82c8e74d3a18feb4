/*
 * Parses the reply to a reminder state transition. The base parser's parseResponse is given the
 * root tag "tsrsr", and child nodes reach parseInnerNode by name. There an "sr" node becomes the
 * reminder list, parsed with the default "sri" entry tag.
 */
package com.lorvirio.alarmmobile.android.feature.systemreminders.webservice.parser;

import com.lorvirio.alarmmobile.android.feature.systemreminders.webservice.response.TransitionSystemReminderStateResponse;
import com.lorvirio.alarmmobile.android.webservice.parser.BaseResponseParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class TransitionSystemReminderStateResponseParser extends BaseResponseParser<TransitionSystemReminderStateResponse> {

    @Override
    protected TransitionSystemReminderStateResponse doParse(XmlPullParser parser) throws XmlPullParserException, IOException {

        TransitionSystemReminderStateResponse response = new TransitionSystemReminderStateResponse();
        parseResponse("tsrsr", response, parser);
        return response;
    }

    @Override
    protected void parseInnerNode(String nodeName, TransitionSystemReminderStateResponse response, XmlPullParser parser) throws IOException, XmlPullParserException {

        // Only "sr" is handled here. Every other node goes to the base class, so nodes the base
        // response knows about are still read.
        switch (nodeName) {

            case "sr":
                response.setSystemReminderItems(new SystemReminderItemListParser().parse(parser));
                break;

            default:
                super.parseInnerNode(nodeName, response, parser);
                break;
        }
    }
}
