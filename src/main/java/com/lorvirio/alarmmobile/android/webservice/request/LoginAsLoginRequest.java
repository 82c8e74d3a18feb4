/*
 * Signs in with a login-as token. The constructor hands the ten shared device and two-factor
 * arguments to BaseLoginRequest, then adds the token and the dashboard flag. The reply is parsed
 * with the same LoginNewResponseParser that LoginNewRequest uses, so both requests return a
 * LoginNewResponse.
 */
package com.lorvirio.alarmmobile.android.webservice.request;

import com.lorvirio.alarmmobile.android.webservice.parser.LoginNewResponseParser;
import com.lorvirio.alarmmobile.android.webservice.response.LoginNewResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Signs in with the one-time login-as token of a login-as link (EXTRA_LOGIN_AS_TOKEN); answered
 * like a password sign-in.
 */
public class LoginAsLoginRequest extends BaseLoginRequest<LoginNewResponse>
{
    public LoginAsLoginRequest(String loginAsToken, boolean includeDashboard,
                               String mobileDeviceUid, String mobileDeviceOsVersion, String mobileDeviceModel,
                               int mobileDeviceType, int versionCode, String culture, String haiku,
                               String twoFactorId, String buildString, String manufacturer)
    {
        super(mobileDeviceUid, mobileDeviceOsVersion, mobileDeviceModel, mobileDeviceType, versionCode, culture, haiku,
              twoFactorId, buildString, manufacturer);
        setPostData("LoginAsToken", loginAsToken);
        // When includeDashboard is true, the answer carries the first dashboard, as it does for
        // LoginNewRequest. The flag is sent as "true" or "false".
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
        // Returns false, as LoginNewRequest does, because the answer is the same LoginNewResponse
        // holding the session and seamless login tokens.
        return false;
    }

    @Override
    protected String getAction()
    {
        return "LoginAsLogin";
    }
}
