/*
 * Builds a GetWaterListResponse from the "gwlr" reply: doParse runs the base parseResponse, and
 * parseInnerNode routes the valve, sensor and sump pump lists to their own list parsers, a new one
 * per list, while any other child is left to the base class.
 */
package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.GetWaterListResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads the "gwlr" element: valves in "wvl", sensors in "wsl" and sump pumps in "spl", as in the
 * dashboard answer.
 */
public class GetWaterListResponseParser extends BaseResponseParser<GetWaterListResponse>
{
    @Override
    protected GetWaterListResponse doParse(XmlPullParser parser) throws XmlPullParserException, IOException
    {
        GetWaterListResponse response = new GetWaterListResponse();
        // The tag passed here must be the reply's root element name.
        parseResponse("gwlr", response, parser);
        return response;
    }

    @Override
    protected void parseInnerNode(String name, GetWaterListResponse response, XmlPullParser parser) throws IOException, XmlPullParserException
    {
        switch (name)
        {
            case "wvl":
                response.setWaterValvesList(new WaterValveItemListParser().parse(parser));
                break;
            case "wsl":
                response.setWaterSensorsList(new WaterSensorItemListParser().parse(parser));
                break;
            case "spl":
                response.setSumpPumpsList(new SumpPumpItemListParser().parse(parser));
                break;
            // Other child tags fall through to the base implementation instead of being dropped
            // here.
            default:
                super.parseInnerNode(name, response, parser);
                break;
        }
    }
}
