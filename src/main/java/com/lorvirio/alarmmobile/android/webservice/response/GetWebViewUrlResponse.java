package com.lorvirio.alarmmobile.android.webservice.response;

/**
 * The address of a web view page; empty when the server has no page for the asked item.
 */
public class GetWebViewUrlResponse extends BaseResponse
{
    /**
     * Null means the setter never ran. Empty means the server has no page.
     */
    private String mWebViewUrl;

    public String getWebViewUrl()
    {
        return mWebViewUrl;
    }

    public void setWebViewUrl(String webViewUrl)
    {
        mWebViewUrl = webViewUrl;
    }
}
