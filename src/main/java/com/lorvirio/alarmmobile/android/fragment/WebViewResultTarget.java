package com.lorvirio.alarmmobile.android.fragment;

import com.lorvirio.alarmmobile.android.businessobject.WebViewAppCodeEnum;

/**
 * A screen that can receive the result a web view page sent when it closed.
 */
public interface WebViewResultTarget {
    /**
     * Called with the code and message the page sent as it closed.
     */
    void onWebViewResult(WebViewAppCodeEnum appCode, String appMesg);
}
