/*
 * Parses the security system list reply, found under the sslr element, into a
 * GetSecuritySystemListResponse. The panel type comes from the pt attribute, read after the
 * inherited attributes. The nested lists asl, ssil and til each go to their own list parser, and
 * every other child element is passed back to the base class.
 */
package com.lorvirio.alarmmobile.android.feature.security.webservice.parser;

import com.lorvirio.alarmmobile.android.feature.security.webservice.response.GetSecuritySystemListResponse;
import com.lorvirio.alarmmobile.android.feature.trouble.webservice.parser.TroubleItemListParser;
import com.lorvirio.alarmmobile.android.webservice.parser.ActiveSensorStatusItemListParser;
import com.lorvirio.alarmmobile.android.webservice.parser.BaseResponseParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parser for a GetSecuritySystemListResponse. Contains security-specific methods.
 */
public class SecuritySystemListResponseParser extends BaseResponseParser<GetSecuritySystemListResponse>
{
    @Override
    protected GetSecuritySystemListResponse doParse(XmlPullParser parser) throws XmlPullParserException, IOException
    {
        GetSecuritySystemListResponse response = new GetSecuritySystemListResponse();
        parseResponse("sslr", response, parser);
        return response;
    }

    @Override
    protected void parseAttributes(GetSecuritySystemListResponse currentResponse, XmlPullParser parser)
    {
        // The inherited attributes are read first. After that pt is required, because a missing or
        // non-numeric value throws NumberFormatException.
        super.parseAttributes(currentResponse, parser);
        currentResponse.setPanelType(Integer.parseInt(parser.getAttributeValue(null, "pt")));
    }

    @Override
    protected void parseInnerNode(String nodeName, GetSecuritySystemListResponse currentResponse, XmlPullParser parser) throws IOException, XmlPullParserException
    {
        // Only asl, ssil and til are handled here. Every other name goes to super.parseInnerNode,
        // so removing the default case would skip the base handling for those nodes.
        switch (nodeName)
        {
            case "asl":
                currentResponse.setArmingStateItems(new ArmingStateItemListParser().parse(parser));
                break;

            case "ssil":
                currentResponse.setActiveSensors(new ActiveSensorStatusItemListParser().parse(parser));
                break;

            case "til":
                currentResponse.setTroubleItems(new TroubleItemListParser().parse(parser));
                break;

            default:
                super.parseInnerNode(nodeName, currentResponse, parser);
                break;
        }
    }
}
