/*
 * Subscribes this phone to tracking by sending its device id and a display name under the
 * StartTrackingPhone action. The answer is read by the shared start-tracking parser.
 */
package com.lorvirio.alarmmobile.android.feature.geoservices.webservice.request;

import com.lorvirio.alarmmobile.android.AlarmMobile;
import com.lorvirio.alarmmobile.android.util.VersionUtils;
import com.lorvirio.alarmmobile.android.webservice.parser.StartTrackingPhoneResponseParser;
import com.lorvirio.alarmmobile.android.webservice.request.BaseTokenRequest;
import com.lorvirio.alarmmobile.android.webservice.response.StartTrackingPhoneResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Subscribes this phone to location tracking for the customer. The answer holds the geofence
 * password that the phone's later geofence requests authenticate with.
 */
public class StartTrackingPhoneRequest extends BaseTokenRequest<StartTrackingPhoneResponse>
{
    public StartTrackingPhoneRequest(int customerId, String phoneName)
    {
        super(customerId);
        // The device id comes from the application instance, so the application must exist before
        // this request is built.
        setPostData("DeviceUid", VersionUtils.getDeviceUid(AlarmMobile.getApplicationInstance()));
        // The name is passed on unchanged; the code does not check it for null or empty.
        setPostData("PhoneName", phoneName);
    }

    @Override
    protected String getAction()
    {
        return "StartTrackingPhone";
    }

    @Override
    protected StartTrackingPhoneResponse doParseXml(XmlPullParser xmlPullParser) throws XmlPullParserException, IOException
    {
        // A fresh parser is made for every answer.
        return new StartTrackingPhoneResponseParser().parse(xmlPullParser);
    }
}
