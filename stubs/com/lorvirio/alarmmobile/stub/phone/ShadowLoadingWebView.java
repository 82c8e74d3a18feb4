// Part of the phone (the host that Robolectric plays): its web engine. A page the app loads or
// posts is fetched from its URL, and the web view's client hears the page start and finish, or
// the error, as a browser engine reports them; scripts are not run. Robolectric's own web view
// loads nothing.
package com.lorvirio.alarmmobile.stub.phone;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

@Implements(WebView.class)
public class ShadowLoadingWebView extends ShadowWebView {

    @RealObject
    private WebView mRealWebView;

    @Implementation
    @Override
    protected void loadUrl(String url) {
        // Robolectric's one-argument load goes on to the two-argument one below, which fetches.
        super.loadUrl(url);
    }

    @Implementation
    @Override
    protected void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        super.loadUrl(url, additionalHttpHeaders);
        fetch(url, null);
    }

    @Implementation
    protected void postUrl(String url, byte[] postData) {
        super.loadUrl(url);
        fetch(url, postData);
    }

    private void fetch(final String url, final byte[] postData) {
        // Only URLs starting with "http" are fetched; other schemes such as file or data get no
        // client callbacks here, while Android loads them and reports start and finish.
        if (url == null || !url.startsWith("http")) {
            return;
        }
        Thread thread = new Thread(() -> {
            int status;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                if (postData != null) {
                    connection.setDoOutput(true);
                    connection.setRequestMethod("POST");
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(postData);
                    }
                }
                status = connection.getResponseCode();
                try (InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream()) {
                    while (in != null && in.read(new byte[4096]) >= 0) {
                        // The page is read whole, as an engine would.
                    }
                }
            } catch (Exception e) {
                status = -1;
            }
            final int result = status;
            new Handler(Looper.getMainLooper()).post(() -> finished(url, result));
        }, "web engine");
        thread.setDaemon(true);
        thread.start();
    }

    private void finished(String url, int status) {
        WebViewClient client = getWebViewClient();
        if (client == null || !url.equals(getLastLoadedUrl())) {
            return;
        }
        client.onPageStarted(mRealWebView, url, null);
        if (status < 200 || status >= 400) {
            client.onReceivedError(mRealWebView, status < 0 ? WebViewClient.ERROR_CONNECT : WebViewClient.ERROR_UNKNOWN,
                    "HTTP " + status, url);
        }
        if (getWebChromeClient() != null) {
            getWebChromeClient().onProgressChanged(mRealWebView, 100);
        }
        client.onPageFinished(mRealWebView, url);
    }
}
