/*
 * Requests GetCurrentDoorbellSettings for one doorbell and parses the reply into the settings
 * object that SaveDoorbellSettingsRequest takes and sends back after editing.
 */
package com.lorvirio.alarmmobile.android.webservice.request;

import com.lorvirio.alarmmobile.android.webservice.parser.GetCurrentDoorbellSettingsResponseParser;
import com.lorvirio.alarmmobile.android.webservice.response.GetCurrentDoorbellSettingsResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Fetches the current settings of a doorbell camera.
 */
public class GetCurrentDoorbellSettingsRequest extends BaseTokenRequest<GetCurrentDoorbellSettingsResponse>
{
    public GetCurrentDoorbellSettingsRequest(int customerId, int doorbellId)
    {
        super(customerId);
        // The doorbell id goes out under the field name DeviceId, the same field
        // SaveDoorbellSettingsRequest uses, so an id of 57 is sent as "57".
        setPostData("DeviceId", Integer.toString(doorbellId));
    }

    @Override
    protected GetCurrentDoorbellSettingsResponse doParseXml(XmlPullParser xpp) throws XmlPullParserException, IOException
    {
        return new GetCurrentDoorbellSettingsResponseParser().parse(xpp);
    }

    @Override
    protected String getAction()
    {
        return "GetCurrentDoorbellSettings";
    }
}
