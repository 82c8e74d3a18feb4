/*
 * Asks the server to pause or resume geofence tracking for one customer with action
 * PauseUnpauseTracking and parses the reply with PauseUnpauseTrackingResponseParser.
 */
package com.lorvirio.alarmmobile.android.feature.geoservices.webservice.request;

import com.lorvirio.alarmmobile.android.feature.geoservices.webservice.parser.PauseUnpauseTrackingResponseParser;
import com.lorvirio.alarmmobile.android.feature.geoservices.webservice.response.PauseUnpauseTrackingResponse;
import com.lorvirio.alarmmobile.android.util.AlarmBuildConfig;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/** Pauses/unpauses geofencing for the specified customer account. */
public class PauseUnpauseTrackingRequest extends BaseGeoFenceRequest<PauseUnpauseTrackingResponse>
{
    @SuppressWarnings("unused")
    public PauseUnpauseTrackingRequest(String deviceUid, String haiku, String password, int customerId, boolean pause)
    {
        // Unlike the other geofence requests here, the build config helper is not passed in but
        // created as a new AlarmBuildConfig.
        super(deviceUid, haiku, password, new AlarmBuildConfig());
        setPostData("CustomerId", Integer.toString(customerId));
        // Boolean.toString posts "true" to pause and "false" to resume.
        setPostData("Pause", Boolean.toString(pause));
    }

    @Override
    protected String getAction()
    {
        return "PauseUnpauseTracking";
    }

    @Override
    protected PauseUnpauseTrackingResponse doParseXml(XmlPullParser xmlPullParser) throws XmlPullParserException, IOException
    {
        return new PauseUnpauseTrackingResponseParser().parse(xmlPullParser);
    }
}
