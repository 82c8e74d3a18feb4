/*
 * Reads one invalid arming option from the v attribute of an XML element, using ArmingUtils to
 * decode the serialized option set. Child elements are not read.
 */
package com.lorvirio.alarmmobile.android.feature.security.webservice.parser;

import com.lorvirio.alarmmobile.android.feature.security.businessobject.InvalidArmingOption;
import com.lorvirio.alarmmobile.android.feature.security.util.ArmingUtils;
import com.lorvirio.alarmmobile.android.util.AlarmLogger;
import com.lorvirio.alarmmobile.corewebservice.parser.BaseParser;

import java.io.IOException;
import java.util.HashSet;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Invalid arming option parser
 */

public class InvalidArmingOptionParser extends BaseParser<InvalidArmingOption>
{

    protected void parseAttributes(InvalidArmingOption response, final XmlPullParser parser) throws IOException, XmlPullParserException
    {
        try
        {
            // Any exception while reading or decoding v is logged and the option becomes an empty
            // set, so the parse still returns an object instead of failing.
            response.setInvalidOption(ArmingUtils.deserializeArmingOptionsFromString(InvalidArmingOptionParser.this.getAttributeValue(parser, null, "v", "")));
        }
        catch (Exception e)
        {
            AlarmLogger.w(e, "Failed parsing invalid arming option combinations");
            response.setInvalidOption(new HashSet<>());
        }
    }

    @Override
    protected InvalidArmingOption doParse(XmlPullParser parser) throws XmlPullParserException, IOException
    {
        // A new object is made for each element and filled in place by parseAttributes.
        InvalidArmingOption response = new InvalidArmingOption();
        parseAttributes(response, parser);
        return response;
    }
}
