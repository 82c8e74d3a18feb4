/*
 * Builds a TroubleItem from the attributes of the XML element the pull parser is on. doParse
 * creates an empty item and parseAttributes fills all six fields; neither method advances the
 * parser.
 */
package com.lorvirio.alarmmobile.android.feature.trouble.webservice.parser;

import com.lorvirio.alarmmobile.android.feature.trouble.businessobject.TroubleConditionTypeEnum;
import com.lorvirio.alarmmobile.android.feature.trouble.businessobject.TroubleTypeEnum;
import com.lorvirio.alarmmobile.android.feature.trouble.webservice.response.TroubleItem;
import com.lorvirio.alarmmobile.corewebservice.parser.BaseParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class TroubleItemParser extends BaseParser<TroubleItem>
{

    protected TroubleItem doParse(XmlPullParser parser) throws XmlPullParserException, IOException
    {
        TroubleItem response = new TroubleItem();

        parseAttributes(response, parser);

        return response;
    }

    /**
     * Each absent attribute gets a default: an empty description, 0 for the trouble type and
     * device id, and false for both flags.
     */
    protected void parseAttributes(TroubleItem response, XmlPullParser parser)
    {
        response.setTroubleDescription(getString(parser, "td", ""));
        response.setTroubleType(TroubleTypeEnum.fromInt(getInteger(parser, "tt", 0)));
        response.setIsBeeperTroubleCondition(getBoolean(parser, "ticpb", false));
        response.setDeviceId(getInteger(parser, "id", 0));
        response.setIsActionable(getBoolean(parser, "act", false));
        // The condition type defaults to -1 rather than 0, and that -1 goes through
        // TroubleConditionTypeEnum.fromInt like any read value.
        response.setTroubleConditionType(TroubleConditionTypeEnum.fromInt(getInteger(parser, "tc", -1)));
    }
}
