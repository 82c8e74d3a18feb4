/*
 * Reads a GetAppLinkActionResponse from XML. doParse passes the "gufalr" element name to
 * parseResponse, and the parseAttributes override fills the launch action and web view URL from
 * attributes.
 */
package com.lorvirio.alarmmobile.android.feature.auth.applinks.webservice.parser;

import com.lorvirio.alarmmobile.android.businessobject.LaunchActionTypeEnum;
import com.lorvirio.alarmmobile.android.feature.auth.applinks.webservice.response.GetAppLinkActionResponse;
import com.lorvirio.alarmmobile.android.webservice.parser.BaseResponseParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class GetAppLinkActionResponseParser extends BaseResponseParser<GetAppLinkActionResponse> {

    @Override
    protected GetAppLinkActionResponse doParse(XmlPullParser parser) throws XmlPullParserException, IOException {
        GetAppLinkActionResponse response = new GetAppLinkActionResponse();

        parseResponse("gufalr", response, parser);

        return response;
    }
    @Override
    protected void parseAttributes(GetAppLinkActionResponse response, XmlPullParser parser) {
        // Base attributes are read before the two fields this response adds.
        super.parseAttributes(response, parser);

        // A missing "a" attribute falls back to NOT_SET's number, so fromInt always gets a value.
        response.setAction(LaunchActionTypeEnum.fromInt(getInteger(parser, "a", LaunchActionTypeEnum.NOT_SET.getValue())));
        // A missing "u" attribute yields an empty string instead of null.
        response.setWebViewUrl(getString(parser, "u", ""));
    }
}
