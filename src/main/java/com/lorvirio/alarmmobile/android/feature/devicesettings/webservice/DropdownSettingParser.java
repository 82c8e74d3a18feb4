/*
 * Turns one dropdown setting element into a DropdownSetting. The base parser reads the shared
 * attributes first, then one row is added for each row child, in document order.
 */
package com.lorvirio.alarmmobile.android.feature.devicesettings.webservice;

import com.lorvirio.alarmmobile.android.feature.devicesettings.dropdownsetting.DropdownSetting;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parses a dropdown setting "ds": the shared setting attributes, then one "ddsr" child per row.
 */
public class DropdownSettingParser extends BaseSettingParser<DropdownSetting> {

    @Override
    protected DropdownSetting doParse(XmlPullParser parser) throws XmlPullParserException, IOException {
        DropdownSetting setting = new DropdownSetting();
        parseAttributes(setting, parser);

        // Depth of the setting's own start tag. The loop ends only at the END_TAG at this same
        // depth, so end tags of deeper elements do not stop it.
        int startingDepth = parser.getDepth();
        int event = parser.nextTag();
        while (event != XmlPullParser.END_TAG || parser.getDepth() != startingDepth) {
            // Children with any other name are passed over one tag at a time.
            if (event == XmlPullParser.START_TAG && parser.getName().equals("ddsr")) {
                // A new row parser is made for each row, so no parser state carries over from one
                // row to the next.
                setting.getRows().add(new DropdownSettingItemRowParser().parse(parser));
            }
            event = parser.nextTag();
        }

        return setting;
    }
}
