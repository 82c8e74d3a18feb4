package com.lorvirio.alarmmobile.android.webservice.response;

import java.util.ArrayList;

/**
 * Answer of a sign-in with the saved seamless login token, either on its own or nested in a token
 * request's answer when the server had to sign in again.
 */
public class SeamlessLoginNewResponse extends BaseLoginResponse
{
    private int mDefaultCustomerId;
    /**
     * Starts empty, so an answer without permissions gives an empty list, not null.
     */
    private ArrayList<CustomerPermissionItem> mCustomerPermissions = new ArrayList<>();
    /**
     * Null or empty means no web setup is needed.
     */
    private String mAccountSetupUrl;

    public int getDefaultCustomerId()
    {
        return mDefaultCustomerId;
    }

    public void setDefaultCustomerId(int defaultCustomerId)
    {
        mDefaultCustomerId = defaultCustomerId;
    }

    public ArrayList<CustomerPermissionItem> getCustomerPermissions()
    {
        // Returns the list itself, not a copy.
        return mCustomerPermissions;
    }

    public void setCustomerPermissions(ArrayList<CustomerPermissionItem> customerPermissions)
    {
        mCustomerPermissions = customerPermissions;
    }

    /**
     * Non-empty when the account must be finished on the web before the app can be used.
     */
    public String getAccountSetupUrl()
    {
        return mAccountSetupUrl;
    }

    public void setAccountSetupUrl(String accountSetupUrl)
    {
        mAccountSetupUrl = accountSetupUrl;
    }
}
