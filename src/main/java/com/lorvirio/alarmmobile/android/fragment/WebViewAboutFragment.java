/*
 * Loads the about page in a web view by POSTing to a fixed about URL. When a session token exists,
 * the token and the customer id are added as form fields. The web view client records each page's
 * URL as it starts, and refresh and back compare that URL with the about URL. Refresh re-posts on
 * the start page and reloads anywhere else, while back returns from other "/About/" pages to the
 * start page. Form resubmission is always accepted, so re-posted pages load without a prompt.
 */
package com.lorvirio.alarmmobile.android.fragment;

import android.graphics.Bitmap;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;

import com.lorvirio.alarmmobile.android.AlarmMobileSettings;
import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.permission.NoPermissionsChecker;
import com.lorvirio.alarmmobile.android.permission.PermissionsChecker;
import com.lorvirio.alarmmobile.android.util.AlarmLogger;
import com.lorvirio.alarmmobile.android.util.AlarmWebViewClient;
import com.lorvirio.alarmmobile.android.util.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class WebViewAboutFragment extends AlarmWebViewFragment {

    private String mCurrentUrl;
    private String mBasePagePostData;

    @Override
    public void onStart() {
        super.onStart();
        mCurrentUrl = AlarmMobileSettings.aboutUrl;
        // The body is reset on each start, so without a session the page is posted with no form
        // fields.
        mBasePagePostData = "";

        if (!StringUtils.isNullOrEmpty(getApplicationInstance().getRequestProcessor().getSessionToken())) {
            createPagePostData();
        }

        AlarmLogger.i("Browsing to URL=" + mCurrentUrl);
        // While the base class shows its error text, no cookies are set and nothing is loaded.
        if (!shouldShowErrorText()) {
            setCookies(mCurrentUrl);
            mWebView.postUrl(mCurrentUrl, mBasePagePostData.getBytes());
        }
    }

    @Override
    public void refreshWebView() {
        // Rebuilds the body first, so a session token obtained since the last load is sent.
        if (!StringUtils.isNullOrEmpty(getApplicationInstance().getRequestProcessor().getSessionToken())) {
            createPagePostData();
        }
        // Only the start page is re-posted with the body. Any other page is reloaded as it was
        // loaded.
        if (mCurrentUrl.equals(AlarmMobileSettings.aboutUrl)) {
            mWebView.postUrl(mCurrentUrl, mBasePagePostData.getBytes());
        } else {
            mWebView.reload();
        }
    }

    @Override
    protected AlarmWebViewClient getWebViewClient() {
        return new AboutWebViewClient();
    }

    @Override
    protected boolean allowsJavascript() { return true; }

    @Override
    public PermissionsChecker getPermissionsChecker() {
        return new NoPermissionsChecker();
    }

    @Override
    public int getTitleResource() {
        return R.string.menu_about;
    }

    @Override
	public boolean handleBackButton() {
        boolean consumed = false;

        // Applies only to pages whose URL contains "/About/" and is not the start page. Such a
        // page re-posts the about URL and consumes the press, while on the start page or any other
        // URL it returns false so that default back handling runs.
        if (!mCurrentUrl.equals(AlarmMobileSettings.aboutUrl) && mCurrentUrl.contains("/About/")) {
            mWebView.postUrl(AlarmMobileSettings.aboutUrl, mBasePagePostData.getBytes());
            consumed = true;
        }

        return consumed;
	}

    private void createPagePostData() {
        String encodedSessionToken;
        String encodedCustomerId;

        try {
            encodedSessionToken = URLEncoder.encode(getApplicationInstance().getRequestProcessor().getSessionToken(), "UTF-8");
            encodedCustomerId = URLEncoder.encode(String.valueOf(this.getSelectedCustomerId()), "UTF-8");
            // Both values are form URL-encoded, so for example a space becomes "+". If encoding
            // fails, the fragment finishes and the body keeps its earlier value.
            mBasePagePostData = "SessionToken=" + encodedSessionToken + "&CustomerId=" + encodedCustomerId;
        } catch (UnsupportedEncodingException e) {
            this.finishFragment();
        }
    }

	private class AboutWebViewClient extends AlarmWebViewClient {

		public AboutWebViewClient() {
			super(WebViewAboutFragment.this, mProgressBar);
		}

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            mProgressBar.setVisibility(View.VISIBLE);
            // This override does not call the superclass. It shows the progress bar and records
            // the URL that back and refresh compare against.
            mCurrentUrl = url;
        }

		@Override
		public void onFormResubmission(WebView view, Message dontResend, Message resend) {
			// Always resends, so POSTed pages reload without asking the user.
			resend.sendToTarget();
		}
	}

}
