/*
 * Builds an ArmingStateWithValidArmingOptions from the attributes of one XML element. The as
 * attribute is the arming state, and ao holds the serialized arming options, which ArmingUtils
 * decodes.
 */
package com.lorvirio.alarmmobile.android.feature.security.webservice.parser;

import com.lorvirio.alarmmobile.android.feature.security.businessobject.ArmingStateWithValidArmingOptions;
import com.lorvirio.alarmmobile.android.feature.security.util.ArmingUtils;
import com.lorvirio.alarmmobile.android.util.AlarmLogger;
import com.lorvirio.alarmmobile.corewebservice.parser.BaseParser;

import java.io.IOException;
import java.util.HashSet;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parser for an arming state with valid options.
 */
public class ArmingStateWithValidOptionsParser extends BaseParser<ArmingStateWithValidArmingOptions>
{
    protected void parseAttributes(ArmingStateWithValidArmingOptions response, final XmlPullParser parser) throws IOException, XmlPullParserException
    {
        // This line is outside the try block, so a missing or non-numeric as still throws
        // NumberFormatException to the caller.
        response.setArmingState(Integer.parseInt(parser.getAttributeValue(null, "as")));
        try
        {
            // Any exception from reading or decoding ao is logged and replaced by an empty set, so
            // a bad options string does not fail the parse. No child elements are read here.
            response.setArmingOptions(ArmingUtils.deserializeArmingOptionsFromString(getAttributeValue(parser, null, "ao", "")));
        }
        catch (Exception e)
        {
            AlarmLogger.w(e, "Failed parsing arming options");
            response.setArmingOptions(new HashSet<>());
        }
    }

    @Override
    protected ArmingStateWithValidArmingOptions doParse(XmlPullParser parser) throws XmlPullParserException, IOException
    {
        ArmingStateWithValidArmingOptions armingStateWithValidArmingOptions = new ArmingStateWithValidArmingOptions();
        parseAttributes(armingStateWithValidArmingOptions, parser);
        return armingStateWithValidArmingOptions;
    }
}
