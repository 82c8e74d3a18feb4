/*
 * Builds one WirelessCameraInstallCommand from an XML subtree by walking tags with the pull parser
 * until it reaches the end tag at the depth where it started. Attributes of the cc element fill
 * the scalar fields. The restl, exl, pvl and spol child lists go to their own list parsers, each
 * of which takes the stream from its list's start tag, and this loop then resumes with nextTag.
 * Tags with other names get no handling of their own.
 */
package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.WirelessCameraInstallCommand;
import com.lorvirio.alarmmobile.corewebservice.parser.BaseParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class WirelessCameraInstallCommandListItemParser extends BaseParser<WirelessCameraInstallCommand>{

    @Override
    protected WirelessCameraInstallCommand doParse(XmlPullParser parser) throws XmlPullParserException, IOException
    {
        WirelessCameraInstallCommand response = new WirelessCameraInstallCommand();

        // The depth is captured before the loop because XmlPullParser reports the same depth on a
        // start tag and its matching end tag. For an item starting at depth 3, only an end tag at
        // depth 3 ends the loop, while the ends of nested lists at depth 4 do not.
        int startingDepth = parser.getDepth();
        while (true)
        {
            int event = parser.getEventType();

            if (event == XmlPullParser.START_TAG)
            {
                String name = parser.getName();
                if (name.equals("cc"))
                {
                    parseAttributes(response, parser);
                }
                else
                {
                    switch (name)
                    {
                        case "restl":
                        {
                            response.setResponseTypes(new IntegerListParser("rest").parse(parser));
                            break;
                        }

                        case "exl":
                        {
                            response.setErrorResponseTypes(new IntegerListParser("ex").parse(parser));
                            break;
                        }

                        case "pvl":
                        {
                            response.setPayloadVariables(new WirelessCameraInstallPayloadVariableListParser("pv").parse(parser));
                            break;
                        }

                        case "spol":
                        {
                            response.setSplitOn(new StringListParser("spo").parse(parser));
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
            // nextTag skips whitespace text and throws XmlPullParserException on any other content
            // that is not a start or end tag, so non-whitespace text inside the item stops
            // parsing.
            parser.nextTag();
        }
    }

    protected void parseAttributes(WirelessCameraInstallCommand response, XmlPullParser parser) throws IOException, XmlPullParserException
    {
        // Integer.parseInt throws NumberFormatException when a value is not an integer string, so
        // ct, reqt, cmid, jt and ca must hold whole numbers, while serv, uri, pay and prt are
        // stored as plain strings.
        response.setCommandType(Integer.parseInt(getAttributeValue(parser, null, "ct", -1)));
        response.setRequestType(Integer.parseInt(getAttributeValue(parser, null, "reqt", -1)));
        response.setServer(getAttributeValue(parser, null, "serv", ""));
        response.setUri(getAttributeValue(parser, null, "uri", ""));
        response.setPayload(getAttributeValue(parser, null, "pay", ""));
        response.setCommandId(Integer.parseInt(getAttributeValue(parser, null, "cmid", -1)));
        response.setJumpTo(Integer.parseInt(getAttributeValue(parser, null, "jt", -1)));
        response.setCommandAction(Integer.parseInt(getAttributeValue(parser, null, "ca", -1)));
        response.setPort(getAttributeValue(parser, null, "prt", ""));
    }
}
