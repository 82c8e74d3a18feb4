package com.lorvirio.alarmmobile.android.webservice.response;

import com.lorvirio.alarmmobile.android.feature.userengagement.migration.businessobject.PushGeoDevice;
import com.lorvirio.alarmmobile.android.feature.userengagement.newusersetup.businessobject.NewUserSetupData;

import java.util.ArrayList;

/**
 * Answer of a sign-in with user name and password (or with a login-as token): besides the session
 * it carries the seamless login token for later sign-ins, the customers the login may see and, when
 * asked for, the first dashboard.
 */
public class LoginNewResponse extends BaseLoginResponse
{
    /**
     * Null until set. Read it only after a successful sign-in.
     */
    private String mSeamlessLoginToken;
    /**
     * Holds 0 until setDefaultCustomerId runs.
     */
    private int mDefaultCustomerId;
    /**
     * Starts empty, so a reply without permissions still gives a list to iterate.
     */
    private ArrayList<CustomerPermissionItem> mCustomerPermissions = new ArrayList<>();
    private String mAccountSetupUrl;
    private GetDashboardResponse mDashboardResponse;
    private NewUserSetupData mNewUserSetupData;
    /**
     * There is no setter, so entries are added to the list the getter returns.
     */
    private ArrayList<PushGeoDevice> mPushGeoDevices = new ArrayList<>();

    public String getSeamlessLoginToken()
    {
        return mSeamlessLoginToken;
    }

    public void setSeamlessLoginToken(String seamlessLoginToken)
    {
        mSeamlessLoginToken = seamlessLoginToken;
    }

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
        return mCustomerPermissions;
    }

    public void setCustomerPermissions(ArrayList<CustomerPermissionItem> customerPermissions)
    {
        mCustomerPermissions = customerPermissions;
    }

    public String getAccountSetupUrl()
    {
        return mAccountSetupUrl;
    }

    public void setAccountSetupUrl(String accountSetupUrl)
    {
        mAccountSetupUrl = accountSetupUrl;
    }

    /**
     * Null when the request did not ask for the dashboard.
     */
    public GetDashboardResponse getDashboardResponse()
    {
        return mDashboardResponse;
    }

    public void setDashboardResponse(GetDashboardResponse dashboardResponse)
    {
        mDashboardResponse = dashboardResponse;
    }

    /**
     * What the engagement wizard offers; null when the answer asks for no wizard.
     */
    public NewUserSetupData getNewUserSetupData()
    {
        return mNewUserSetupData;
    }

    public void setNewUserSetupData(NewUserSetupData newUserSetupData)
    {
        mNewUserSetupData = newUserSetupData;
    }

    /**
     * The old app's phones whose settings the migration wizard can move.
     */
    public ArrayList<PushGeoDevice> getPushGeoDevices()
    {
        return mPushGeoDevices;
    }
}
