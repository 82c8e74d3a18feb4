/*
 * Asks the server for the list of active fences with action GetAllFences and parses the reply with
 * GetAllFencesResponseParser; one constructor sends only the credentials, the other can also send
 * the device's current position.
 */
package com.lorvirio.alarmmobile.android.feature.geoservices.webservice.request;

import android.location.Location;

import com.lorvirio.alarmmobile.android.feature.geoservices.webservice.response.GetAllFencesResponse;
import com.lorvirio.alarmmobile.android.feature.geoservices.webservice.response.GetAllFencesResponseParser;
import com.lorvirio.alarmmobile.corewebservice.util.BuildConfigHelper;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/** Requests the list of active geofences. */
public class GetAllFencesRequest extends BaseGeoFenceRequest<GetAllFencesResponse>
{
    public GetAllFencesRequest(String deviceUid, String haiku, String password, BuildConfigHelper buildConfigHelper)
    {
        super(deviceUid, haiku, password, buildConfigHelper);
    }

    /** Also sends the given location, if any, with the request. */
    public GetAllFencesRequest(String deviceUid, String haiku, String password, Location location, BuildConfigHelper buildConfigHelper)
    {
        super(deviceUid, haiku, password, buildConfigHelper);
        // A null location sends the same post data as the plain constructor. Example: latitude
        // 47.6, longitude -122.3 and accuracy 12.5 are posted as "47.6", "-122.3" and "12.5";
        // getAccuracy returns a float that is widened to double first.
        if(location != null)
        {
            setPostData("Latitude", Double.toString(location.getLatitude()));
            setPostData("Longitude", Double.toString(location.getLongitude()));
            setPostData("LocationPrecision", Double.toString(location.getAccuracy()));
        }
    }

    @Override
    protected String getAction()
    {
        return "GetAllFences";
    }

    @Override
    protected GetAllFencesResponse doParseXml(XmlPullParser xmlPullParser) throws XmlPullParserException, IOException
    {
        return new GetAllFencesResponseParser().parse(xmlPullParser);
    }
}
