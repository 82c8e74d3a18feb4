/*
 * Hosts an in-app web page whose URL comes from the launching intent, and adds a barcode-scanning
 * bridge between the page and the camera. onCreate sets up the views, refuses to load below
 * KitKat, and otherwise sets a cookie and loads the URL. A page asks for a scan through
 * handleAppAction, which checks for a camera and the camera permission. It may first show a
 * rationale dialog that leads to a permission request, then launches the scanner. The scan result
 * arrives in onActivityResult and is injected into the page field remembered earlier. Load errors
 * are recorded by onReceivedError and shown or hidden when onWebViewFinishedLoading runs.
 */
package com.lorvirio.alarmmobile.android.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.fragment.dialog.AlarmDialogFragmentNew;
import com.lorvirio.alarmmobile.android.fragment.dialog.DialogListener;
import com.lorvirio.alarmmobile.android.util.AlarmLogger;
import com.lorvirio.alarmmobile.android.util.AlarmWebViewClient;
import com.lorvirio.alarmmobile.android.util.BarcodeScanningHelper;
import com.lorvirio.alarmmobile.android.util.VersionUtils;
import com.lorvirio.alarmmobile.android.util.WebViewRecoveryHelper;
import com.lorvirio.alarmmobile.android.view.AlarmTextView;
import com.lorvirio.alarmmobile.android.view.AlarmWebView;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

/**
 * Activity for displaying webviews within the application.
 */
