/*
 * Supplies the two hooks an ArrayListParser needs to read a list of arming states with their
 * invalid option combinations: the tag that marks one entry, and how one entry becomes an
 * ArmingStateWithInvalidArmingOptions.
 */
package com.lorvirio.alarmmobile.android.feature.security.webservice.parser;

import com.lorvirio.alarmmobile.android.feature.security.businessobject.ArmingStateWithInvalidArmingOptions;
import com.lorvirio.alarmmobile.android.webservice.parser.ArrayListParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parser for a list of arming states with their invalid option combinations ("aswio" elements).
 */
public class ArmingStateWithInvalidOptionsListParser extends ArrayListParser<ArmingStateWithInvalidArmingOptions>
{
    @Override
    protected ArmingStateWithInvalidArmingOptions doParseListElement(XmlPullParser parser) throws XmlPullParserException, IOException
    {
        // A new item parser is made for every entry, so nothing held by one item parser carries
        // over to the next entry.
        return new ArmingStateWithInvalidOptionsParser().parse(parser);
    }

    @Override
    protected String getListElementName()
    {
        // The XML tag of one list entry.
        return "aswio";
    }
}
