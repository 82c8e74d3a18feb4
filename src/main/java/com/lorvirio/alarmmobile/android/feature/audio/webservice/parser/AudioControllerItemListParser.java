package com.lorvirio.alarmmobile.android.feature.audio.webservice.parser;

import com.lorvirio.alarmmobile.android.feature.audio.businessobject.AudioControllerItem;
import com.lorvirio.alarmmobile.android.webservice.parser.ArrayListParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parses a list of audio controllers, one "aci" element each with the device id in "did" and the name in "n".
 */
public class AudioControllerItemListParser extends ArrayListParser<AudioControllerItem> {

    @Override
    protected AudioControllerItem doParseListElement(XmlPullParser parser) throws XmlPullParserException, IOException {
        AudioControllerItem item = new AudioControllerItem();
        item.setDeviceId(getInteger(parser, "did", -1));
        item.setName(getString(parser, "n", ""));
        return item;
    }

    @Override
    protected String getListElementName() {
        return "aci";
    }
}
