/*
 * Reads one WirelessCameraInstallPayloadVariable from an XML subtree, using the same depth-bounded
 * tag walk as the command item parser. The caller supplies the item element's name. A nested fteml
 * list is handed to a FlagToEnumMappingListParser that reads ftem entries, and the loop returns
 * when it reaches the end tag at the starting depth.
 */
package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.WirelessCameraInstallPayloadVariable;
import com.lorvirio.alarmmobile.corewebservice.parser.BaseParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class WirelessCameraInstallPayloadVariableParser  extends BaseParser<WirelessCameraInstallPayloadVariable>
{
    /**
     * Element name that marks the item itself. A start tag with this name is routed to
     * parseAttributes before the switch is consulted, so if it were fteml the nested list would
     * never be parsed.
     */
    private String mListItemName;

    public WirelessCameraInstallPayloadVariableParser(String mListElementName)
    {
        mListItemName = mListElementName;
    }

    @Override
    protected WirelessCameraInstallPayloadVariable doParse(XmlPullParser parser) throws XmlPullParserException, IOException
    {
        WirelessCameraInstallPayloadVariable response = new WirelessCameraInstallPayloadVariable();

        // Depth is recorded on the item's start tag and matched against end tags, so the loop
        // stops on the item's own end tag and not on the end of the nested fteml list.
        int startingDepth = parser.getDepth();
        while (true)
        {
            int event = parser.getEventType();

            if (event == XmlPullParser.START_TAG)
            {
                String name = parser.getName();
                if (name.equals(mListItemName))
                {
                    parseAttributes(response, parser);
                }
                else
                {
                    switch (name)
                    {
                        case "fteml":
                        {
                            response.setFlagToEnumMappingList(new FlagToEnumMappingListParser("ftem").parse(parser));
                            break;
                        }
                    }
                }
            }
            else if (event == XmlPullParser.END_TAG)
            {
                if (parser.getDepth() == startingDepth)
                {
                    return response;
                }
            }
            parser.nextTag();
        }
    }

    protected void parseAttributes(WirelessCameraInstallPayloadVariable response, XmlPullParser parser)
    {


    }
}
