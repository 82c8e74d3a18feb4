/*
 * Reads a list of customer permissions. ArrayListParser walks the list element, and each "cp"
 * child becomes a CustomerPermissionItem through a new item parser. Other children are skipped.
 */
package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.CustomerPermissionItem;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CustomerPermissionItemListParser extends ArrayListParser<CustomerPermissionItem> {

    @Override
    protected String getListElementName() {
        return "cp";
    }

    @Override
    protected CustomerPermissionItem doParseListElement(XmlPullParser parser) throws XmlPullParserException, IOException {
        return new CustomerPermissionItemParser().parse(parser);
    }
}
