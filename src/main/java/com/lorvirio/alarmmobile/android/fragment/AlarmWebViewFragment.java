/*
 * Hosts a WebView inside a pull-to-refresh layout as an abstract base for screens that show a web
 * page, with subclasses supplying the web view client, the JavaScript switch and the page URL.
 * onCreateView first decides an error state; if that state calls for a message the WebView is left
 * unconfigured, otherwise settings, the chrome client and any saved state are applied. A URL given
 * to doHandleUrl passes through loadUrl, which sets a cookie and starts the load, and the chrome
 * client's 100% progress calls onPageLoaded to hide the spinner and re-enable refresh. Web app
 * actions can start a barcode scan, gated by camera presence and permission, whose result is
 * injected back into the page.
 */
package com.lorvirio.alarmmobile.android.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.businessobject.WebViewAppCodeEnum;
import com.lorvirio.alarmmobile.android.fragment.dialog.AlarmDialogFragmentNew;
import com.lorvirio.alarmmobile.android.util.AlarmLogger;
import com.lorvirio.alarmmobile.android.util.AlarmWebViewClient;
import com.lorvirio.alarmmobile.android.util.BarcodeScanningHelper;
import com.lorvirio.alarmmobile.android.util.StringUtils;
import com.lorvirio.alarmmobile.android.util.VersionUtils;
import com.lorvirio.alarmmobile.android.util.WebViewRecoveryHelper;
import com.lorvirio.alarmmobile.android.view.AlarmTextView;
import com.lorvirio.alarmmobile.android.view.AlarmWebView;
import com.lorvirio.alarmmobile.android.webservice.response.GetWebViewUrlResponse;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

public abstract class AlarmWebViewFragment extends AlarmFragment
{

	/**
	 * Why the WebView cannot be used; the base getErrorState only yields LOW_API or NONE, and
	 * either LOW_API or NO_URL makes shouldShowErrorText true.
	 */
	enum ErrorState
	{
		NONE,
		LOW_API,
		NO_URL
	}

	/**
	 * Bundle key under which the barcode target field name survives recreation, so a scan result
	 * that arrives after the fragment is rebuilt still knows which page field to fill.
	 */
	private static final String EXTRA_BARCODE_FIELD_NAME = "EXTRA_BARCODE_FIELD_NAME";
	/**
	 * Request codes keep the callbacks apart: 101 for the permission result, 102 for the rationale
	 * dialog, 103 for the no-camera dialog; only 101 and 102 have cases in
	 * onRequestPermissionsResult and onDialogFinished.
	 */
	private static final int PERM_REQUEST_CODE_BARCODE = 101;
	private static final int DIALOG_REQUEST_CODE_CAMERA_APP_ACTION = 102;
	private static final int DIALOG_REQUEST_CODE_NO_CAMERA = 103;

	protected AlarmWebView mWebView;
	protected SwipeRefreshLayout mSwipeRefreshLayout;

	/**
	 * Default user agent, read right after the view is found and before any settings are changed.
	 */
	protected String mUserAgent;

	/**
	 * Set by doHandleUrl when loading is limited to once; blocks later loads until a state restore
	 * clears it.
	 */
	protected boolean mUrlLoadedOnce;
	/**
	 * True from onPageLoaded until the next onPause, and cleared on state restore as well.
	 */
	protected boolean mUrlCurrentlyLoaded;
	/**
	 * Set when saved WebView state was restored, so the next loadUrl skips one network load and
	 * clears the flag, keeping the restored page.
	 */
	private boolean mRestoredWebViewState;

	protected ErrorState mErrorState = ErrorState.NONE;

	protected AlarmTextView mErrorText;
	protected ProgressBar mProgressBar;
	/**
	 * Set by onReceivedError and read by onWebViewFinishedLoading to choose between showing and
	 * hiding the error text; it stays set until resetErrorOccurred.
	 */
	protected boolean mErrorOccurred;
	/**
	 * Generic page-load message used for load failures, as opposed to the configuration messages
	 * from getErrorText.
	 */
	private String mErrorStateString = "";
	private BarcodeScanningHelper mBarcodeScanningHelper;
	/**
	 * Page field a scanned barcode goes into, taken from the app-action URL; null when the URL
	 * names none.
	 */
	private String mBarcodeTargetFieldName;


	protected abstract AlarmWebViewClient getWebViewClient();

