/*
 * Builds one DropdownSettingItemRow by walking tags from the current position. The attributes of a
 * ddsr element fill the row, and a dsiv element is handed to DropdownSettingDialogInfoParser,
 * whose result is attached to the row. The walk ends at the end tag that sits at the depth
 * recorded on entry.
 */
package com.lorvirio.alarmmobile.android.feature.devicesettings.webservice;

import com.lorvirio.alarmmobile.android.feature.devicesettings.dropdownsetting.DropdownSettingItemRow;
import com.lorvirio.alarmmobile.corewebservice.parser.BaseParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parses a DropdownSettingItemRow response.
 *
 */
public class DropdownSettingItemRowParser
        extends
            BaseParser<DropdownSettingItemRow> {

    @Override
    protected DropdownSettingItemRow doParse(XmlPullParser parser)
            throws XmlPullParserException, IOException {

        DropdownSettingItemRow response = new DropdownSettingItemRow();

        // On an END_TAG, getDepth gives the depth of the matching start tag, so comparing against
        // this value stops at the closing tag of the starting element. For example, starting on a
        // ddsr at depth 2, the dsiv end tag at depth 3 is passed over and the ddsr end tag at
        // depth 2 ends the loop.
        int startingDepth = parser.getDepth();

        while (true) {
            int event = parser.getEventType();

            if (event == XmlPullParser.START_TAG) {
                String name = parser.getName();

                if (name.equals("ddsr")) {
                    parseAttributes(response, parser);
                } else if (name.equals("dsiv")) {
                    response.setDropdownSettingDialogInfo(new DropdownSettingDialogInfoParser().parse(parser));
                }
            } else if (event == XmlPullParser.END_TAG && parser.getDepth() == startingDepth) {
                break;
            }

            // move to the next tag
            parser.nextTag();
        }

        return response;
    }

    protected void parseAttributes(DropdownSettingItemRow response, XmlPullParser parser)
            throws IOException, XmlPullParserException {
        response.setKey(getString(parser, "k", ""));
        response.setShouldShowDialogWhenSelected(getBoolean(parser, "ssdws", false));
        response.setDropdownItemText(getString(parser, "dit", ""));
        response.setDescriptionToShowWhenRowSelected(getString(parser, "dtswrs", ""));
    }
}
