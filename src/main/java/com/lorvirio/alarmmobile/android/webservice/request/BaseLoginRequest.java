/*
 * Base for login-style gzipped XML requests that writes device, application build, locale and
 * two-factor details into the post data at construction, so subclasses only add their own fields
 * and action.
 */
package com.lorvirio.alarmmobile.android.webservice.request;

import com.lorvirio.alarmmobile.android.util.AlarmBuildConfig;
import com.lorvirio.alarmmobile.corewebservice.request.BaseGzippedXmlRequest;
import com.lorvirio.alarmmobile.corewebservice.util.BuildConfigHelper;

public abstract class BaseLoginRequest<T> extends BaseGzippedXmlRequest<T>
{
    /**
     * All ten values are stored under fixed keys. The two int parameters go through
     * Integer.toString, so a versionCode of 42 is posted as "42" under ApplicationBuildNumber.
     */
    public BaseLoginRequest(final String mobileDeviceUid, final String mobileDeviceOsVersion, final String mobileDeviceModel,
                            final int mobileDeviceType, final int versionCode, final String culture, final String haiku,
                            final String twoFactorId, final String buildString, final String manufacturer)
    {
        setPostData("MobileDeviceUid", mobileDeviceUid);
        setPostData("MobileDeviceOsVersion", mobileDeviceOsVersion);
        setPostData("MobileManufacturer", manufacturer);
        setPostData("MobileDeviceModel", mobileDeviceModel);
        setPostData("MobileDeviceType", Integer.toString(mobileDeviceType));
        setPostData("ApplicationBuildNumber", Integer.toString(versionCode));
        setPostData("Culture", culture);
        setPostData("Haiku", haiku);
        setPostData("TwoFactorId", twoFactorId);
        setPostData("BuildString", buildString);
    }

    /**
     * A new AlarmBuildConfig is created on every call, so no helper instance is shared between
     * requests.
     */
    @Override
    protected BuildConfigHelper getBuildConfigHelper()
    {
        return new AlarmBuildConfig();
    }
}
