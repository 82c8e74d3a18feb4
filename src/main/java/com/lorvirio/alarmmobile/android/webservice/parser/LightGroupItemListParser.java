package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.feature.lights.webservice.response.LightGroupItem;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parses a list of light groups; every "gi" element carries one group, its member lights and
 * child groups as ";"-separated id strings.
 */
public class LightGroupItemListParser extends ArrayListParser<LightGroupItem> {

    @Override
    protected LightGroupItem doParseListElement(XmlPullParser parser) throws XmlPullParserException, IOException {
        LightGroupItem item = new LightGroupItem();

        item.setGroupId(getInteger(parser, "id", -1));
        item.setGroupName(getString(parser, "n", ""));
        // A missing type defaults to 1, not to -1 as the id does.
        item.setGroupType(getInteger(parser, "t", 1));
        // Both id lists are kept as the raw ";"-separated strings. "" means the group has no
        // members of that kind.
        item.setLightIds(getString(parser, "lids", ""));
        item.setLightGroupIds(getString(parser, "gids", ""));
        item.setShowAllOnOff(getBoolean(parser, "saoo", false));

        return item;
    }

    @Override
    protected String getListElementName() {
        return "gi";
    }
}
