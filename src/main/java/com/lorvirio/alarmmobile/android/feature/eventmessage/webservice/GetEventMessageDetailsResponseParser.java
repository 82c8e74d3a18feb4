/*
 * Parses the details reply by starting the base parseResponse on gemdr. The parseInnerNode hook is
 * overridden here: an emiwi child goes to an EventMessageItemParser built with the raw bytes, and
 * any other node falls back to the base handling.
 */
package com.lorvirio.alarmmobile.android.feature.eventmessage.webservice;

import com.lorvirio.alarmmobile.android.webservice.parser.BaseResponseParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class GetEventMessageDetailsResponseParser extends BaseResponseParser<GetEventMessageDetailsResponse> {

    /**
     * Raw bytes from the request, held only to be passed on to each item parser this instance
     * creates.
     */
    private byte[] mRawBytes;

    public GetEventMessageDetailsResponseParser(byte[] rawBytes){
        super();
        mRawBytes = rawBytes;
    }

    @Override
    protected GetEventMessageDetailsResponse doParse(XmlPullParser parser) throws XmlPullParserException, IOException {
        final GetEventMessageDetailsResponse response = new GetEventMessageDetailsResponse();

        parseResponse("gemdr", response, parser);
        return response;
    }

    @Override
    protected void parseInnerNode(String nodeName, GetEventMessageDetailsResponse response, XmlPullParser parser) throws IOException, XmlPullParserException {
        switch (nodeName) {

            case "emiwi":
                response.setEventMessageItem(new EventMessageItemParser(mRawBytes).parse(parser));
                break;

            default:
                super.parseInnerNode(nodeName, response, parser);
                break;
        }
    }
}
