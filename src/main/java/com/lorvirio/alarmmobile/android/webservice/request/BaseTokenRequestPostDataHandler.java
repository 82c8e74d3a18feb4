/*
 * Fills the post data that every token request shares. The customer id and two-factor id are
 * always set. When the session holds a non-empty seamless login token, that token is sent together
 * with device, locale, build and manufacturer details taken from VersionUtils and the application
 * context.
 */
package com.lorvirio.alarmmobile.android.webservice.request;

import com.lorvirio.alarmmobile.android.util.StringUtils;
import com.lorvirio.alarmmobile.android.util.VersionUtils;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;
import com.lorvirio.alarmmobile.corewebservice.request.TokenRequest;

public class BaseTokenRequestPostDataHandler
{
    public static void setTokenRequestPostData(AlarmApplication mApplication, int customerId, TokenRequest tokenRequest)
    {
        tokenRequest.setBaseTokenRequestPostData("CustomerId", Integer.toString(customerId));
        tokenRequest.setBaseTokenRequestPostData("TwoFactorId", VersionUtils.getTfaUid(mApplication));

        String seamlessLoginToken = mApplication.getSessionInfoAdapter().getSeamlessLoginToken();

        // A null or empty token leaves the request with only the two entries above, so the device
        // fields below are sent only on the seamless path.
        if (!StringUtils.isNullOrEmpty(seamlessLoginToken)) {
            tokenRequest.setBaseTokenRequestPostData("SeamlessLoginToken", seamlessLoginToken);

            tokenRequest.setBaseTokenRequestPostData("MobileDeviceUid", VersionUtils.getDeviceUid(mApplication));
            tokenRequest.setBaseTokenRequestPostData("MobileDeviceOsVersion", VersionUtils.getSdk());
            tokenRequest.setBaseTokenRequestPostData("MobileDeviceModel", VersionUtils.getModel());
            tokenRequest.setBaseTokenRequestPostData("MobileDeviceType", Integer.toString(VersionUtils.getMobileDeviceType()));
            tokenRequest.setBaseTokenRequestPostData("Culture", StringUtils.buildCultureString(mApplication.getContext()));
            tokenRequest.setBaseTokenRequestPostData("MobileBuildString", VersionUtils.getBuildString());
            tokenRequest.setBaseTokenRequestPostData("Manufacturer", VersionUtils.getManufacturer());
            // Posted as the string "false" through Boolean.toString.
            tokenRequest.setBaseTokenRequestPostData("SuppressTwoFactorCodeIfNecessary", Boolean.toString(false));

            // The build number here is a fixed literal and is not read from VersionUtils like the
            // other fields.
            tokenRequest.setBaseTokenRequestPostData("ApplicationBuildNumber", Integer.toString(235));
            tokenRequest.setBaseTokenRequestPostData("Haiku", VersionUtils.getHaiku());
        }
    }
}
