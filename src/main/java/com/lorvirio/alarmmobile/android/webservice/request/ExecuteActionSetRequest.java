/*
 * Sends the ExecuteActionSet call with one id and parses the reply through
 * ExecuteActionSetResponseParser into an ExecuteActionSetResponse.
 */
package com.lorvirio.alarmmobile.android.webservice.request;

import com.lorvirio.alarmmobile.android.webservice.parser.ExecuteActionSetResponseParser;
import com.lorvirio.alarmmobile.android.webservice.response.ExecuteActionSetResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Runs an action set (scene) of the customer.
 */
public class ExecuteActionSetRequest extends BaseTokenRequest<ExecuteActionSetResponse>
{
    public ExecuteActionSetRequest(int customerId, long actionSetId)
    {
        super(customerId);
        // The id is a long, so ids beyond the int range are sent whole, as the decimal text that
        // Long.toString gives.
        setPostData("ActionSetId", Long.toString(actionSetId));
    }

    @Override
    protected ExecuteActionSetResponse doParseXml(XmlPullParser xpp) throws XmlPullParserException, IOException
    {
        // A new parser is created for each reply, so nothing held in a parser instance carries
        // over between calls.
        return new ExecuteActionSetResponseParser().parse(xpp);
    }

    @Override
    protected String getAction()
    {
        return "ExecuteActionSet";
    }
}
