/*
 * Reads one notification subscription from the attributes of the current element and returns it as
 * a NotificationSubscription. Attributes "n", "d" and "eu" are read as strings with "" as the
 * third argument, and "ni" and "nt" are read as a long and an int with -1 as the third argument.
 */
package com.lorvirio.alarmmobile.android.feature.userengagement.newusersetup.webservice.parser;

import com.lorvirio.alarmmobile.android.feature.userengagement.newusersetup.businessobject.NotificationSubscription;
import com.lorvirio.alarmmobile.corewebservice.parser.BaseParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class NotificationSubscriptionItemParser extends BaseParser<NotificationSubscription> {

    @Override
    protected NotificationSubscription doParse(XmlPullParser parser) throws XmlPullParserException, IOException {
        NotificationSubscription notificationSubscription = new NotificationSubscription();

        parseAttributes(notificationSubscription, parser);

        return notificationSubscription;
    }

    protected void parseAttributes(NotificationSubscription notificationSubscription, XmlPullParser parser) {
        notificationSubscription.setName(getString(parser, "n", ""));

        notificationSubscription.setNotificationId(getLong(parser, "ni", -1L));
        notificationSubscription.setNotificationType(getInteger(parser, "nt", -1));
        notificationSubscription.setDescription(getString(parser, "d", ""));

        notificationSubscription.setEditUrl(getString(parser, "eu", ""));
    }
}
