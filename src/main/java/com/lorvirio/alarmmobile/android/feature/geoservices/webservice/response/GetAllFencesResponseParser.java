/*
 * Walks the "gafr" answer one tag at a time. It reads the status from the outer element and gives
 * each "gf" element to the item parser, gathering the fences into a list until the closing tag at
 * the starting depth.
 */
package com.lorvirio.alarmmobile.android.feature.geoservices.webservice.response;

import com.lorvirio.alarmmobile.android.feature.geoservices.webservice.parser.BaseGeoFenceResponseParser;
import com.lorvirio.alarmmobile.android.feature.geoservices.webservice.parser.GeoFenceItemParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/** Reads the "gafr" element and each "gf" fence inside it. */
public class GetAllFencesResponseParser extends BaseGeoFenceResponseParser<GetAllFencesResponse>
{
    @Override
    protected GetAllFencesResponse doParse(XmlPullParser xmlPullParser) throws XmlPullParserException, IOException
    {
        GetAllFencesResponse response = new GetAllFencesResponse();
        List<GeoFenceItem> geoFenceItems = new ArrayList<>();

        // The depth of the element being parsed is kept, so the loop can recognise its own closing
        // tag.
        final int startingDepth = xmlPullParser.getDepth();
        while (true)
        {
            final int event = xmlPullParser.getEventType();

            if (event == XmlPullParser.START_TAG)
            {
                String name = xmlPullParser.getName();
                if (name.equals("gafr"))
                {
                    parseAttributes(response, xmlPullParser);
                }
                else if (name.equals("gf"))
                {
                    geoFenceItems.add(new GeoFenceItemParser().parse(xmlPullParser));
                }
            }
            else if (event == XmlPullParser.END_TAG && xmlPullParser.getDepth() == startingDepth)
            {
                break;
            }
            // nextTag skips whitespace text and throws XmlPullParserException on any other text,
            // so the answer must hold elements only.
            xmlPullParser.nextTag();
        }

        // The list is set even when it is empty, so callers see an empty list when no "gf"
        // elements were sent.
        response.setGeoFenceItems(geoFenceItems);
        return response;
    }
}