	protected abstract boolean allowsJavascript();

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);

		mSwipeRefreshLayout = (SwipeRefreshLayout) inflater.inflate(R.layout.alarm_webview, container, false);

		mWebView = (AlarmWebView) mSwipeRefreshLayout.findViewById(R.id.web_view);
		mErrorText = (AlarmTextView) mSwipeRefreshLayout.findViewById(R.id.web_view_error_text);
		mProgressBar = (ProgressBar) mSwipeRefreshLayout.findViewById(R.id.web_view_progress_bar);

		mWebView.setWebViewClient(getWebViewClient());
		mWebView.setAlarmWebViewFragment(this);

        mUserAgent = mWebView.getSettings().getUserAgentString();

        mBarcodeScanningHelper = new BarcodeScanningHelper(this);

		// Must be assigned before shouldShowErrorText runs, since that method reads mErrorState.
		mErrorState = getErrorState();
		mErrorStateString = getString(R.string.page_load_error);
		if(shouldShowErrorText())
		{
			//Don't do any WebView config, there is nothing to show or do in the WebVeiw
			showErrorText();
		}
		else
		{
			WebSettings settings = mWebView.getSettings();
			// These hooks default to false here, so JavaScript windows, DOM storage and zoom stay
			// off unless a subclass overrides them.
			settings.setJavaScriptCanOpenWindowsAutomatically(allowJavaScriptCanOpenWindowsAutomatically());

			settings.setDomStorageEnabled(allowDomStorage());

			settings.setJavaScriptEnabled(allowsJavascript());

            //for security don't allow saving of text
            settings.setSaveFormData(false);

            //Turn on these settings to allow zooming on the web view
            if(allowZoom())
            {
                settings.setSupportZoom(true);
                settings.setBuiltInZoomControls(true);
                settings.setDisplayZoomControls(false);
                settings.setLoadWithOverviewMode(true); //No initial zoomining
                settings.setUseWideViewPort(true);
            }

			// This chrome client is what calls onPageLoaded; without it the progress bar never
			// hides and refresh stays disabled after a load.
			mWebView.setWebChromeClient(getWebChromeClient());
			//Turn on the web view 3rd party cookies
			if(VersionUtils.isVersionAtLeastLollipop())
			{
				// Only on Lollipop and newer, where this CookieManager call exists.
				CookieManager.getInstance().setAcceptThirdPartyCookies(mWebView, true);
			}

			if(savedInstanceState != null)
			{
				//Restore the webview state
				mWebView.restoreState(savedInstanceState);
				mRestoredWebViewState = true;

				//Restore
				mBarcodeTargetFieldName = savedInstanceState.getString(EXTRA_BARCODE_FIELD_NAME);

				mUrlLoadedOnce = false; //Allow endpoint to be hit every time.
				mUrlCurrentlyLoaded = false;


			}
		}


		return mSwipeRefreshLayout;
	}

	@Override
	public void onPause()
	{
		super.onPause();
		// Marks the page as not currently loaded, so a later onPageLoaded has to set it again.
		mUrlCurrentlyLoaded = false;
	}




	@Override
	public SwipeRefreshLayout getRefreshableView()
	{
		return mSwipeRefreshLayout;
	}

	/**
	 * Sets up the web chrome client to listen for page load progress and notify the fragment once loading completes
	 */
	private WebChromeClient getWebChromeClient()
	{
		WebChromeClient chrome = new WebChromeClient()
		{
			// Only a progress of exactly 100 triggers, and this can happen more than once per
			// page; the call is posted with runOnUiThread so the view changes in onPageLoaded
			// happen on the UI thread.
			public void onProgressChanged(WebView view, int progress)
			{
				//100 should mean we are done
				if(progress == 100)
				{
					runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							onPageLoaded();
						}
					});
				}
			}
		};

		return chrome;
	}

	protected void onPageLoaded()
	{
		//Web Page Loaded completely
		mProgressBar.setVisibility(View.INVISIBLE);

		//We only want to be able to refresh when its at the top of the page already because the mSwipeRefreshLayout wraps the webview and sees it as 1 view.
		mSwipeRefreshLayout.setEnabled(canRefresh());
		// Stops the spinner started by a pull, since the load it asked for has finished.
		mSwipeRefreshLayout.setRefreshing(false);

		mUrlCurrentlyLoaded = true;
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		if(mWebView != null)
		{
			mWebView.destroy();
		}
        if(mBarcodeScanningHelper != null)
        {
            mBarcodeScanningHelper = null;
        }
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);

		///WEB VIEW
		mWebView.saveState(outState);

        outState.putString(EXTRA_BARCODE_FIELD_NAME, mBarcodeTargetFieldName);
	}

	protected boolean allowDomStorage()
	{
		return false;
	}

	protected boolean allowJavaScriptCanOpenWindowsAutomatically()
	{
		return false;
	}

    protected boolean allowZoom()
    {
        return false;
    }

	//Subiclasses can override this to specifically check if the app is capable of whatever functionality the fragment needs
	protected ErrorState getErrorState()
	{
		// Devices below KitKat get LOW_API, whose message asks for an Android upgrade for TLS 1.2;
		// all others get NONE.
		if(!VersionUtils.isVersionAtLeastKitKat())
		{
			return ErrorState.LOW_API;
		}
		else
		{
			return ErrorState.NONE;
		}
	}

	protected String getErrorText()
	{
		String msg = "";
		// Every state other than LOW_API, NONE included, maps to the no-URL message.
		switch(mErrorState)
		{
			case LOW_API:
				msg = getString(R.string.android_upgrade_for_tls_12_web_feature);
				break;
			default:
				msg = getString(R.string.webview_no_url_error);
				break;
		}

		return msg;
	}

	@SuppressWarnings("BooleanMethodIsAlwaysInverted")
	protected boolean shouldShowErrorText()
	{
		boolean should = false;
		// LOW_API and NO_URL both block the WebView; NONE and anything else let it load.
		switch(mErrorState)
		{
			case LOW_API:
				should = true;
				break;
			case NO_URL:
				should = true;
				break;
			case NONE:
				should = false;
				break;
			default:
				should = false;
		}

		return should;
	}

	public void showErrorText()
	{
		// Nothing changes when the message is null or empty; otherwise the message replaces both
		// the WebView and the progress bar.
		if(!StringUtils.isNullOrEmpty(getErrorText()))
		{
			mErrorText.setText(getErrorText());

			mErrorText.setVisibility(View.VISIBLE);
			mWebView.setVisibility(View.GONE);
			mProgressBar.setVisibility(View.GONE);
		}

	}

	//This is called when user manually pulls to refresh
	@Override
	public void doRefresh()
	{
		// Pull-to-refresh only re-runs setupJavascriptInterface, which is empty here, so the base
		// class does not reload the page on its own.
		setupJavascriptInterface();
	}

	/**
	 * sub classes can override this to create their own type of javascript interface, if desired
	 */
	protected void setupJavascriptInterface()
	{

	}

	protected void handleGetWebViewUrlResponse(GetWebViewUrlResponse response)
	{
		String endPoint = response.getWebViewUrl();

		doHandleUrl(endPoint);
	}

	protected void doHandleUrl(String endPoint)
	{
		// A null or empty URL shows the configuration error text instead of loading anything.
		if(StringUtils.isNullOrEmpty(endPoint))
		{
			//Show the error
			showErrorText();
		}
		else
		{
			// When loading is limited to once, mUrlLoadedOnce is set before the first load and
			// later calls do nothing; e.g. two responses in a row load only the first URL.
			if(!onlyLoadUrlOnce()) //Allow webview to load pages every time
			{
				//Load the url
				loadUrl(endPoint);
			}
			else if(onlyLoadUrlOnce() && !mUrlLoadedOnce)
			{
				mUrlLoadedOnce = true; //Don't allow endpoint to be called again
				//Load the url
				loadUrl(endPoint);
			}
		}
	}



	private void loadUrl(String endPoint)
	{
		// After a restore, the first load request is swallowed once; a second request loads
		// normally.
		if(mRestoredWebViewState)
		{
			//Do nothing as webview state was restored
			mRestoredWebViewState = false;
		}
		else
		{
			AlarmLogger.d("Browsing to URL=" + endPoint);

			// Pass the two-factor authentication cookie to the WebView through CookieManager
			setCookies(endPoint);
			// Pull-to-refresh stays off while loading; onPageLoaded turns it back on if canRefresh
			// allows.
			mSwipeRefreshLayout.setEnabled(false);
			mWebView.loadUrl(endPoint);
		}
	}

	protected void setCookies(String endPointUrl)
	{
		//Now we are ready to set the cookies
		CookieManager cm = CookieManager.getInstance();
		final String key = "twoFactorAuthenticationId=";
		// The cookie is scoped to the endpoint URL and takes its value from
		// VersionUtils.getTfaUid; it is set before mWebView.loadUrl so the first request already
		// carries it.
		cm.setCookie(endPointUrl, key + VersionUtils.getTfaUid(getAlarmApplication()));

	}

	/**
	 * The default false lets every doHandleUrl call load; an override returning true limits it to
	 * one load until saved state is restored.
	 */
	public boolean onlyLoadUrlOnce()
	{
		return false;
	}

	public void refreshWebView()
	{
		mWebView.reload();
	}

	public void setScrolledToTop(boolean isScrolledToTop)
	{
		// Both canRefresh and the scroll position must agree; e.g. scrolled down with canRefresh
		// true still gives false.
		mSwipeRefreshLayout.setEnabled(canRefresh() && isScrolledToTop);
	}

	/***** WEB APP ACTION METHOD *****/
	public void handleAppAction(String url)
	{
        // Non-barcode URLs are ignored; for barcodes the device must have a camera and the URL
        // must name a target field, then camera permission is used, explained by a rationale
        // dialog, or requested.
        if(mBarcodeScanningHelper.isBarcodeAppAction(url))
        {
            if(getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA))
            {
                // Stored before the permission flow, so it is still at hand when the scan result
                // returns, even after recreation.
                mBarcodeTargetFieldName = mBarcodeScanningHelper.getBarcodeTargetFieldName(url);
                if(mBarcodeTargetFieldName != null)
                {
                    if(hasSystemPermission(Manifest.permission.CAMERA))
                    {
                        mBarcodeScanningHelper.launchBarcodeScanner();
                    }
                    else if(ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CAMERA))
                    {
                        AlarmDialogFragmentNew.Builder dialogBuilder =
                                new AlarmDialogFragmentNew.Builder(this, DIALOG_REQUEST_CODE_CAMERA_APP_ACTION)
                                        .message(R.string.barcode_camera_permission_rationale)
                                        .positiveButton(R.string.okay);
                        // Dismissing this dialog leads onDialogFinished to request the permission.
                        showFragmentDialog(dialogBuilder.build());
                    }
                    else
                    {
                        requestPermission(PERM_REQUEST_CODE_BARCODE, Manifest.permission.CAMERA);
                    }
                }
                else
                {
                    // No scanner is launched when the field name is missing.
                    AlarmLogger.w("url has barcode action but invalid target barcode field name");
                }
            }
            else
            {
                AlarmDialogFragmentNew.Builder dialogBuilder =
                        new AlarmDialogFragmentNew.Builder(this, DIALOG_REQUEST_CODE_NO_CAMERA)
                                .message(R.string.barcode_no_camera)
                                .positiveButton(R.string.okay);
                showFragmentDialog(dialogBuilder.build());
            }
        }
	}

	/***** JAVASCRIPT INTERFACE METHODS *****/
	public void finish()
	{
		finishFragment();
	}

	public void finish(WebViewAppCodeEnum webViewAppCode, String successMsg)
	{
		// Both arguments are ignored; this behaves exactly like finish().
		finish();
	}

    /***** ON ACTIVITY RESULT *****/
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        switch (requestCode)
        {
            case IntentIntegrator.REQUEST_CODE:
                // Only the scanner's request code is handled; a cancelled scan has null contents
                // and leaves the page untouched.
                IntentResult bcResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
                if (bcResult != null && bcResult.getContents() != null)
                {
                    String barcodeValue = bcResult.getContents();
                    // Uses the field name stored in handleAppAction or restored from the saved
                    // bundle.
                    mBarcodeScanningHelper.injectJavascriptForBarcode(mWebView, barcodeValue, mBarcodeTargetFieldName );
                }
        }
    }

    @Override
    public void onDialogFinished(int requestCode, int resultCode, Intent intent)
    {
        switch (requestCode)
        {
            case DIALOG_REQUEST_CODE_CAMERA_APP_ACTION:
                // Any result from the rationale dialog leads to the system permission request.
                requestPermission(PERM_REQUEST_CODE_BARCODE, Manifest.permission.CAMERA);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        switch (requestCode)
        {
            case PERM_REQUEST_CODE_BARCODE:
                // A denial does nothing; a grant launches the scanner straight away.
                if(isPermissionGranted(permissions, grantResults, Manifest.permission.CAMERA))
                {
                    mBarcodeScanningHelper.launchBarcodeScanner();
                }
        }
    }

	public void onWebViewFinishedLoading()
	{
		if(mErrorOccurred)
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
		// Only sets the flag; the visible change waits for onWebViewFinishedLoading.
		mErrorOccurred = true;
	}

	public void resetErrorOccurred()
	{
		mErrorOccurred = false;
	}

}
