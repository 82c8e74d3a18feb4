/*
 * Builds a request to save one fence: each constructor argument becomes a named post field, with
 * numbers turned into text by the standard toString methods, and the answer is read by the
 * add-edit fence parser. The response then carries the saved fence's id, which is how a newly
 * added fence learns its id.
 */
package com.lorvirio.alarmmobile.android.feature.geoservices.webservice.request;

import com.lorvirio.alarmmobile.android.feature.geoservices.webservice.parser.AddEditFenceResponseParser;
import com.lorvirio.alarmmobile.android.feature.geoservices.webservice.response.AddEditFenceResponse;
import com.lorvirio.alarmmobile.android.webservice.request.BaseTokenRequest;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/** Saves a circular fence of the customer's account; a fence id of 0 or less adds a new fence. */
public class AddEditFenceRequest extends BaseTokenRequest<AddEditFenceResponse>
{
    public AddEditFenceRequest(int customerId, long fenceId, String fenceName, double latitude, double longitude, int radiusInFeet)
    {
        super(customerId);
        // Long.toString writes the plain decimal value, so an id of 0 is sent as "0" and a
        // negative id keeps its minus sign.
        setPostData("FenceId", Long.toString(fenceId));
        setPostData("FenceName", fenceName);
        setPostData("Latitude", Double.toString(latitude));
        setPostData("Longitude", Double.toString(longitude));
        // The radius is sent in whole feet, exactly as the caller gives it.
        setPostData("RadiusInFeet", Integer.toString(radiusInFeet));
    }

    @Override
    protected String getAction()
    {
        return "AddEditFence";
    }

    @Override
    protected AddEditFenceResponse doParseXml(XmlPullParser xmlPullParser) throws XmlPullParserException, IOException
    {
        // A new parser is made for each answer, so no parsing state is kept between requests.
        return new AddEditFenceResponseParser().parse(xmlPullParser);
    }
}
