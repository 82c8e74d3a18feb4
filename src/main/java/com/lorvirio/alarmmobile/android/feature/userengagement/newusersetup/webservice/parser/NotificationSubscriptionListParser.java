/*
 * Reads a subscription list by turning each "ns" element into a NotificationSubscription. It names
 * that element to the base ArrayListParser and gives each matching element to a new
 * NotificationSubscriptionItemParser.
 */
package com.lorvirio.alarmmobile.android.feature.userengagement.newusersetup.webservice.parser;

import com.lorvirio.alarmmobile.android.feature.userengagement.newusersetup.businessobject.NotificationSubscription;
import com.lorvirio.alarmmobile.android.webservice.parser.ArrayListParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/** Reads the "nssl" list of "ns" notification subscriptions. */
public class NotificationSubscriptionListParser extends ArrayListParser<NotificationSubscription> {

    @Override
    protected String getListElementName() {
        return "ns";
    }

    @Override
    protected NotificationSubscription doParseListElement(XmlPullParser parser) throws XmlPullParserException, IOException {
        // Each element gets a new item parser, so no parsing state carries over from one
        // subscription to the next.
        return new NotificationSubscriptionItemParser().parse(parser);
    }
}
