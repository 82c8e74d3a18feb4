/*
 * Turns an SVR's camera list into SVRAssociatedCameraListItem objects. The list loop in
 * ArrayListParser hands each "aci" child to doParseListElement and passes over any other child.
 */
package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.SVRAssociatedCameraListItem;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Collects the "aci" elements that make up the cameras associated with an SVR.
 */
public class AssociatedCameraListItemListParser extends ArrayListParser<SVRAssociatedCameraListItem> {
    @Override
    protected SVRAssociatedCameraListItem doParseListElement(XmlPullParser parser)
            throws XmlPullParserException, IOException {
        // A new item parser for every element, so nothing read for one camera can carry over into
        // the next.
        return new SVRAssociatedCameraListItemParser().parse(parser);
    }

    @Override
    protected String getListElementName() {
        return "aci";
    }
}
