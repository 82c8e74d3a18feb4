/*
 * Supplies the two hooks an ArrayListParser needs to read a list of arming states with their valid
 * options: the tag that marks one entry, and how one entry becomes an
 * ArmingStateWithValidArmingOptions.
 */
package com.lorvirio.alarmmobile.android.feature.security.webservice.parser;

import com.lorvirio.alarmmobile.android.feature.security.businessobject.ArmingStateWithValidArmingOptions;
import com.lorvirio.alarmmobile.android.webservice.parser.ArrayListParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parser for a list of arming states with their valid options ("aswvo" elements).
 */
public class ArmingStateWithValidOptionsListParser extends ArrayListParser<ArmingStateWithValidArmingOptions>
{
    @Override
    protected ArmingStateWithValidArmingOptions doParseListElement(XmlPullParser parser) throws XmlPullParserException, IOException
    {
        // A new item parser is made for every entry, so nothing held by one item parser carries
        // over to the next entry.
        return new ArmingStateWithValidOptionsParser().parse(parser);
    }

    @Override
    protected String getListElementName()
    {
        // The XML tag of one list entry.
        return "aswvo";
    }
}
