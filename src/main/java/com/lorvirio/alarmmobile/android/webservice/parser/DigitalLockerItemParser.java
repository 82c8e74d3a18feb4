/*
 * Parses one digital locker item: three attributes plus a "dlfl" fields list found among its
 * descendants. parseAttributes itself walks the children, and doParse only calls it, so parsing
 * ends on the item's own end tag.
 */
package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.DigitalLockerItem;
import com.lorvirio.alarmmobile.corewebservice.parser.BaseParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class DigitalLockerItemParser extends BaseParser<DigitalLockerItem> {

    protected void parseAttributes(DigitalLockerItem item, XmlPullParser parser) throws IOException, XmlPullParserException {
        // The attributes are read first, while the parser still sits on the item's start tag;
        // after the loop moves on they are no longer reachable.
        item.setItemName(getAttributeValue(parser, null, "in", ""));
        item.setItemTypeName(getAttributeValue(parser, null, "itn", ""));
        item.setItemId(Integer.parseInt(getAttributeValue(parser, null, "iid", -1)));

        // An item's start and end tags share a depth, so returning at startingDepth stops exactly
        // at the item's close and not at a child's.
        int startingDepth = parser.getDepth();

        while (true) {

            switch (parser.getEventType()) {
                case XmlPullParser.START_TAG:
                    // Only dlfl is handled; other child elements are stepped through without
                    // effect, and a second dlfl would replace the first through the setter call.
                    switch (parser.getName()) {
                        case "dlfl":
                            item.setFieldsList(new DigitalLockerFieldsListParser().parse(parser));
                            break;
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if (parser.getDepth() == startingDepth) {
                        return;
                    }
                    break;
            }

            // nextTag throws on non-whitespace text, so the item may contain only nested tags.
            parser.nextTag();
        }
    }

    protected DigitalLockerItem doParse(XmlPullParser parser) throws XmlPullParserException, IOException {
        DigitalLockerItem item = new DigitalLockerItem();

        parseAttributes(item, parser);

        return item;
    }
}
