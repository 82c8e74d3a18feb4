package com.lorvirio.alarmmobile.android.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.webkit.WebView;

import com.google.zxing.integration.android.IntentIntegrator;

import org.json.JSONObject;

/**
 * Handles the barcode app action of web pages (alarmapp://barcode?targetField=NAME): starts a
 * barcode scanner app through zxing's IntentIntegrator and writes the scanned code into the page's
 * field afterwards.
 */
public class BarcodeScanningHelper
{
    private static final String BARCODE_APP_ACTION = "barcode";
    private static final String PARAM_TARGET_FIELD = "targetField";

    /**
     * Only one of the two is set, by whichever constructor was used.
     */
    private Activity mActivity;
    private Fragment mFragment;

    /**
     * The scan result comes back to the activity's onActivityResult.
     */
    public BarcodeScanningHelper(Activity activity)
    {
        mActivity = activity;
    }

    /**
     * The scan result comes back to the fragment's onActivityResult.
     */
    public BarcodeScanningHelper(Fragment fragment)
    {
        mFragment = fragment;
    }

    public boolean isBarcodeAppAction(String url)
    {
        return AlarmWebViewClient.isAppAction(url) && BARCODE_APP_ACTION.equalsIgnoreCase(Uri.parse(url).getHost());
    }

    /**
     * @return the name (or id) of the page field the barcode goes into, or null if the link names none
     */
    public String getBarcodeTargetFieldName(String url)
    {
        String fieldName = Uri.parse(url).getQueryParameter(PARAM_TARGET_FIELD);
        // An empty targetField= counts as naming no field.
        return StringUtils.isNullOrEmpty(fieldName) ? null : fieldName;
    }

    /**
     * Starts the scanner, or offers to install one if the phone has none.
     */
    public void launchBarcodeScanner()
    {
        IntentIntegrator integrator;
        if (mFragment != null)
        {
            // IntentIntegrator only knows framework fragments, so the support fragment starts the
            // scan itself to get the result back.
            integrator = new IntentIntegrator(mFragment.getActivity())
            {
                @Override
                protected void startActivityForResult(Intent intent, int code)
                {
                    mFragment.startActivityForResult(intent, code);
                }
            };
        }
        else
        {
            integrator = new IntentIntegrator(mActivity);
        }

        integrator.initiateScan();
    }

    /**
     * Writes the barcode into the page field named (or with the id) targetFieldName and fires the
     * field's input and change events so the page sees it.
     */
    public void injectJavascriptForBarcode(WebView webView, String barcode, String targetFieldName)
    {
        // A missing piece is logged and the page is left unchanged.
        if (webView == null || barcode == null || targetFieldName == null)
        {
            AlarmLogger.w("Barcode could not be passed to the web page");
            return;
        }

        // JSONObject.quote makes both values safe JavaScript string literals.
        String field = JSONObject.quote(targetFieldName);
        String script = "(function(){"
                + "var f=document.getElementById(" + field + ")||document.getElementsByName(" + field + ")[0];"
                + "if(f){f.value=" + JSONObject.quote(barcode) + ";"
                + "f.dispatchEvent(new Event('input',{bubbles:true}));"
                + "f.dispatchEvent(new Event('change',{bubbles:true}));}"
                + "})();";

        // Like every WebView call, this must run on the UI thread. No result is needed, so the
        // callback is null.
        webView.evaluateJavascript(script, null);
    }
}
