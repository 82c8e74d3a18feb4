package com.lorvirio.alarmmobile.android.webservice.request;

import com.lorvirio.alarmmobile.android.businessobject.WebViewItemEnum;
import com.lorvirio.alarmmobile.android.webservice.parser.GetWebViewUrlResponseParser;
import com.lorvirio.alarmmobile.android.webservice.response.GetWebViewUrlResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Asks the server for the address of the web view page of one WebViewItemEnum item, optionally
 * for one specific thing on that page (an offer, a device...).
 */
public class GetWebViewUrlRequest extends BaseTokenRequest<GetWebViewUrlResponse>
{
    public GetWebViewUrlRequest(int customerId, WebViewItemEnum webViewItemEnum)
    {
        super(customerId);
        // The enum's numeric value is sent, not its name, so renaming a WebViewItemEnum constant
        // does not change the request.
        setPostData("UrlId", Integer.toString(webViewItemEnum.getValue()));
    }

    public GetWebViewUrlRequest(int customerId, WebViewItemEnum webViewItemEnum, String specificId)
    {
        // Chains to the first constructor, so "UrlId" is always set before "SpecificId" is added.
        this(customerId, webViewItemEnum);
        setPostData("SpecificId", specificId);
    }

    @Override
    protected GetWebViewUrlResponse doParseXml(XmlPullParser xpp) throws XmlPullParserException, IOException
    {
        return new GetWebViewUrlResponseParser().parse(xpp);
    }

    @Override
    protected String getAction()
    {
        return "GetWebViewUrl";
    }
}
