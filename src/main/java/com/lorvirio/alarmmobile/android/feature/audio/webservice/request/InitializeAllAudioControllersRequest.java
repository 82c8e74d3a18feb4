package com.lorvirio.alarmmobile.android.feature.audio.webservice.request;

import com.lorvirio.alarmmobile.android.feature.audio.webservice.parser.GetAudioControllersResponseParser;
import com.lorvirio.alarmmobile.android.feature.audio.webservice.response.GetAudioControllersResponse;
import com.lorvirio.alarmmobile.android.webservice.request.BaseTokenRequest;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Asks the server to look for and set up every audio controller it can reach for the customer
 * (for example Sonos players on the account). The answer is the controller list as the server
 * knows it at that moment; controllers found later show up through polling GetAudioControllersRequest.
 */
public class InitializeAllAudioControllersRequest extends BaseTokenRequest<GetAudioControllersResponse> {

    public InitializeAllAudioControllersRequest(int customerId) {
        super(customerId);
    }

    @Override
    protected GetAudioControllersResponse doParseXml(XmlPullParser parser) throws XmlPullParserException, IOException {
        // The answer has the "gacr" shape, so it is read by the same parser as the controller
        // list.
        return new GetAudioControllersResponseParser().parse(parser);
    }

    @Override
    protected String getAction() {
        return "InitializeAllAudioControllers";
    }
}
