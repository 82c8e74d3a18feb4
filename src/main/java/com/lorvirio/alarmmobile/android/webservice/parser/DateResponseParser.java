/*
 * Walks one element's subtree and fills a DateResponse from up to four known child elements, each
 * handed to its own item parser, while other elements are passed over. The loop ends on the end
 * tag at the depth where it began.
 */
package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.DateResponse;
import com.lorvirio.alarmmobile.corewebservice.parser.BaseParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class DateResponseParser extends BaseParser<DateResponse> {
    @Override
    protected DateResponse doParse(XmlPullParser parser) throws XmlPullParserException, IOException {
        DateResponse response = new DateResponse();

        // The opening depth marks where to stop, because in XmlPullParser a start tag and its
        // matching end tag report the same depth.
        int startingDepth = parser.getDepth();

        while (true) {

            int eventType = parser.getEventType();
            if (eventType == XmlPullParser.START_TAG) {
                String name = parser.getName();
                // Unknown names, including the starting element's own name, match no case; the
                // loop then simply steps into their children.
                switch (name) {
                    case "currentOutput":
                        response.setOutputItem(new OutputItemParser().parse(parser));
                        break;
                    case "production":
                        response.setProductionItem(new ProductionItemParser().parse(parser));
                        break;
                    case "totalProduction":
                        response.setTotalProductionItem(new TotalProductionItemParser().parse(parser));
                        break;
                    case "savings":
                        response.setSavingsItem(new SavingsItemParser().parse(parser));
                        break;
                }
            } else if (eventType == XmlPullParser.END_TAG) {
                // An end tag deeper than the start belongs to a child. For example, starting at
                // depth 2, a closing savings tag at depth 3 is passed over and only the close at
                // depth 2 returns.
                if (parser.getDepth() == startingDepth) {
                    return response;
                }
            }

            // nextTag skips whitespace but throws XmlPullParserException on any other text, so
            // this element may contain only tags.
            parser.nextTag();
        }
    }
}
