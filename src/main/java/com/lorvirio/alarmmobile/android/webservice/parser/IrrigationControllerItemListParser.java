/*
 * Parses each "ic" list element into an IrrigationControllerItem. parseAttributes reads the
 * controller's own attributes first, then doParseListElement walks the element's child tags up to
 * its end tag and fills zones and schedules from the nested "izl" and "isl" lists, using generic
 * ListParser instances with the two private item parsers. Zones keep only an integer id and
 * schedules only a string id.
 */
package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.IrrigationControllerItem;
import com.lorvirio.alarmmobile.android.webservice.response.IrrigationScheduleItem;
import com.lorvirio.alarmmobile.android.webservice.response.IrrigationZoneItem;
import com.lorvirio.alarmmobile.corewebservice.parser.BaseParser;
import com.lorvirio.alarmmobile.corewebservice.util.BaseStringUtils;

import java.io.IOException;
import java.util.Date;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parses a list of irrigation controllers, one "ic" element each, with its zones in a nested "izl"
 * list of "iz" elements and its schedules in a nested "isl" list of "is" elements.
 */
public class IrrigationControllerItemListParser extends ArrayListParser<IrrigationControllerItem> {

    @Override
    protected IrrigationControllerItem doParseListElement(XmlPullParser parser) throws XmlPullParserException, IOException {
        IrrigationControllerItem item = new IrrigationControllerItem();
        parseAttributes(item, parser);

        // Depth of the "ic" start tag; the loop ends only on an end tag at this same depth, so end
        // tags of nested elements do not stop it early.
        int depth = parser.getDepth();
        // nextTag moves to the next start or end tag; child tags other than "izl" and "isl" are
        // stepped over without being read.
        for (int event = parser.nextTag(); event != XmlPullParser.END_TAG || depth != parser.getDepth(); event = parser.nextTag()) {
            if (event == XmlPullParser.START_TAG && parser.getName().equals("izl")) {
                item.setZones(new ListParser<>("iz", new IrrigationZoneItemParser()).parse(parser));
            } else if (event == XmlPullParser.START_TAG && parser.getName().equals("isl")) {
                item.setSchedules(new ListParser<>("is", new IrrigationScheduleItemParser()).parse(parser));
            }
        }

        return item;
    }

    protected void parseAttributes(IrrigationControllerItem item, XmlPullParser parser) {
        item.setId(getInteger(parser, "id", -1));
        item.setCustomerId(getInteger(parser, "cid", -1));
        item.setControllerName(getString(parser, "n", ""));
        item.setChildZoneWatering(getBoolean(parser, "czw", false));
        // A missing or unreadable date means no update is pending.
        Date nextUpdate = BaseStringUtils.parseGmtXmlDate(getString(parser, "nut", ""));
        // Stored as epoch milliseconds from Date.getTime, with 0 used whenever parseGmtXmlDate
        // returns null.
        item.setNextUpdateTime(nextUpdate != null ? nextUpdate.getTime() : 0);
    }

    @Override
    protected String getListElementName() {
        return "ic";
    }

    private static class IrrigationZoneItemParser extends BaseParser<IrrigationZoneItem> {
        @Override
        protected IrrigationZoneItem doParse(XmlPullParser parser) {
            IrrigationZoneItem zone = new IrrigationZoneItem();
            zone.setZoneId(getInteger(parser, "id", -1));
            return zone;
        }
    }

    private static class IrrigationScheduleItemParser extends BaseParser<IrrigationScheduleItem> {
        @Override
        protected IrrigationScheduleItem doParse(XmlPullParser parser) {
            IrrigationScheduleItem schedule = new IrrigationScheduleItem();
            // Schedule ids are kept as strings, unlike zone ids, with an empty string when "id" is
            // absent.
            schedule.setScheduleId(getString(parser, "id", ""));
            return schedule;
        }
    }
}
