/*
 * Builds a ThermostatItem for each "ti" element. parseAttributes reads the attributes first, then
 * the element's children are walked tag by tag until its own end tag. A nested "fml" child becomes
 * the supported fan mode list through a generic ListParser over "fm" elements.
 */
package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.ThermostatItem;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parses a list of thermostats. Each "ti" element holds the thermostat in its attributes and its
 * supported fan modes in a nested "fml" list of "fm" elements.
 */
public class ThermostatItemListParser extends ArrayListParser<ThermostatItem> {

    @Override
    protected ThermostatItem doParseListElement(XmlPullParser parser) throws XmlPullParserException, IOException {
        ThermostatItem item = new ThermostatItem();
        // Attributes must be read while the parser still sits on the "ti" start tag, before
        // nextTag moves it.
        parseAttributes(item, parser);

        // Depth of the "ti" start tag; its matching end tag has the same depth.
        int depth = parser.getDepth();
        // The loop stops only at an end tag at that depth, so end tags of deeper children such as
        // "fml" do not end the item early.
        for (int event = parser.nextTag(); event != XmlPullParser.END_TAG || depth != parser.getDepth(); event = parser.nextTag()) {
            if (event == XmlPullParser.START_TAG && parser.getName().equals("fml")) {
                // If no "fml" child appears, the fan mode list is never set on the item.
                item.setSupportedFanModesList(new ListParser<>("fm", new FanModeItemParser()).parse(parser));
            }
        }

        return item;
    }

    /**
     * Every attribute has a default for when it is absent. Temperatures and setpoints are read as
     * doubles, so fractional values such as 72.5 are kept.
     */
    protected void parseAttributes(ThermostatItem item, XmlPullParser parser) {
        item.setId(getInteger(parser, "did", -1));
        item.setCustomerId(getInteger(parser, "cid", -1));
        item.setThermostatName(getString(parser, "n", ""));
        item.setTemperatureMode(getInteger(parser, "tm", 0));
        item.setCurrentTemperature(getDouble(parser, "ct", 0));
        item.setHeaterSetBack(getDouble(parser, "hsp", 0));
        item.setAcSetBack(getDouble(parser, "csp", 0));
        item.setProgrammingMode(getInteger(parser, "pm", 0));
        item.setCurrentFanMode(getInteger(parser, "fm", 0));
        item.setSupportsFanMode(getBoolean(parser, "sfm", false));
        // Supported modes come as one ';'-separated string, and default to the four values 0 to 3.
        item.setSupportedModes(getString(parser, "sm", "0;1;2;3"));
        // Without limits from the server, the heat range is 40 to 90 and the cool range is 50 to
        // 99.
        item.setMinValidHeatTemp(getInteger(parser, "minh", 40));
        item.setMaxValidHeatTemp(getInteger(parser, "maxh", 90));
        item.setMinValidCoolTemp(getInteger(parser, "minc", 50));
        item.setMaxValidCoolTemp(getInteger(parser, "maxc", 99));
        // Step between setpoints, 1 when absent; a value of 0.5 would allow half steps.
        item.setSetpointStepValue(getDouble(parser, "step", 1));
        item.setNeedsSetup(getBoolean(parser, "ns", false));
        item.setSupportsSchedules(getBoolean(parser, "ss", false));
        item.setSupportsRemoteTempSensorPairing(getBoolean(parser, "srts", false));
        // The selected remote sensor ids stay one string, empty when none are given.
        item.setSelectedRemoteTemperatureSensorIds(getString(parser, "srtsids", ""));
    }

    @Override
    protected String getListElementName() {
        return "ti";
    }
}
