/*
 * Reads the push notification settings reply "gpnsr". After the common attributes, it adds two
 * flags and the paused bits. No child elements are handled here, so any children go to the base
 * class.
 */
package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.GetPushNotificationSettingsResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads the "gpnsr" element: "stpn" subscribed, "pnp" paused (both default false) and "npb" the
 * paused bits (default 0).
 */
public class GetPushNotificationSettingsResponseParser extends BaseResponseParser<GetPushNotificationSettingsResponse>
{
    @Override
    protected GetPushNotificationSettingsResponse doParse(XmlPullParser parser) throws XmlPullParserException, IOException
    {
        GetPushNotificationSettingsResponse response = new GetPushNotificationSettingsResponse();
        parseResponse("gpnsr", response, parser);
        return response;
    }

    @Override
    protected void parseAttributes(GetPushNotificationSettingsResponse response, XmlPullParser parser)
    {
        super.parseAttributes(response, parser);
        response.setSubscribedToPushNotifications(getBoolean(parser, "stpn", false));
        response.setPushNotificationsPaused(getBoolean(parser, "pnp", false));
        // Only the low 8 bits are kept. For example, "npb" 200 becomes the byte -56, and 256
        // becomes 0. A missing value gives 0.
        response.setNotificationsPausedBits((byte) getInteger(parser, "npb", 0).intValue());
    }
}
