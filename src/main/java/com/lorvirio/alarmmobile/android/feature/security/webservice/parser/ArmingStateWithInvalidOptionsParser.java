/*
 * Builds an ArmingStateWithInvalidArmingOptions from one XML element. The as attribute gives the
 * arming state, and a nested iaol child is parsed into the invalid options.
 */
package com.lorvirio.alarmmobile.android.feature.security.webservice.parser;

import com.lorvirio.alarmmobile.android.feature.security.businessobject.ArmingStateWithInvalidArmingOptions;
import com.lorvirio.alarmmobile.corewebservice.parser.BaseParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parser for an arming state with invalid options.
 */
public class ArmingStateWithInvalidOptionsParser extends BaseParser<ArmingStateWithInvalidArmingOptions>
{
    protected void parseAttributes(ArmingStateWithInvalidArmingOptions response, final XmlPullParser parser) throws IOException, XmlPullParserException
    {
        // A missing or non-numeric as attribute throws NumberFormatException out of the parse.
        response.setArmingState(Integer.parseInt(parser.getAttributeValue(null, "as")));

        int depth = parser.getDepth();
        // The loop ends only at the end tag at this element's own depth, so nested end tags do not
        // stop it. Children other than iaol are stepped over, and if iaol repeats, the last one is
        // kept.
        for (int event = parser.nextTag(); event != XmlPullParser.END_TAG || depth != parser.getDepth(); event = parser.nextTag())
        {
            if (event == XmlPullParser.START_TAG)
            {
                if (parser.getName().equals("iaol"))
                {
                    response.setInvalidOptions(new InvalidArmingOptionListParser().parse(parser));
                }
            }
        }
    }

    @Override
    protected ArmingStateWithInvalidArmingOptions doParse(XmlPullParser parser) throws XmlPullParserException, IOException
    {
        ArmingStateWithInvalidArmingOptions armingStateWithInvalidArmingOptions = new ArmingStateWithInvalidArmingOptions();
        parseAttributes(armingStateWithInvalidArmingOptions, parser);
        return armingStateWithInvalidArmingOptions;
    }
}
