package com.lorvirio.alarmmobile.android.fragment;

import android.os.Bundle;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.businessobject.WebViewItemEnum;
import com.lorvirio.alarmmobile.android.permission.PermissionsChecker;
import com.lorvirio.alarmmobile.android.permission.ThermostatsPermissionsChecker;

/**
 * Shows the thermostat setup wizard page for the thermostat given in the "THERMOSTAT_ID"
 * argument.
 */
public class WebViewSetupWizardFragment extends WebViewBasicFragment {

    /**
     * A public no-argument constructor lets the framework recreate the fragment. Any data comes
     * through arguments.
     */
    public WebViewSetupWizardFragment() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The wizard page and its thermostat replace whatever the basic arguments held.
        mWebViewUrlEnum = WebViewItemEnum.THERMOSTAT_SETUP_WIZARD;
        Bundle args = getArguments();
        // A missing THERMOSTAT_ID gives "-1", and no arguments at all give "". For example, 12
        // gives "12".
        mSpecificId = args != null ? Integer.toString(args.getInt("THERMOSTAT_ID", -1)) : "";
        mTitleResId = R.string.thermostat_setup_wizard;
        mShowBackArrow = true;
    }

    @Override
    public PermissionsChecker getPermissionsChecker() {
        return new ThermostatsPermissionsChecker();
    }
}
