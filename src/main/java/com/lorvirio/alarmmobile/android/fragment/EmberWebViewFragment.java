/*
 * Loads a web page and measures how long it takes to load, then reports those times. doRefresh
 * records the start time, doHandleUrl records when the URL arrived, and page script calls the
 * NativeBridge interface for later checkpoints. Each checkpoint is stored as milliseconds since
 * the start. When "becameInteractive" arrives, the checkpoints are walked in a fixed order: debug
 * builds log cumulative and per-step times, and the whole map is queued as an analytics request
 * from a new thread. It also supplies a low-API error state, an error for an empty URL and an
 * orientation lock for one page type.
 */
package com.lorvirio.alarmmobile.android.fragment;

import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.businessobject.WebViewItemEnum;
import com.lorvirio.alarmmobile.android.util.AlarmLogger;
import com.lorvirio.alarmmobile.android.util.VersionUtils;
import com.lorvirio.alarmmobile.android.webservice.listener.BaseModelRequestListener;
import com.lorvirio.alarmmobile.android.webservice.request.LogWebViewLoadAnalyticsRequest;
import com.lorvirio.alarmmobile.android.webservice.response.GetWebViewUrlResponse;

import java.util.HashMap;
import java.util.Map;

public class EmberWebViewFragment extends WebViewBasicFragment
{
    /**
     * The name page script uses to reach EmberJavaScriptInterface.
     */
    private static final String JAVASCRIPT_INTERFACE_NAME = "NativeBridge";

    /**
     * This order drives both the debug table and the per-step differences, each measured from the
     * previous present checkpoint.
     */
    private static final String[] LOAD_MEASUREMENTS_CHECKPOINTS = { // In ascending logical order
            "getWebViewUrlReceived",
            "pageLoaded",
            "parsedCss",
            "parsedJavaScript",
            "becameInteractive"
    };

    /**
     * Replaced with an empty map on each "start"; it maps checkpoint name to milliseconds since
     * the start.
     */
    private Map<String, Long> mExecutionTimes = new HashMap<>();
    private long mStartLoadingTimeMs;

    public static EmberWebViewFragment newInstance(WebViewItemEnum webViewUrlEnum, int titleResourceId)
    {
        return newInstance(webViewUrlEnum, "", titleResourceId);
    }

    public static EmberWebViewFragment newInstance(WebViewItemEnum webViewUrlEnum, int titleResourceId, boolean showBackArrow)
    {
        return newInstance(webViewUrlEnum, "", titleResourceId, "", showBackArrow);
    }

    public static EmberWebViewFragment newInstance(WebViewItemEnum webViewUrlEnum, String title, boolean showBackArrow)
    {
        // Passes -1 as the title resource when a title string is given instead.
        return newInstance(webViewUrlEnum, "", -1, title, showBackArrow);
    }

    public static EmberWebViewFragment newInstance(WebViewItemEnum webViewUrlEnum, String specificId, int titleResourceId)
    {
        return newInstance(webViewUrlEnum, specificId, titleResourceId, "", false);
    }

