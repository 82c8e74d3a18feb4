/*
 * Builds a DropdownSettingDialogInfo from the attributes of the element the parser is currently
 * on: doParse creates the object and parseAttributes fills in its button text, description and
 * title.
 */
package com.lorvirio.alarmmobile.android.feature.devicesettings.webservice;

import com.lorvirio.alarmmobile.android.feature.devicesettings.dropdownsetting.DropdownSettingDialogInfo;
import com.lorvirio.alarmmobile.corewebservice.parser.BaseParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parses a DropdownSettingDialogInfo response.
 *
 */
public class DropdownSettingDialogInfoParser
        extends
            BaseParser<DropdownSettingDialogInfo> {

    @Override
    protected DropdownSettingDialogInfo doParse(XmlPullParser parser)
            throws XmlPullParserException, IOException {

        DropdownSettingDialogInfo response = new DropdownSettingDialogInfo();

        // No nextTag call is made here, so moving past the element is left to the caller, such as
        // the tag loop in the item row parser.
        parseAttributes(response, parser);

        return response;
    }

    protected void parseAttributes(DropdownSettingDialogInfo response, XmlPullParser parser)
            throws IOException, XmlPullParserException {
        response.setButtonText(getString(parser, "dbt", ""));
        response.setDescription(getString(parser, "dtext", ""));
        response.setTitle(getString(parser, "dtit", ""));
    }
}
