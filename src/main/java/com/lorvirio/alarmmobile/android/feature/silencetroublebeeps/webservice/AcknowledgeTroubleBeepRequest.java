/*
 * Asks the server to run the "AcknowledgeTroubleBeep" action for one customer. The request adds no
 * post data beyond what the token base sets up from the customer id. The reply is read through
 * AcknowledgeTroubleBeepResponseParser into an AcknowledgeTroubleBeepResponse.
 */
package com.lorvirio.alarmmobile.android.feature.silencetroublebeeps.webservice;

import com.lorvirio.alarmmobile.android.webservice.request.BaseTokenRequest;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Acknowledges the panel's trouble beeps, which silences them until a new trouble comes up.
 */
public class AcknowledgeTroubleBeepRequest extends BaseTokenRequest<AcknowledgeTroubleBeepResponse>
{
    public AcknowledgeTroubleBeepRequest(int customerId)
    {
        super(customerId);
    }

    @Override
    protected AcknowledgeTroubleBeepResponse doParseXml(XmlPullParser parser) throws XmlPullParserException, IOException
    {
        // A new parser is made for each reply.
        return new AcknowledgeTroubleBeepResponseParser().parse(parser);
    }

    @Override
    protected String getAction()
    {
        // The action name that picks the server operation.
        return "AcknowledgeTroubleBeep";
    }
}
