/*
 * Turns one data point element into a DataPoint by reading its xValue and yValue attributes as
 * doubles; no child elements are read.
 */
package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.DataPoint;
import com.lorvirio.alarmmobile.corewebservice.parser.BaseParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class DataPointParser extends BaseParser<DataPoint> {
    @Override
    protected DataPoint doParse(XmlPullParser parser) throws XmlPullParserException, IOException {
        DataPoint response = new DataPoint();

        parseAttributes(response, parser);

        return response;
    }

    protected void parseAttributes(DataPoint response, XmlPullParser parser) {
        // Double.parseDouble throws NullPointerException when the attribute is missing and
        // NumberFormatException when it is not numeric, so both attributes are required; e.g.
        // xValue="1.5" gives 1.5.
        response.setXValue(Double.parseDouble(parser.getAttributeValue(null, "xValue")));
        response.setYValue(Double.parseDouble(parser.getAttributeValue(null, "yValue")));

    }
}
