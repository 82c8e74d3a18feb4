/*
 * Supplies the two hooks an ArrayListParser needs to read a list of invalid arming option
 * combinations: the tag of one entry, and how that entry becomes an InvalidArmingOption.
 */
package com.lorvirio.alarmmobile.android.feature.security.webservice.parser;

import com.lorvirio.alarmmobile.android.feature.security.businessobject.InvalidArmingOption;
import com.lorvirio.alarmmobile.android.webservice.parser.ArrayListParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parser for a list of invalid arming option combinations ("iao" elements).
 */
public class InvalidArmingOptionListParser extends ArrayListParser<InvalidArmingOption>
{
    @Override
    protected InvalidArmingOption doParseListElement(XmlPullParser parser) throws XmlPullParserException, IOException
    {
        // A new item parser is made for every entry, so no parser state is shared between entries.
        return new InvalidArmingOptionParser().parse(parser);
    }

    @Override
    protected String getListElementName()
    {
        // The XML tag of one list entry.
        return "iao";
    }
}
