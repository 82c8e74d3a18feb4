/*
 * Turns each "p" list element into a PermissionItem: a numeric permission id and a value mapped
 * through PermissionValueEnum.
 */
package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.businessobject.PermissionValueEnum;
import com.lorvirio.alarmmobile.android.webservice.response.PermissionItem;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PermissionItemListParser extends ArrayListParser<PermissionItem> {

    @Override
    protected String getListElementName() {
        return "p";
    }

    @Override
    protected PermissionItem doParseListElement(XmlPullParser parser) throws XmlPullParserException, IOException {
        // Unlike "pv", the id has no default: Integer.parseInt throws NumberFormatException when
        // the attribute is absent or not a number.
        PermissionItem item = new PermissionItem();
        // "pid" is required; a missing value is NONE.
        item.setPermissionId(Integer.parseInt(parser.getAttributeValue(null, "pid")));
        // A missing "pv" takes NONE's own int value, so fromInt maps it back to NONE.
        item.setPermissionValue(PermissionValueEnum.fromInt(getInteger(parser, "pv", PermissionValueEnum.NONE.getValue())));
        return item;
    }
}
