/*
 * Builds a SettingGroup from the attributes of the current element: the group id, two id lists for
 * child groups and child settings, and the group's title, name, description and update text.
 */
package com.lorvirio.alarmmobile.android.feature.devicesettings.webservice;

import com.lorvirio.alarmmobile.android.businessobject.MobileSettingCategoryEnum;
import com.lorvirio.alarmmobile.android.feature.devicesettings.settinggroup.SettingGroup;
import com.lorvirio.alarmmobile.android.util.Utils;
import com.lorvirio.alarmmobile.corewebservice.parser.BaseParser;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parses a SettingGroup response.
 *
 */
public class SettingGroupParser extends BaseParser<SettingGroup> {

    @Override
    protected SettingGroup doParse(XmlPullParser parser)
            throws XmlPullParserException, IOException {
        SettingGroup response = new SettingGroup();
        parseAttributes(response, parser);
        return response;
    }

    protected void parseAttributes(SettingGroup response, XmlPullParser parser)
            throws IOException, XmlPullParserException {
        // When getInteger falls back, the group id becomes the value of
        // MobileSettingCategoryEnum.NOT_SET rather than 0.
        response.setGroupId(getInteger(parser, "cid", MobileSettingCategoryEnum.NOT_SET.getValue()));

        ArrayList<Integer> groups = new ArrayList<Integer> ();
        ArrayList<Integer> intGroups = Utils.integerListFromString(getString(parser, "cl", ""));
        // The integers parsed from the attribute string are copied into a newly created list, so
        // the group holds its own ArrayList rather than the one Utils returned.
        groups.addAll(intGroups);
        response.setSubGroupIds(groups);

        ArrayList<Integer> settings = new ArrayList<Integer>();
        ArrayList<Integer> intSettings = Utils.integerListFromString(getString(parser, "sl", ""));
        // Sub-setting ids follow the same steps as the sub-group ids above, using their own
        // attribute string and a separate new list.
        settings.addAll(intSettings);
        response.setSubSettingIds(settings);

        response.setGroupTitle(getString(parser, "ct", ""));
        response.setGroupName(getString(parser, "cn", ""));
        response.setGroupDescription(getString(parser, "cd", ""));
        response.setUpdatedAtUtc(getString(parser, "ud", ""));
    }
}
