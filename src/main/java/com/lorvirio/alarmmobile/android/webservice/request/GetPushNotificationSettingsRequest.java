/*
 * Requests GetPushNotificationSettings for the current phone. The constructor reads the device uid
 * through the application instance and posts it, and the reply is parsed into a
 * GetPushNotificationSettingsResponse.
 */
package com.lorvirio.alarmmobile.android.webservice.request;

import com.lorvirio.alarmmobile.android.AlarmMobile;
import com.lorvirio.alarmmobile.android.util.VersionUtils;
import com.lorvirio.alarmmobile.android.webservice.parser.GetPushNotificationSettingsResponseParser;
import com.lorvirio.alarmmobile.android.webservice.response.GetPushNotificationSettingsResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Asks for this phone's push notification settings; the phone is named by its device uid.
 */
public class GetPushNotificationSettingsRequest extends BaseTokenRequest<GetPushNotificationSettingsResponse>
{
    public GetPushNotificationSettingsRequest(int customerId)
    {
        super(customerId);
        // The uid is obtained from the app while the request is being built rather than passed in
        // by the caller, so callers cannot name a different device here.
        setPostData("DeviceUid", VersionUtils.getDeviceUid(AlarmMobile.getApplicationInstance()));
    }

    @Override
    protected GetPushNotificationSettingsResponse doParseXml(XmlPullParser xpp) throws XmlPullParserException, IOException
    {
        return new GetPushNotificationSettingsResponseParser().parse(xpp);
    }

    @Override
    protected String getAction()
    {
        return "GetPushNotificationSettings";
    }
}
