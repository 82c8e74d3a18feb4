/*
 * Reads the settings list answer into one GetPanelDeviceSettingsListResponseV2. parseResponse is
 * given the root name. The parseInnerNode override handles the group list element and the dropdown
 * settings list element through ListParser, each with its own item parser. Every other child name
 * goes to the base parser.
 */
package com.lorvirio.alarmmobile.android.feature.devicesettings.webservice;

import com.lorvirio.alarmmobile.android.webservice.parser.BaseResponseParser;
import com.lorvirio.alarmmobile.android.webservice.parser.ListParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads the "gpdslr" element: groups in "sgl" ("sg" items), dropdown settings in "ddsl" ("ds"
 * items).
 */
public class GetPanelDeviceSettingsListResponseV2Parser extends BaseResponseParser<GetPanelDeviceSettingsListResponseV2> {

    @Override
    protected GetPanelDeviceSettingsListResponseV2 doParse(XmlPullParser parser) throws XmlPullParserException, IOException {
        GetPanelDeviceSettingsListResponseV2 response = new GetPanelDeviceSettingsListResponseV2();
        parseResponse("gpdslr", response, parser);
        return response;
    }

    @Override
    protected void parseInnerNode(String name, GetPanelDeviceSettingsListResponseV2 response, XmlPullParser parser) throws IOException, XmlPullParserException {
        switch (name) {
            case "sgl":
                // Replaces the group list. If an answer held two group lists, the second would
                // overwrite the first.
                response.setSettingGroups(new ListParser<>("sg", new SettingGroupParser()).parse(parser));
                break;
            case "ddsl":
                // Appends rather than replaces, so dropdown settings from more than one settings
                // list add up in the same response.
                response.getSettings().addAll(new ListParser<>("ds", new DropdownSettingParser()).parse(parser));
                break;
            default:
                // Unknown names go to the base, which keeps the shared BaseResponse fields
                // working.
                super.parseInnerNode(name, response, parser);
                break;
        }
    }
}
