/*
 * Requests the security system list for one customer through the GetSecuritySystemList action and
 * parses the reply with SecuritySystemListResponseParser.
 */
package com.lorvirio.alarmmobile.android.feature.security.webservice.request;

import com.lorvirio.alarmmobile.android.feature.security.webservice.parser.SecuritySystemListResponseParser;
import com.lorvirio.alarmmobile.android.feature.security.webservice.response.GetSecuritySystemListResponse;
import com.lorvirio.alarmmobile.android.webservice.request.BaseTokenRequest;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Request to get the list of all security systems for the account.
 */
public class SecuritySystemListRequest extends BaseTokenRequest<GetSecuritySystemListResponse>
{
    /**
     * Creates a new SecuritySystemListRequest.
     */
    public SecuritySystemListRequest(int customerId)
    {
        super(customerId);
        // The flag is always posted as the string false. The parser still has a til branch that
        // fills trouble items if the reply contains them.
        setPostData("IncludeTroubleConditions", Boolean.toString(false));
    }

    @Override
    protected GetSecuritySystemListResponse doParseXml(XmlPullParser parser) throws XmlPullParserException, IOException
    {
        // A new parser each time keeps replies independent.
        return new SecuritySystemListResponseParser().parse(parser);
    }

    @Override
    protected String getAction()
    {
        return "GetSecuritySystemList";
    }
}
