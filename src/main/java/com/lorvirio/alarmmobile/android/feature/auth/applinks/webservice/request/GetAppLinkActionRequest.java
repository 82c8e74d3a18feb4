/*
 * Token-authenticated request that posts a customer site page enum string and parses the reply
 * into a GetAppLinkActionResponse carrying the launch action and web view URL.
 */
package com.lorvirio.alarmmobile.android.feature.auth.applinks.webservice.request;

import com.lorvirio.alarmmobile.android.feature.auth.applinks.webservice.parser.GetAppLinkActionResponseParser;
import com.lorvirio.alarmmobile.android.feature.auth.applinks.webservice.response.GetAppLinkActionResponse;
import com.lorvirio.alarmmobile.android.webservice.request.BaseTokenRequest;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class GetAppLinkActionRequest extends BaseTokenRequest<GetAppLinkActionResponse> {

    public GetAppLinkActionRequest(int customerId, String customerPageEnum) {
        super(customerId);
        // The page enum string is posted unchanged under CustomerPageUrlEnumValue.
        setPostData("CustomerPageUrlEnumValue", customerPageEnum);
    }

    @Override
    protected String getAction() {
        // Action name handed to BaseTokenRequest for this call.
        return "GetAppLinkActionRequest";
    }

    @Override
    protected GetAppLinkActionResponse doParseXml(XmlPullParser parser) throws XmlPullParserException, IOException {
        // Parsing is delegated to a new GetAppLinkActionResponseParser.
        return new GetAppLinkActionResponseParser().parse(parser);
    }
}
