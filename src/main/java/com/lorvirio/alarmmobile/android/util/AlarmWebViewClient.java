package com.lorvirio.alarmmobile.android.util;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.lorvirio.alarmmobile.android.activity.AlarmWebViewActivity;
import com.lorvirio.alarmmobile.android.businessobject.WebViewAppCodeEnum;
import com.lorvirio.alarmmobile.android.fragment.AlarmWebViewFragment;

/**
 * Web view client shared by the app's web screens: shows the progress bar while a page loads,
 * reports load errors and the end of loading to its screen, and hands app action links
 * (alarmapp://...) to the screen instead of loading them.
 */
public class AlarmWebViewClient extends WebViewClient
{
    /**
     * Scheme of the links a page uses to ask the app for something, e.g.
     * alarmapp://barcode?targetField=serial or alarmapp://close?appCode=1&appMesg=Saved
     */
    public static final String APP_ACTION_SCHEME = "alarmapp";

    /**
     * Host of the close action. Like all hosts here, it is matched ignoring case.
     */
    private static final String APP_ACTION_CLOSE = "close";
    private static final String PARAM_APP_CODE = "appCode";
    private static final String PARAM_APP_MESG = "appMesg";

    private AlarmWebViewActivity mActivity;
    private AlarmWebViewFragment mFragment;
    private ProgressBar mProgressBar;

    /**
     * A client with no screen, for web views that are never shown.
     */
    public AlarmWebViewClient()
    {
    }

    public AlarmWebViewClient(AlarmWebViewActivity activity)
    {
        this(activity, null);
    }

    public AlarmWebViewClient(AlarmWebViewActivity activity, ProgressBar progressBar)
    {
        mActivity = activity;
        mProgressBar = progressBar;
    }

    public AlarmWebViewClient(AlarmWebViewFragment fragment, ProgressBar progressBar)
    {
        mFragment = fragment;
        mProgressBar = progressBar;
    }

    public static boolean isAppAction(String url)
    {
        // The scheme match ignores case, so ALARMAPP:... counts too. A null url is never an
        // action.
        return url != null && url.toLowerCase().startsWith(APP_ACTION_SCHEME + ":");
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon)
    {
        super.onPageStarted(view, url, favicon);

        // The progress bar is optional; some constructors leave it null.
        if (mProgressBar != null)
        {
            mProgressBar.setVisibility(View.VISIBLE);
        }

        // A new page starts without the error of the previous one.
        if (mFragment != null)
        {
            mFragment.resetErrorOccurred();
        }
        else if (mActivity != null)
        {
            mActivity.resetErrorOccurred();
        }
    }

    @Override
    public void onPageFinished(WebView view, String url)
    {
        super.onPageFinished(view, url);

        // Each constructor sets at most one of fragment and activity. The no-screen client sets
        // neither, and these calls are then skipped.
        if (mFragment != null)
        {
            mFragment.onWebViewFinishedLoading();
        }
        else if (mActivity != null)
        {
            mActivity.onWebViewFinishedLoading();
        }
    }

    /**
     * The framework calls this for main frame errors only (newer versions forward main frame
     * errors here), so a failed image does not hide the page.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
    {
        AlarmLogger.w("Web view error " + errorCode + " (" + description + ") for URL=" + failingUrl);

        if (mFragment != null)
        {
            mFragment.onReceivedError();
        }
        else if (mActivity != null)
        {
            mActivity.onReceivedError();
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        if (!isAppAction(url))
        {
            // Ordinary links get the default handling, which lets the web view load them.
            return super.shouldOverrideUrlLoading(view, url);
        }

        Uri uri = Uri.parse(url);
        // A link with no host, such as alarmapp:close, has a null host and goes to
        // handleAppAction, not to close.
        if (APP_ACTION_CLOSE.equalsIgnoreCase(uri.getHost()))
        {
            if (mFragment != null)
            {
                // Only the fragment gets the code and message. The activity is finished, and both
                // are dropped.
                mFragment.finish(getAppCode(uri), uri.getQueryParameter(PARAM_APP_MESG));
            }
            else if (mActivity != null)
            {
                mActivity.finish();
            }
        }
        else if (mFragment != null)
        {
            // Every other host, barcode included, goes to the screen as the whole URL.
            mFragment.handleAppAction(url);
        }
        else if (mActivity != null)
        {
            mActivity.handleAppAction(url);
        }

        // App actions are never loaded as pages.
        return true;
    }

    private WebViewAppCodeEnum getAppCode(Uri uri)
    {
        String appCode = uri.getQueryParameter(PARAM_APP_CODE);
        try
        {
            // No appCode means a plain close. A non-numeric one, such as appCode=x, gives NOT_SET.
            // appCode=1 is handed to fromInt(1).
            return appCode == null ? WebViewAppCodeEnum.CLOSE : WebViewAppCodeEnum.fromInt(Integer.parseInt(appCode));
        }
        catch (NumberFormatException e)
        {
            AlarmLogger.w("Invalid web view app code: " + appCode);
            return WebViewAppCodeEnum.NOT_SET;
        }
    }
}
