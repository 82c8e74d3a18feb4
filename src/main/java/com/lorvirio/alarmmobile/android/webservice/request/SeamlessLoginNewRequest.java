/*
 * Signs in with a saved seamless login token. The constructor passes the ten shared device and
 * two-factor arguments to BaseLoginRequest, then adds the token and a two-factor flag. The reply
 * is parsed into a SeamlessLoginNewResponse, a different type from the LoginNewResponse returned
 * by the password and login-as sign-ins.
 */
package com.lorvirio.alarmmobile.android.webservice.request;

import com.lorvirio.alarmmobile.android.webservice.parser.SeamlessLoginNewResponseParser;
import com.lorvirio.alarmmobile.android.webservice.response.SeamlessLoginNewResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Signs in again with the seamless login token saved by an earlier sign-in, without asking for the
 * password.
 */
public class SeamlessLoginNewRequest extends BaseLoginRequest<SeamlessLoginNewResponse>
{
    public SeamlessLoginNewRequest(String seamlessLoginToken, boolean suppressTwoFactorCodeIfNecessary,
                                   String mobileDeviceUid, String mobileDeviceOsVersion, String mobileDeviceModel,
                                   int mobileDeviceType, int versionCode, String culture, String haiku,
                                   String twoFactorId, String buildString, String manufacturer)
    {
        super(mobileDeviceUid, mobileDeviceOsVersion, mobileDeviceModel, mobileDeviceType, versionCode, culture, haiku,
              twoFactorId, buildString, manufacturer);
        // The token is posted exactly as given, and this class does not check whether it is empty.
        setPostData("SeamlessLoginToken", seamlessLoginToken);
        // When true, a needed two-factor challenge is reported without the server sending a code.
        setPostData("SuppressTwoFactorCodeIfNecessary", Boolean.toString(suppressTwoFactorCodeIfNecessary));
    }

    @Override
    protected SeamlessLoginNewResponse doParseXml(XmlPullParser xpp) throws XmlPullParserException, IOException
    {
        return new SeamlessLoginNewResponseParser().parse(xpp);
    }

    @Override
    protected boolean debugLog()
    {
        // Returns false, as LoginNewRequest and LoginAsLoginRequest do for their token-bearing
        // answers.
        return false;
    }

    @Override
    protected String getAction()
    {
        return "SeamlessLoginNew";
    }
}
