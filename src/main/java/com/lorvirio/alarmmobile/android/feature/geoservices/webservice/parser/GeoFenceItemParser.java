/*
 * Turns the attributes of one fence element into a GeoFenceItem: doParse creates the item and
 * hands it to parseAttributes, which reads every value from the current element's attributes and
 * does not move the parser.
 */
package com.lorvirio.alarmmobile.android.feature.geoservices.webservice.parser;

import com.lorvirio.alarmmobile.android.feature.geoservices.webservice.response.GeoFenceItem;
import com.lorvirio.alarmmobile.corewebservice.parser.BaseParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/** Parser for {@link GeoFenceItem}s as returned under {@link GetAllFencesResponse}s. */
public class GeoFenceItemParser extends BaseParser<GeoFenceItem>
{
    @Override
    protected GeoFenceItem doParse(XmlPullParser xmlPullParser) throws XmlPullParserException, IOException
    {
        GeoFenceItem geoFenceItem = new GeoFenceItem();
        parseAttributes(geoFenceItem, xmlPullParser);

        return geoFenceItem;
    }

    /** Tries to parse the {@link GeoFenceItem}'s fields. */
    protected void parseAttributes(GeoFenceItem geoFenceItem, XmlPullParser xmlPullParser)
    {
        // Every numeric attribute must be present and well formed, since Long.parseLong and
        // Integer.parseInt throw NumberFormatException on a missing or bad value and
        // Double.parseDouble throws on null as well; a missing fn just leaves the name null.
        geoFenceItem.setFenceId(Long.parseLong(xmlPullParser.getAttributeValue(null, "fi")));
        geoFenceItem.setFenceName(xmlPullParser.getAttributeValue(null, "fn"));
        geoFenceItem.setCustomerId(Integer.parseInt(xmlPullParser.getAttributeValue(null, "ci")));
        geoFenceItem.setCenterLatitude(Double.parseDouble(xmlPullParser.getAttributeValue(null, "clat")));
        geoFenceItem.setCenterLongitude(Double.parseDouble(xmlPullParser.getAttributeValue(null, "clong")));
        geoFenceItem.setInsideRadiusMeters(Integer.parseInt(xmlPullParser.getAttributeValue(null, "ir")));
        geoFenceItem.setOutsideRadiusMeters(Integer.parseInt(xmlPullParser.getAttributeValue(null, "or")));
    }
}
