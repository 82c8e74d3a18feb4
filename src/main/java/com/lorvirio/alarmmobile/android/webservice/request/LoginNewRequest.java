package com.lorvirio.alarmmobile.android.webservice.request;

import com.lorvirio.alarmmobile.android.webservice.parser.LoginNewResponseParser;
import com.lorvirio.alarmmobile.android.webservice.response.LoginNewResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Signs in with user name and password. The answer carries the session token, the seamless login
 * token for later sign-ins and, when includeDashboard is set, the first dashboard.
 */
public class LoginNewRequest extends BaseLoginRequest<LoginNewResponse>
{
    /**
     * Unlike the token requests, this one takes no customer id. BaseLoginRequest posts the device
     * and app details.
     */
    public LoginNewRequest(String userName, String password, boolean includeDashboard,
                           String mobileDeviceUid, String mobileDeviceOsVersion, String mobileDeviceModel,
                           int mobileDeviceType, int versionCode, String culture, String haiku,
                           String twoFactorId, String buildString, String manufacturer)
    {
        super(mobileDeviceUid, mobileDeviceOsVersion, mobileDeviceModel, mobileDeviceType, versionCode, culture, haiku,
              twoFactorId, buildString, manufacturer);
        setPostData("UserName", userName);
        // Masked as "*******" in the debug log, which only masks a field named exactly "Password".
        setPostData("Password", password);
        // When false, the first dashboard is left out of the reply.
        setPostData("IncludeDashboard", Boolean.toString(includeDashboard));
    }

    @Override
    protected LoginNewResponse doParseXml(XmlPullParser xpp) throws XmlPullParserException, IOException
    {
        return new LoginNewResponseParser().parse(xpp);
    }

    @Override
    protected boolean debugLog()
    {
        // The answer holds the session and seamless login tokens.
        return false;
    }

    @Override
    protected String getAction()
    {
        return "LoginNew";
    }
}
