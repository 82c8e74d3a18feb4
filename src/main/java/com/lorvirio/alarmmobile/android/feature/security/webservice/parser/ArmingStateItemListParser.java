/*
 * Parses a list of arming-state items from XML. Each item gets its numeric ids, partition name and
 * arming state from attributes. Its child elements are then walked: aswvol, aswiol, ail and arail
 * go to their own list parsers, whose results are stored on the item, and any other child is
 * stepped over. The list element name is asi unless the second constructor replaces it.
 */
package com.lorvirio.alarmmobile.android.feature.security.webservice.parser;

import com.lorvirio.alarmmobile.android.feature.security.businessobject.ArmingStateEnum;
import com.lorvirio.alarmmobile.android.feature.security.webservice.response.ArmingStateItem;
import com.lorvirio.alarmmobile.android.webservice.parser.AlarmItemListParser;
import com.lorvirio.alarmmobile.android.webservice.parser.AlarmItemListParserV2;
import com.lorvirio.alarmmobile.android.webservice.parser.ArrayListParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parser for an list of arming state (ie, system) items.
 */
public class ArmingStateItemListParser extends ArrayListParser<ArmingStateItem>
{
    /**
     * Name returned by getListElementName, set once by whichever constructor runs.
     */
    private String mListElementName;

    public ArmingStateItemListParser()
    {
        mListElementName = "asi";
    }

    public ArmingStateItemListParser(String overrideListElementName)
    {
        mListElementName = overrideListElementName;
    }

    @Override
    protected ArmingStateItem doParseListElement(XmlPullParser parser) throws XmlPullParserException, IOException
    {
        ArmingStateItem response = new ArmingStateItem();

        // If p, cid, did or as is missing or not numeric, Integer.parseInt throws
        // NumberFormatException, and nothing here catches it.
        response.setId(Integer.parseInt(parser.getAttributeValue(null, "p")));
        response.setCustomerId(Integer.parseInt(parser.getAttributeValue(null, "cid")));
        response.setDeviceId(Integer.parseInt(parser.getAttributeValue(null, "did")));
        response.setPartitionName(parser.getAttributeValue(null, "pn"));
        response.setArmingState(ArmingStateEnum.fromInt(Integer.parseInt(parser.getAttributeValue(null, "as"))));
        // This item's own end tag has the same depth as its start tag, while the end tags of
        // nested children are deeper. So the loop stops only at this item's end tag and leaves the
        // parser there.
        int depth = parser.getDepth();
        for (int event = parser.nextTag(); event != XmlPullParser.END_TAG || depth != parser.getDepth(); event = parser.nextTag())
        {
            if (event == XmlPullParser.START_TAG)
            {
                if (parser.getName().equals("aswvol"))
                {
                    response.setArmingStatesWithValidOptions(new ArmingStateWithValidOptionsListParser().parse(parser));
                }
                else if (parser.getName().equals("aswiol"))
                {
                    response.setArmingStatesWithInvalidOptions(new ArmingStateWithInvalidOptionsListParser().parse(parser));
                }
                else if (parser.getName().equals("ail"))
                {
                    // Both ail and arail set the alarm items, so if both appear, the one read last
                    // wins.
                    response.setAlarmItems(new AlarmItemListParser().parse(parser));
                }
                else if (parser.getName().equals("arail"))
                {
                    response.setAlarmItems(new AlarmItemListParserV2().parse(parser));
                }
            }
        }

        return response;
    }

    @Override
    protected String getListElementName()
    {
        return mListElementName;
    }
}
