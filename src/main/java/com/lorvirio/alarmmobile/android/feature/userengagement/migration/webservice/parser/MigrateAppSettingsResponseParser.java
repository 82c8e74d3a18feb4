/*
 * Builds a MigrateAppSettingsResponse from the migration call's XML, filling it from the
 * attributes of each "masr" start tag it meets.
 */
package com.lorvirio.alarmmobile.android.feature.userengagement.migration.webservice.parser;

import com.lorvirio.alarmmobile.android.feature.userengagement.migration.webservice.response.MigrateAppSettingsResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/** Reads the "masr" element. */
public class MigrateAppSettingsResponseParser extends BaseAppSettingsMigrationResponseParser<MigrateAppSettingsResponse> {

    @Override
    protected MigrateAppSettingsResponse doParse(XmlPullParser parser) throws XmlPullParserException, IOException {
        MigrateAppSettingsResponse response = new MigrateAppSettingsResponse();
        // The depth on entry marks the enclosing element. The loop steps with nextTag until it
        // reaches the end tag at that depth, so tags nested inside it are passed over, and parsing
        // stops on that end tag.
        final int startingDepth = parser.getDepth();
        while (true) {
            int event = parser.getEventType();
            if (event == XmlPullParser.START_TAG && parser.getName().equals("masr")) {
                parseAttributes(response, parser);
            } else if (event == XmlPullParser.END_TAG && parser.getDepth() == startingDepth) {
                break;
            }
            parser.nextTag();
        }
        return response;
    }
}
