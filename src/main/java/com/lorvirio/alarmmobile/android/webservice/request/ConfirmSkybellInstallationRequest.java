/*
 * Posts a doorbell camera's MAC address to the ConfirmSkybellInstallation action. The answer is
 * read as a plain command response from the "csir" element.
 */
package com.lorvirio.alarmmobile.android.webservice.request;

import com.lorvirio.alarmmobile.android.webservice.parser.BaseCommandResponseParser;
import com.lorvirio.alarmmobile.android.webservice.response.BaseCommandResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Confirms that the doorbell camera with the MAC address has joined the network and finishes its
 * installation.
 */
public class ConfirmSkybellInstallationRequest extends BaseTokenRequest<BaseCommandResponse>
{
    public ConfirmSkybellInstallationRequest(int customerId, String macAddress)
    {
        super(customerId);
        // The same MAC address as in the earlier install steps identifies the camera.
        setPostData("MacAddress", macAddress);
    }

    @Override
    protected BaseCommandResponse doParseXml(XmlPullParser xpp) throws XmlPullParserException, IOException
    {
        // The generic command parser is given this call's root element name.
        return new BaseCommandResponseParser("csir").parse(xpp);
    }

    @Override
    protected String getAction()
    {
        return "ConfirmSkybellInstallation";
    }
}
