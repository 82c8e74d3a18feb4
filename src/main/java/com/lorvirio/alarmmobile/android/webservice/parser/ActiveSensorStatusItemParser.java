/*
 * Fills an ActiveSensor from the attributes of the current tag alone, without reading child
 * elements. Partition, device id, type and status are read as integers, and name, status
 * description and status text as strings.
 */
package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.ActiveSensor;
import com.lorvirio.alarmmobile.corewebservice.parser.BaseParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

@SuppressWarnings("all")
public class ActiveSensorStatusItemParser extends BaseParser<ActiveSensor> {

    @Override
    protected ActiveSensor doParse(XmlPullParser parser) throws XmlPullParserException, IOException {
        ActiveSensor response = new ActiveSensor();
        parseAttributes(response, parser);
        return response;
    }

    protected void parseAttributes(ActiveSensor response, XmlPullParser parser) {
        // The numeric fields get 0 as their default and the description and name get an empty
        // string; the device status text is given its own default.
        response.setPartitionId(getInteger(parser, "pid", 0));
        response.setDeviceStatusDescription(getString(parser, "dsd",""));
        response.setDeviceType(getInteger(parser, "dt", 0));
        response.setDeviceStatus(getInteger(parser, "ds", 0));
        response.setDeviceName(getString(parser, "dn",""));
        response.setDeviceStatusText(getString(parser, "dst","'"));
        response.setDeviceId(getInteger(parser, "did", 0));
    }

}
