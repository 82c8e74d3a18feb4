/*
 * Token-authenticated web-service request that asks for a customer's audio controllers list and
 * turns the XML reply into a GetAudioControllersResponse through
 * GetAudioControllersResponseParser.
 */
package com.lorvirio.alarmmobile.android.feature.audio.webservice.request;

import com.lorvirio.alarmmobile.android.feature.audio.webservice.parser.GetAudioControllersResponseParser;
import com.lorvirio.alarmmobile.android.feature.audio.webservice.response.GetAudioControllersResponse;
import com.lorvirio.alarmmobile.android.webservice.request.BaseTokenRequest;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class GetAudioControllersRequest extends BaseTokenRequest<GetAudioControllersResponse> {

    public GetAudioControllersRequest(int customerId) {
        // The one-argument form posts ForceUpdate as "false".
        this(customerId, false);
    }

    public GetAudioControllersRequest(int customerId, boolean forceUpdate) {
        super(customerId);

        // Boolean.toString gives the text "true" or "false", which is posted under ForceUpdate.
        setPostData("ForceUpdate", Boolean.toString(forceUpdate));
    }

    @Override
    protected GetAudioControllersResponse doParseXml(XmlPullParser parser) throws XmlPullParserException, IOException {
        // A fresh parser is built for each reply.
        return new GetAudioControllersResponseParser().parse(parser);
    }

    @Override
    protected String getAction() {
        // Action name handed to BaseTokenRequest for this call.
        return "GetAudioControllersList";
    }
}
