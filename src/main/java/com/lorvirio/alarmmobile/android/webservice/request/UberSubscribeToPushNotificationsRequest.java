/*
 * Builds the UberSubscribeToPushNotifications call from the subscribe flag, the push token and a
 * phone description, adding the phone's device uid, and parses the answer with
 * UberSubscribeToPushNotificationsResponseParser.
 */
package com.lorvirio.alarmmobile.android.webservice.request;

import com.lorvirio.alarmmobile.android.AlarmMobile;
import com.lorvirio.alarmmobile.android.util.VersionUtils;
import com.lorvirio.alarmmobile.android.webservice.parser.UberSubscribeToPushNotificationsResponseParser;
import com.lorvirio.alarmmobile.android.webservice.response.UberSubscribeToPushNotificationsResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Subscribes (true) or unsubscribes (false) this phone to push notifications, sent to its push token.
 */
public class UberSubscribeToPushNotificationsRequest extends BaseTokenRequest<UberSubscribeToPushNotificationsResponse>
{
    public UberSubscribeToPushNotificationsRequest(int customerId, boolean subscribe, String deviceToken, String phoneDescription)
    {
        super(customerId);
        // Same device uid source as the pause request, read when this request is constructed.
        setPostData("DeviceUid", VersionUtils.getDeviceUid(AlarmMobile.getApplicationInstance()));
        setPostData("Subscribe", Boolean.toString(subscribe));
        // The token is passed through unchanged, while a null description is replaced by an empty
        // string on the next line, so only the description is guarded against null here.
        setPostData("DeviceToken", deviceToken);
        setPostData("PhoneDescription", phoneDescription != null ? phoneDescription : "");
    }

    @Override
    protected UberSubscribeToPushNotificationsResponse doParseXml(XmlPullParser xpp) throws XmlPullParserException, IOException
    {
        return new UberSubscribeToPushNotificationsResponseParser().parse(xpp);
    }

    @Override
    protected String getAction()
    {
        return "UberSubscribeToPushNotifications";
    }
}
