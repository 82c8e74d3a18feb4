/*
 * Switches a screen between its web view and an error text view. Showing the error fills and
 * reveals the text and hides the web view; hiding does the reverse and clears the text. Both paths
 * hide the progress bar.
 */
package com.lorvirio.alarmmobile.android.util;

import android.view.View;
import android.widget.ProgressBar;

import com.lorvirio.alarmmobile.android.view.AlarmTextView;
import com.lorvirio.alarmmobile.android.view.AlarmWebView;

/**
 * Helper that handles showing the error view (showing vs hiding the AWV)
 */
public class WebViewRecoveryHelper
{
    public void showErrorText(AlarmTextView errorTextView, AlarmWebView webView, ProgressBar progressBar, String textToSet)
    {
        updateErrorText(true, errorTextView, webView, progressBar, textToSet);
    }

    public void hideErrorText(AlarmTextView errorTextView, AlarmWebView webView, ProgressBar progressBar)
    {
        updateErrorText(false, errorTextView, webView, progressBar, "");
    }


    private void updateErrorText(boolean show, AlarmTextView errorTextView, AlarmWebView webview, ProgressBar progressBar, String textToSet)
    {
        errorTextView.setText(show ? textToSet : "");
        errorTextView.setVisibility(show ? View.VISIBLE : View.GONE);
        webview.setVisibility(show ? View.GONE : View.VISIBLE);
        // The progress bar is hidden on both paths, so a load indicator is never left running
        // behind either view.
        progressBar.setVisibility(View.GONE);
    }
}
