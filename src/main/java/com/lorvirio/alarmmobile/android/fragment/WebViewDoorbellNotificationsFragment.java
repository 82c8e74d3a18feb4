/*
 * Shows the doorbell notifications page in a web view. On each start it asks the server for that
 * page's URL, unless error text is shown, and passes the reply to the base class. Back finishes
 * the fragment when no page is loaded or the URL contains "main=1". Otherwise it steps back
 * through the web view history.
 */
package com.lorvirio.alarmmobile.android.fragment;

import android.os.Bundle;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.businessobject.WebViewItemEnum;
import com.lorvirio.alarmmobile.android.permission.NoPermissionsChecker;
import com.lorvirio.alarmmobile.android.permission.PermissionsChecker;
import com.lorvirio.alarmmobile.android.util.AlarmWebViewClient;
import com.lorvirio.alarmmobile.android.webservice.listener.BaseModelRequestListener;
import com.lorvirio.alarmmobile.android.webservice.request.GetWebViewUrlRequest;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;
import com.lorvirio.alarmmobile.android.webservice.response.GetWebViewUrlResponse;

public class WebViewDoorbellNotificationsFragment extends AlarmWebViewFragment {

    @Override
    public void onStart() {
        super.onStart();
        // While the base class shows its error text, no URL is requested.
        if (!shouldShowErrorText()) {
            doRefresh();
        }
    }

    @Override
    protected AlarmWebViewClient getWebViewClient() {
        return new AlarmWebViewClient(this, mProgressBar);
    }

    @Override
    protected boolean allowsJavascript() { return true; }

    @Override
    public PermissionsChecker getPermissionsChecker() {
        return new NoPermissionsChecker();
    }

    @Override
    public boolean hasTitle() {
        return true;
    }

    @Override
    public boolean handleBackButton() {
        // Starts as consumed. The only unconsumed case is a non-main page with no history behind
        // it.
        boolean consumed = true;

        // we assume all (that we care about) back links have a 'main=1' query parameter
        if (mWebView.getUrl() == null || mWebView.getUrl().contains("main=1")) {
            // we are at the main page (or no page is loaded), so finish the fragment
            finishFragment();
        } else {
            // For example, a sub-page with history goes back and consumes the press. Without
            // history the method returns false, so that default back handling runs.
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                consumed = false;
            }
        }
        
        return consumed;
	}

    @Override
    public int getTitleResource() {
        return R.string.doorbell_notifications;
    }

    @Override
    public void doRefresh() {
        // Always requests the DOORBELL_NOTIFICATIONS URL for the selected customer, with no
        // specific id.
        GetWebViewUrlRequest webRequest = new GetWebViewUrlRequest(getSelectedCustomerId(), WebViewItemEnum.DOORBELL_NOTIFICATIONS);

        webRequest.setListener(new BaseModelRequestListener<>(webRequest, getApplicationInstance()));
        getApplicationInstance().getRequestProcessor().queueRequest(webRequest);
    }

    @Override
    public boolean isUpdateRelevant(String requestClass) {
        // Only updates from the URL request class are handled; doHandleUpdate further accepts just
        // URL responses.
        return requestClass.equals(GetWebViewUrlRequest.class.getCanonicalName());
    }

    @Override
    public <T extends BaseResponse> void doHandleUpdate(T response, Bundle extraData) {
        if(response instanceof GetWebViewUrlResponse){
            handleGetWebViewUrlResponse((GetWebViewUrlResponse)response);
        }
    }
}