    /**
     * Every other factory ends here, filling in defaults: an empty specificId, an empty title and
     * no back arrow unless one is given.
     */
    public static EmberWebViewFragment newInstance(WebViewItemEnum webViewUrlEnum, String specificId, int titleResourceId, String title, boolean showBackArrow)
    {
        EmberWebViewFragment fragment = new EmberWebViewFragment();
        Bundle args = new Bundle();

        args.putInt("WEB_VIEW_URL_ENUM", webViewUrlEnum.getValue());
        args.putString("SPECIFIC_ID", specificId);
        args.putInt("TITLE_RES_ID", titleResourceId);
        args.putString("TITLE_STRING", title);
        args.putBoolean("SHOW_BACK_ARROW", showBackArrow);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected AlarmWebViewFragment.ErrorState getErrorState()
    {
        return VersionUtils.deviceDoesNotSupportsEmberSites() ? AlarmWebViewFragment.ErrorState.LOW_API : AlarmWebViewFragment.ErrorState.NONE;
    }

    @Override
    protected String getErrorText()
    {
        // Only LOW_API gets its own text; every other state uses the parent's text.
        switch (mErrorState)
        {
            case LOW_API:
                return getString(R.string.android_upgrade_for_web_feature);
            default:
                return super.getErrorText();
        }
    }

    @Override
    public boolean locksToCurrentOrientation()
    {
        return mWebViewUrlEnum == WebViewItemEnum.ACCESS_CONTROL_PLANS;
    }

    @Override
    protected void handleGetWebViewUrlResponse(GetWebViewUrlResponse response)
    {
        String webViewUrl = response.getWebViewUrl();

        // An empty URL shows the NO_URL error and loads nothing, so "getWebViewUrlReceived" is
        // never recorded.
        if (webViewUrl.isEmpty())
        {
            mErrorState = AlarmWebViewFragment.ErrorState.NO_URL;
            showErrorText();
        }
        else
        {
            doHandleUrl(webViewUrl);
        }
    }

    @Override
    public void doRefresh()
    {
        // Recorded before the parent refresh, so every checkpoint is measured from this moment.
        logExecutionTime("start");
        super.doRefresh();
    }

    @Override
    protected void doHandleUrl(String url)
    {
        logExecutionTime("getWebViewUrlReceived");

        super.doHandleUrl(url);
    }

    /**
     * A null key is warned about and ignored. "start" resets the map and the start time, and any
     * other key stores the elapsed milliseconds, overwriting a repeated key. For example, start at
     * 1000, pageLoaded at 1400 and becameInteractive at 1900 store 400 and 900.
     */
    private void logExecutionTime(String key)
    {
        if (key == null)
        {
            AlarmLogger.w("Key is null in logExecutionTime");
            return;
        }

        long currentTimeMs = System.currentTimeMillis();

        if (key.equals("start"))
        {
            mExecutionTimes = new HashMap<>();
            mStartLoadingTimeMs = currentTimeMs;
            return;
        }

        mExecutionTimes.put(key, (currentTimeMs - mStartLoadingTimeMs));

        if (key.equals("becameInteractive"))
        {
            StringBuilder output = null;
            Long executionTime;
            Long previousExecutionTime = 0L;

            for (String loadCheckpointKey : LOAD_MEASUREMENTS_CHECKPOINTS)
            {
                executionTime = mExecutionTimes.get(loadCheckpointKey);

                // A missing checkpoint leaves previousExecutionTime unchanged, so the next step
                // spans back to the last checkpoint that was present. For example, with pageLoaded
                // at 400, parsedCss missing and parsedJavaScript at 700, parsedJavaScript shows a
                // step of 300.
                if (executionTime == null)
                    AlarmLogger.w("No WebView execution duration time for checkpoint " + loadCheckpointKey);
                else
                {
                    // The table is built only in debug builds, but warnings for missing
                    // checkpoints are logged in every build.
                    if (isDebugBuild())
                    {
                        if (output == null)
                            output = new StringBuilder("--------------------------------------------\r\n WebView timing:\r\n");

                        output.append(loadCheckpointKey)
                                .append(": ")
                                .append(executionTime)
                                .append(" ms    (")
                                .append(executionTime - previousExecutionTime)
                                .append("ms)\r\n");
                    }

                    previousExecutionTime = executionTime;
                }
            }

            if (output != null)
            {
                output.append("--------------------------------------------");
                AlarmLogger.d(output.toString());
            }

            // Sends the whole map, including any keys outside the checkpoint list, with the user
            // agent and page type.
            new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    LogWebViewLoadAnalyticsRequest request = new LogWebViewLoadAnalyticsRequest(getSelectedCustomerId(), mWebViewUrlEnum, mExecutionTimes, mUserAgent);
                    request.setListener(new BaseModelRequestListener<>(request, getAlarmApplication()));
                    getAlarmApplication().getRequestProcessor().queueRequest(request);
                }
            }).start();
        }
    }

    @Override
    protected void setupJavascriptInterface()
    {
        // Removing the interface first leaves a single binding when setup runs more than once.
        mWebView.removeJavascriptInterface(JAVASCRIPT_INTERFACE_NAME);
        mWebView.addJavascriptInterface(new EmberJavaScriptInterface(), JAVASCRIPT_INTERFACE_NAME);
    }

    private class EmberJavaScriptInterface
    {
        /**
         * Called from page script as each load checkpoint is reached.
         */
        @JavascriptInterface
        public void logExecutionTime(String key)
        {
            // Passes the key through unchanged; a null key is warned about and ignored by the
            // fragment method.
            EmberWebViewFragment.this.logExecutionTime(key);
        }
    }
}