public class AlarmWebViewActivity extends BaseActivity implements DialogListener
{
    /**
     * Set by onReceivedError and cleared only by resetErrorOccurred, so an error stays recorded
     * until it is reset, even after later loads.
     */
    protected boolean mErrorOccurred;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        // Window features must be requested before any content is set, so this runs before
        // super.onCreate and setContentView.
        getWindow().requestFeature(Window.FEATURE_PROGRESS);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.alarm_webview);

        final String url = getIntent().getDataString();

        AlarmLogger.v("Browsing to URL=" + url);

        mProgressBar = (ProgressBar) findViewById(R.id.web_view_progress_bar);
        mErrorText = (AlarmTextView) findViewById(R.id.web_view_error_text);

        mBarcodeScanningHelper = new BarcodeScanningHelper(this);

        final SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.web_view_swipe_refresh_layout);
        swipeRefreshLayout.setEnabled(false);

        // The progress bar, error text and web view are all looked up before the version check,
        // because showErrorText touches all three.
        mErrorText = (AlarmTextView) findViewById(R.id.web_view_error_text);
        mWebView = (AlarmWebView) findViewById(R.id.web_view);
        mErrorStateString = getString(R.string.page_load_error);

        // Below KitKat the page is never loaded; only an upgrade message is shown in place of the
        // web view.
        if ( ! VersionUtils.isVersionAtLeastKitKat() )
        {
            showErrorText();
        }
        else
        {
            mWebView.getSettings().setDomStorageEnabled(true);
            mWebView.getSettings().setJavaScriptEnabled(true);

            // When the intent sets this extra, the bar is hidden from the start and the client is
            // built with null as its second argument instead of through the one-argument
            // constructor.
            if ( getIntent().getBooleanExtra("CLS_WEBVIEW_PROGRESS_BAR_DISABLED", false) )
            {
                mProgressBar.setVisibility(View.INVISIBLE);
                mWebView.setWebViewClient(new AlarmWebViewClient(this, null));
            }
            else
            {
                mWebView.setWebViewClient(new AlarmWebViewClient(this));
            }

            mWebView.setWebChromeClient(new WebChromeClient()
            {
                @Override
                public void onProgressChanged(final WebView view, final int progress)
                {
                    setTitle("Loading...");
                    // WebChromeClient reports 0 to 100, while the window progress scale runs 0 to
                    // 10000, so 42 becomes 4200.
                    setProgress(progress * 100);

                    // The bar is hidden only at exactly 100; the title stays "Loading..." because
                    // nothing here resets it.
                    if ( progress == 100 )
                        mProgressBar.setVisibility(View.INVISIBLE);
                }
            });

            final CookieManager cm = CookieManager.getInstance();
            // The cookie is set before loadUrl so that the first request for the page already
            // carries it.
            cm.setCookie(url, "twoFactorAuthenticationId=" + VersionUtils.getTfaUid(getAlarmApplication()));

            mWebView.loadUrl(url);
        }
    }

    /**
     * Replaces the page with the TLS upgrade message and removes both the web view and the
     * progress bar from the layout.
     */
    private void showErrorText()
    {
        mErrorText.setText(R.string.android_upgrade_for_tls_12_web_feature);
        mErrorText.setVisibility(View.VISIBLE);
        mWebView.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);
    }

    /**
     * Handles the back button for the web view. If a page navigation history is available, then the web view will
     * navigate back to the previous page. Otherwise, the activity will be closed.
     *
     * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
     */
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event)
    {
        if ( keyCode == KeyEvent.KEYCODE_BACK )
        {
            // With history, the back key is consumed here. Without it, onBackPressed is called and
            // the key event is still passed on to super.onKeyDown.
            if ( mWebView.canGoBack() )
            {
                mWebView.goBack();
                return true;
            }
            else
            {
                super.onBackPressed();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Sets the behavior on whether a session token should be cleared when the activity is paused or stopped.
     *
     * @param clearSessionToken - true will clear the token when the activity is paused or stopped, false otherwise
     */
    public void setClearSessionToken(final boolean clearSessionToken)
    {
        mClearSessionToken = clearSessionToken;
    }

    @Override
    protected void onPause()
    {
        super.onPause();

        if ( mClearSessionToken )
        {
            // The token is cleared in both onPause and onStop; clearing it a second time just sets
            // null again.
            this.getApplicationInstance().getRequestProcessor().setSessionToken(null);
        }
    }

    @Override
    protected void onStop()
    {
        super.onStop();

        if ( mClearSessionToken )
        {
            this.getApplicationInstance().getRequestProcessor().setSessionToken(null);
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // IntentIntegrator returns null for results that are not from its scanner, and the
        // contents are null when the scan was cancelled. In either case nothing is injected.
        final IntentResult bcResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if ( bcResult != null && bcResult.getContents() != null )
        {
            final String barcode = bcResult.getContents();
            // The field name was stored by handleAppAction before the scanner was launched, so the
            // barcode goes into the field the page asked for.
            mBarcodeScanningHelper.injectJavascriptForBarcode(mWebView, barcode, mBarcodeTargetFieldName);
        }
    }

    @Override
    public void onDialogFinished(int requestCode, int resultCode, Intent data)
    {
        // Request code 102 belongs to the camera rationale dialog shown by handleAppAction. The
        // result code is not checked, so any close of that dialog leads to the permission request.
        // The no-camera dialog (103) falls through to default.
        switch ( requestCode )
        {
            // Camera permission rationale dialog
            case 102:
                requestAndroidPermissions(101,
                        new String[] { Manifest.permission.CAMERA });
                break;

            default:
                // Do nothing
        }
    }

    @Override
    public String getListenerTag()
    {
        return getClass().getCanonicalName();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        switch ( requestCode )
        {
            // Barcode scanner camera permission request
            case 101:
                // Only a granted camera permission launches the scanner; a denial ends the flow
                // silently.
                if ( didGrantPermission(permissions, grantResults, Manifest.permission.CAMERA) )
                {
                    mBarcodeScanningHelper.launchBarcodeScanner();
                }

                break;
            default:

                // Do nothing
        }
    }

    /**
     * Handle specific actions invoked by the console that are intended to be processed by this activity rather than
     * the default system response (navigating to a new activity, etc).
     *
     * @param appAction - This is the full URL string which contains action parameters.
     */
    public void handleAppAction(final String appAction)
    {
        // Actions that are not barcode actions are ignored.
        if ( mBarcodeScanningHelper.isBarcodeAppAction(appAction) )
        {
            // Without a camera the flow stops at an informational dialog (code 103); no permission
            // is requested.
            if ( !getBaseContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA) )
            {
                final AlarmDialogFragmentNew.Builder dialogFragmentBuilder =
                        new AlarmDialogFragmentNew.Builder(this, 103)
                                .message(R.string.barcode_no_camera).positiveButton(R.string.okay);

                showFragmentDialog(dialogFragmentBuilder.build());
            }
            else
            {
                mBarcodeTargetFieldName = mBarcodeScanningHelper.getBarcodeTargetFieldName(appAction);

                // A null field name means the action gave no usable target, so the scan is not
                // started and only a warning is logged.
                if ( mBarcodeTargetFieldName != null )
                {
                    if ( hasSystemPermission(android.Manifest.permission.CAMERA) )
                    {
                        mBarcodeScanningHelper.launchBarcodeScanner();
                    }
                    else
                    {
                        // When the system says a rationale is due, the request is deferred. The
                        // dialog (102) comes first, and onDialogFinished then issues the same
                        // request with code 101.
                        if ( ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA) )
                        {
                            final AlarmDialogFragmentNew.Builder dialogFragmentBuilder =
                                    new AlarmDialogFragmentNew.Builder(this, 102)
                                            .message(R.string.barcode_camera_permission_rationale)
                                            .positiveButton(R.string.okay);

                            showFragmentDialog(dialogFragmentBuilder.build());
                        }
                        else
                        {
                            requestAndroidPermissions(101,
                                    new String[] { Manifest.permission.CAMERA });
                        }
                    }
                }
                else
                {
                    AlarmLogger.w("url has barcode action but invalid target barcode field name");
                }
            }
        }
    }

    public void onWebViewFinishedLoading()
    {
        // The two branches hand the same views to a fresh WebViewRecoveryHelper, so either the
        // error message or the page is shown based on the flag.
        if ( mErrorOccurred )
        {
            new WebViewRecoveryHelper().showErrorText(mErrorText, mWebView, mProgressBar, mErrorStateString);
        }
        else
        {
            new WebViewRecoveryHelper().hideErrorText(mErrorText, mWebView, mProgressBar);
        }
    }

    public void onReceivedError()
    {
        mErrorOccurred = true;
    }

    public void resetErrorOccurred()
    {
        mErrorOccurred = false;
    }

    private AlarmWebView mWebView;
    private AlarmTextView mErrorText;

    /**
     * Starts empty and is replaced in onCreate with the page-load error string, which is shown by
     * onWebViewFinishedLoading.
     */
    private String mErrorStateString = "";
    /**
     * Hidden when loading reaches 100, when the intent disables it, or by showErrorText.
     */
    private ProgressBar mProgressBar;

    // Helper class to invoke the barcode scanner and inject the resulting barcode back into the target form field.
    private BarcodeScanningHelper mBarcodeScanningHelper;

    // Temp variable to hold the barcode target field name until the barcode scanning action is completed.
    private String mBarcodeTargetFieldName;

    // Tracks whether the session token should be cleared when the activity is paused or stopped.
    private boolean mClearSessionToken = true;
}
