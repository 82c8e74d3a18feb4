/*
 * Builds the token request that subscribes a customer to a list of notifications. The constructor
 * turns the subscriptions into one post value, getAction names the server action, and doParseXml
 * hands the reply to its response parser.
 */
package com.lorvirio.alarmmobile.android.feature.notifications.webservice.request;

import com.lorvirio.alarmmobile.android.feature.notifications.webservice.parser.SubscribeToNotificationsResponseParser;
import com.lorvirio.alarmmobile.android.feature.notifications.webservice.response.SubscribeToNotificationsResponse;
import com.lorvirio.alarmmobile.android.feature.userengagement.newusersetup.businessobject.NotificationSubscription;
import com.lorvirio.alarmmobile.android.webservice.request.BaseTokenRequest;

import java.io.IOException;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Subscribes the user to the given notifications, sent as their ids joined with commas, e.g.
 * "12,15". An empty list sends an empty string.
 */
public class SubscribeToNotificationsRequest extends BaseTokenRequest<SubscribeToNotificationsResponse>
{
    public SubscribeToNotificationsRequest(int customerId, List<NotificationSubscription> subscriptions)
    {
        super(customerId);

        StringBuilder notificationIds = new StringBuilder();
        // A null list is handled like an empty one, so NotificationIds is still sent, as an empty
        // string.
        if (subscriptions != null)
        {
            for (NotificationSubscription subscription : subscriptions)
            {
                // The comma goes in front of every id except the first, so subscriptions with ids
                // 4, 7 and 9 give "4,7,9" with no trailing comma.
                if (notificationIds.length() > 0)
                {
                    notificationIds.append(',');
                }
                notificationIds.append(subscription.getNotificationId());
            }
        }
        setPostData("NotificationIds", notificationIds.toString());
    }

    @Override
    protected String getAction()
    {
        return "SubscribeToNotifications";
    }

    @Override
    protected SubscribeToNotificationsResponse doParseXml(XmlPullParser xmlPullParser) throws XmlPullParserException, IOException
    {
        return new SubscribeToNotificationsResponseParser().parse(xmlPullParser);
    }
}
