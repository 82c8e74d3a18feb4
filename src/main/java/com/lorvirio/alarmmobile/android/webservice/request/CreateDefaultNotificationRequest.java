/*
 * Posts a device id and notification type to the CreateDefaultNotification action and parses the
 * answer with CreateDefaultNotificationResponseParser.
 */
package com.lorvirio.alarmmobile.android.webservice.request;

import com.lorvirio.alarmmobile.android.webservice.parser.CreateDefaultNotificationResponseParser;
import com.lorvirio.alarmmobile.android.webservice.response.CreateDefaultNotificationResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Creates the default notification of the given type for a device (e.g. a new doorbell camera).
 */
public class CreateDefaultNotificationRequest extends BaseTokenRequest<CreateDefaultNotificationResponse>
{
    public CreateDefaultNotificationRequest(int customerId, int deviceId, int notificationType)
    {
        super(customerId);
        // Both ids are sent as decimal text.
        setPostData("DeviceId", Integer.toString(deviceId));
        // The notification type is passed through unchecked, so any int the caller gives is
        // posted.
        setPostData("NotificationType", Integer.toString(notificationType));
    }

    @Override
    protected CreateDefaultNotificationResponse doParseXml(XmlPullParser xpp) throws XmlPullParserException, IOException
    {
        // A new parser is made for each answer.
        return new CreateDefaultNotificationResponseParser().parse(xpp);
    }

    @Override
    protected String getAction()
    {
        return "CreateDefaultNotification";
    }
}
