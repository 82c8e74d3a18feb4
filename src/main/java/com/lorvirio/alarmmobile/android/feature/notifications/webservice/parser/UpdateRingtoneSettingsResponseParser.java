/*
 * Parses the answer to a ringtone settings update. A new response is filled by the base parser
 * from the element and then returned.
 */
package com.lorvirio.alarmmobile.android.feature.notifications.webservice.parser;

import com.lorvirio.alarmmobile.android.feature.notifications.webservice.response.UpdateRingtoneSettingsResponse;
import com.lorvirio.alarmmobile.android.webservice.parser.BaseResponseParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/** Reads the "ursr" element. */
public class UpdateRingtoneSettingsResponseParser extends BaseResponseParser<UpdateRingtoneSettingsResponse>
{
    @Override
    protected UpdateRingtoneSettingsResponse doParse(XmlPullParser parser) throws XmlPullParserException, IOException
    {
        UpdateRingtoneSettingsResponse response = new UpdateRingtoneSettingsResponse();
        // UpdateRingtoneSettingsRequestListener reads no fields of this response. A valid answer
        // alone marks the settings as registered.
        parseResponse("ursr", response, parser);
        return response;
    }
}
