/*
 * Reads the reply to running an action set under the fixed root "easr". It adds no attributes or
 * children, so the result holds only the common response fields.
 */
package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.ExecuteActionSetResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/** Reads the "easr" element. */
public class ExecuteActionSetResponseParser extends BaseResponseParser<ExecuteActionSetResponse>
{
    @Override
    protected ExecuteActionSetResponse doParse(XmlPullParser parser) throws XmlPullParserException, IOException
    {
        ExecuteActionSetResponse response = new ExecuteActionSetResponse();
        parseResponse("easr", response, parser);
        return response;
    }
}
