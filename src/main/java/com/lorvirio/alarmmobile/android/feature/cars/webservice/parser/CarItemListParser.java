package com.lorvirio.alarmmobile.android.feature.cars.webservice.parser;

import com.lorvirio.alarmmobile.android.feature.cars.webservice.response.CarItem;
import com.lorvirio.alarmmobile.android.webservice.parser.ArrayListParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parses a list of cars, one "cari" element each with the device id in "did" and the name in "n".
 */
public class CarItemListParser extends ArrayListParser<CarItem> {

    /**
     * A car without "did" gets -1, and one without "n" gets an empty name. Only "cari" elements
     * are read as cars.
     */
    @Override
    protected CarItem doParseListElement(XmlPullParser parser) throws XmlPullParserException, IOException {
        CarItem item = new CarItem();
        item.setDeviceId(getInteger(parser, "did", -1));
        item.setName(getString(parser, "n", ""));
        return item;
    }

    @Override
    protected String getListElementName() {
        return "cari";
    }
}
