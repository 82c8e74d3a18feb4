/*
 * Requests the customer's camera list through the GetCameraList action and parses the answer with
 * GetCameraListResponseParser. The one-argument constructor leaves SVRs out.
 */
package com.lorvirio.alarmmobile.android.webservice.request;

import com.lorvirio.alarmmobile.android.webservice.parser.GetCameraListResponseParser;
import com.lorvirio.alarmmobile.android.webservice.response.GetCameraListResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Asks for the customer's video cameras, and optionally their SVRs.
 */
public class CameraListRequest extends BaseTokenRequest<GetCameraListResponse>
{
    public CameraListRequest(int customerId)
    {
        // Delegating here means IncludeSvr is always posted, as "false" in this case.
        this(customerId, false);
    }

    public CameraListRequest(int customerId, boolean includeSvr)
    {
        super(customerId);
        // Sent as the text "true" or "false".
        setPostData("IncludeSvr", Boolean.toString(includeSvr));
    }

    @Override
    protected GetCameraListResponse doParseXml(XmlPullParser xpp) throws XmlPullParserException, IOException
    {
        // A new parser is made for each answer.
        return new GetCameraListResponseParser().parse(xpp);
    }

    @Override
    protected String getAction()
    {
        return "GetCameraList";
    }
}
