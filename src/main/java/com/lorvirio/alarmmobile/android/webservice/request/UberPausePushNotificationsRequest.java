/*
 * Builds the UberPausePushNotifications call, sending this phone's device uid and the pause flag,
 * and parses the answer with UberPausePushNotificationsResponseParser.
 */
package com.lorvirio.alarmmobile.android.webservice.request;

import com.lorvirio.alarmmobile.android.AlarmMobile;
import com.lorvirio.alarmmobile.android.util.VersionUtils;
import com.lorvirio.alarmmobile.android.webservice.parser.UberPausePushNotificationsResponseParser;
import com.lorvirio.alarmmobile.android.webservice.response.UberPausePushNotificationsResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Pauses (true) or resumes (false) push notifications to this phone without unsubscribing it.
 */
public class UberPausePushNotificationsRequest extends BaseTokenRequest<UberPausePushNotificationsResponse>
{
    public UberPausePushNotificationsRequest(int customerId, boolean pause)
    {
        super(customerId);
        // The uid comes from VersionUtils using the application instance and is read when the
        // request is constructed; UberSubscribeToPushNotificationsRequest builds DeviceUid the
        // same way, so both name the phone alike.
        setPostData("DeviceUid", VersionUtils.getDeviceUid(AlarmMobile.getApplicationInstance()));
        setPostData("Pause", Boolean.toString(pause));
    }

    @Override
    protected UberPausePushNotificationsResponse doParseXml(XmlPullParser xpp) throws XmlPullParserException, IOException
    {
        return new UberPausePushNotificationsResponseParser().parse(xpp);
    }

    @Override
    protected String getAction()
    {
        return "UberPausePushNotifications";
    }
}
