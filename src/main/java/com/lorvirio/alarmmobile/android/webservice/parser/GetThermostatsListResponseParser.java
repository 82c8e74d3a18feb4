/*
 * Builds a GetThermostatsListResponse from a root element whose tag is fixed per instance, so one
 * parser class can serve replies with different root names. doParse fills the response through the
 * base parseResponse, and parseInnerNode sends the "tl" and "rtsl" children to their list parsers
 * and every other child back to the base class.
 */
package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.GetThermostatsListResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads a thermostats answer: the root element named by the caller, holding the thermostats in
 * "tl" and the remote temperature sensors in "rtsl" as in the dashboard answer.
 */
public class GetThermostatsListResponseParser extends BaseResponseParser<GetThermostatsListResponse>
{
    /**
     * Root tag handed to parseResponse; set once in the constructor.
     */
    private String mRootName;

    public GetThermostatsListResponseParser(String rootName)
    {
        mRootName = rootName;
    }

    @Override
    protected GetThermostatsListResponse doParse(XmlPullParser parser) throws XmlPullParserException, IOException
    {
        GetThermostatsListResponse response = new GetThermostatsListResponse();
        parseResponse(mRootName, response, parser);
        return response;
    }

    @Override
    protected void parseInnerNode(String name, GetThermostatsListResponse response, XmlPullParser parser) throws IOException, XmlPullParserException
    {
        switch (name)
        {
            case "tl":
                // A new list parser is made on each call, so nothing carries over between lists or
                // parses.
                response.setThermostatsList(new ThermostatItemListParser().parse(parser));
                break;
            case "rtsl":
                response.setRemoteTemperatureSensorsList(new RemoteTemperatureSensorItemListParser().parse(parser));
                break;
            default:
                super.parseInnerNode(name, response, parser);
                break;
        }
    }
}
