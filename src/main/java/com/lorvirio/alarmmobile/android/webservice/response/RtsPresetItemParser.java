/*
 * Parses one RTS preset element by creating an item and copying its selrts and st attributes onto
 * it.
 */
package com.lorvirio.alarmmobile.android.webservice.response;

import com.lorvirio.alarmmobile.corewebservice.parser.BaseParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class RtsPresetItemParser extends BaseParser<RtsPresetItem>
{
    public RtsPresetItemParser()
    {

    }

    @Override
    protected RtsPresetItem doParse(XmlPullParser parser) throws XmlPullParserException, IOException
    {
        RtsPresetItem presetItem = new RtsPresetItem();
        parseAttributes(presetItem, parser);

        return presetItem;
    }

    protected void parseAttributes(RtsPresetItem presetItem, XmlPullParser parser)
    {
        presetItem.setSelectedRts(getAttributeValue(parser, null, "selrts", ""));
        // The st attribute is read with no namespace and converted with Integer.parseInt, so a
        // value that is not a decimal integer throws NumberFormatException out of doParse.
        presetItem.setSetpointType(Integer.parseInt(getAttributeValue(parser, null, "st", -1)));
    }
}
