/*
 * Builds the request for saved-clip history filter options. The constructor passes the customer id
 * to the token request base and posts the clip type as form data, and the dedicated parser turns
 * the response XML into a GetSavedClipsHistoryFiltersResponse.
 */
package com.lorvirio.alarmmobile.android.webservice.response;

import com.lorvirio.alarmmobile.android.webservice.parser.GetSavedClipsHistoryFiltersResponseParser;
import com.lorvirio.alarmmobile.android.webservice.request.BaseTokenRequest;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class GetSavedClipsHistoryFiltersRequest extends BaseTokenRequest<GetSavedClipsHistoryFiltersResponse>
{

    /**
     * Create a get history clips filters request.
     * 
     * @param customerId
     *            - Current Customer Id
     * @param clipType
     *            - type of history clips being requested
     */
    public GetSavedClipsHistoryFiltersRequest(int customerId, int clipType)
    {
        super(customerId);
        // Sent as a decimal string under ClipTypeFilter, so clipType 3 posts "3".
        setPostData("ClipTypeFilter", Integer.toString(clipType));
    }

    @Override
    protected GetSavedClipsHistoryFiltersResponse doParseXml(XmlPullParser parser) throws XmlPullParserException, IOException
    {
        return new GetSavedClipsHistoryFiltersResponseParser().parse(parser);
    }

    @Override
    protected String getAction()
    {
        return "GetSavedClipsHistoryFilters";
    }
}
