/*
 * Holder for the launch action and web view URL of an app-link action reply.
 * GetAppLinkActionResponseParser fills both through the setters.
 */
package com.lorvirio.alarmmobile.android.feature.auth.applinks.webservice.response;

import com.lorvirio.alarmmobile.android.businessobject.LaunchActionTypeEnum;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;

public class GetAppLinkActionResponse extends BaseResponse {
    /**
     * Left null until setAction is called.
     */
    private LaunchActionTypeEnum mAction;
    /**
     * Left null until setWebViewUrl is called.
     */
    private String mWebViewUrl;

    public LaunchActionTypeEnum getAction() {
        return mAction;
    }

    public void setAction(LaunchActionTypeEnum action) {
        mAction = action;
    }

    public String getWebViewUrl() {
        return mWebViewUrl;
    }

    public void setWebViewUrl(String webViewUrl) {
        mWebViewUrl = webViewUrl;
    }
}
