/*
 * Fills a RemoteTemperatureSensorItem from the attributes of the current start tag only, without
 * moving the parser, and gives each field a default through the BaseParser getters.
 */
package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.RemoteTemperatureSensorItem;
import com.lorvirio.alarmmobile.corewebservice.parser.BaseParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class RemoteTemperatureSensorItemParser extends BaseParser<RemoteTemperatureSensorItem> {
    @Override
    protected RemoteTemperatureSensorItem doParse(XmlPullParser parser) throws XmlPullParserException, IOException {
        RemoteTemperatureSensorItem res = new RemoteTemperatureSensorItem();
        parseAttributes(res, parser);
        return res;
    }

    protected void parseAttributes(RemoteTemperatureSensorItem res, XmlPullParser parser) {
        // The three ids (did, pdid, cid) share the -1 fallback, and every boolean flag in this
        // method falls back to false.
        res.setDeviceId(getInteger(parser, "did", -1));
        res.setDescription(getString(parser, "desc", ""));
        res.setIsPaired(getBoolean(parser, "paired", false));
        res.setPairedDeviceId(getInteger(parser, "pdid", -1));
        res.setIsInMalfunction(getBoolean(parser, "mal", false));
        // temp and step are the only doubles read here; temp falls back to 0 and step to 1.
        res.setCurrentTempConverted(getDouble(parser, "temp", 0));
        res.setStepValue(getDouble(parser, "step", 1));
        res.setTemperatureIsOutsideOfThreshold(getBoolean(parser, "iott", false));
        res.setUpdateCommandWasSent(getBoolean(parser, "ucws", false));
        res.setCustomerId(getInteger(parser, "cid", -1));
        res.setHasRealValue(getBoolean(parser, "hrv", false));
    }
}
