package com.lorvirio.alarmmobile.android.webservice.request;

import com.lorvirio.alarmmobile.android.webservice.parser.SendTwoFactorCodeResponseParser;
import com.lorvirio.alarmmobile.android.webservice.response.SendTwoFactorCodeResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Asks the server to send a two-factor code for the pending challenge, by text message or to the
 * e-mail address. It is never held back while the queue waits for the challenge.
 */
public class SendTwoFactorCodeRequest extends BaseTokenRequest<SendTwoFactorCodeResponse>
{
    /**
     * Takes a customer id like the other token requests, yet it still runs while the two-factor
     * challenge holds the queue.
     */
    public SendTwoFactorCodeRequest(int customerId, boolean sendToAddress)
    {
        super(customerId);
        // Per the class comment, true sends the code to the e-mail address and false sends it by
        // text message.
        setPostData("SendToAddress", Boolean.toString(sendToAddress));
    }

    @Override
    public void defer()
    {
        // The challenge pauses every other request; this one is what answers it.
    }

    @Override
    protected SendTwoFactorCodeResponse doParseXml(XmlPullParser xpp) throws XmlPullParserException, IOException
    {
        return new SendTwoFactorCodeResponseParser().parse(xpp);
    }

    @Override
    protected String getAction()
    {
        return "SendTwoFactorCode";
    }
}
