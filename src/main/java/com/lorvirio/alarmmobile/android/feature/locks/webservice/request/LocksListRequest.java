/*
 * Token request for the GetLocksList action for one customer. Its XML answer is read into a
 * GetLocksListResponse.
 */
package com.lorvirio.alarmmobile.android.feature.locks.webservice.request;

import com.lorvirio.alarmmobile.android.webservice.parser.GetLocksListResponseParser;
import com.lorvirio.alarmmobile.android.webservice.request.BaseTokenRequest;
import com.lorvirio.alarmmobile.android.webservice.response.GetLocksListResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Fetches the locks of the customer.
 */
public class LocksListRequest extends BaseTokenRequest<GetLocksListResponse>
{
    public LocksListRequest(int customerId)
    {
        super(customerId);
    }

    @Override
    protected GetLocksListResponse doParseXml(XmlPullParser xpp) throws XmlPullParserException, IOException
    {
        // The element name is passed in because the same parser class also reads the "lulr" answer
        // of LockUnlockLocksRequest.
        return new GetLocksListResponseParser("gllr").parse(xpp);
    }

    @Override
    protected String getAction()
    {
        return "GetLocksList";
    }
}
