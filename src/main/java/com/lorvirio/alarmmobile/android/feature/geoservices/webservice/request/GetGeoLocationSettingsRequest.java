package com.lorvirio.alarmmobile.android.feature.geoservices.webservice.request;

import com.lorvirio.alarmmobile.android.AlarmMobile;
import com.lorvirio.alarmmobile.android.feature.geoservices.webservice.parser.GetGeoLocationSettingsResponseParser;
import com.lorvirio.alarmmobile.android.feature.geoservices.webservice.response.GetGeoLocationSettingsResponse;
import com.lorvirio.alarmmobile.android.util.VersionUtils;
import com.lorvirio.alarmmobile.android.webservice.request.BaseTokenRequest;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/** Asks for the tracking state of this phone and of the account's other phones. */
public class GetGeoLocationSettingsRequest extends BaseTokenRequest<GetGeoLocationSettingsResponse>
{
    /**
     * Only the customer id and this phone's device id are sent; the answer describes the other
     * phones only through the single flag in the response.
     */
    public GetGeoLocationSettingsRequest(int customerId)
    {
        // The customer id picks the account whose settings come back.
        super(customerId);
        // The server tells this phone apart from the others by its device id.
        setPostData("DeviceUid", VersionUtils.getDeviceUid(AlarmMobile.getApplicationInstance()));
    }

    @Override
    protected String getAction()
    {
        return "GetGeoLocationSettings";
    }

    @Override
    protected GetGeoLocationSettingsResponse doParseXml(XmlPullParser xmlPullParser) throws XmlPullParserException, IOException
    {
        return new GetGeoLocationSettingsResponseParser().parse(xmlPullParser);
    }
}
