/*
 * Requests GetDoorbellCameraList with only the customer id and returns the
 * GetDoorbellCameraListResponse built by its parser.
 */
package com.lorvirio.alarmmobile.android.webservice.request;

import com.lorvirio.alarmmobile.android.webservice.parser.GetDoorbellCameraListResponseParser;
import com.lorvirio.alarmmobile.android.webservice.response.GetDoorbellCameraListResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Asks for the customer's doorbell cameras and their push notification state.
 */
public class GetDoorbellCameraListRequest extends BaseTokenRequest<GetDoorbellCameraListResponse>
{
    public GetDoorbellCameraListRequest(int customerId)
    {
        // No post fields are set here, so the request carries only what the base class adds for
        // the customer id.
        super(customerId);
    }

    @Override
    protected GetDoorbellCameraListResponse doParseXml(XmlPullParser xpp) throws XmlPullParserException, IOException
    {
        return new GetDoorbellCameraListResponseParser().parse(xpp);
    }

    @Override
    protected String getAction()
    {
        return "GetDoorbellCameraList";
    }
}
