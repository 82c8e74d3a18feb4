/*
 * Builds the StartSkybellInstallation call: the constructor sends the camera name, two flags and,
 * optionally, the Wi-Fi details, and doParseXml hands the answer to
 * StartSkybellInstallationResponseParser.
 */
package com.lorvirio.alarmmobile.android.webservice.request;

import com.lorvirio.alarmmobile.android.util.Triplet;
import com.lorvirio.alarmmobile.android.webservice.parser.StartSkybellInstallationResponseParser;
import com.lorvirio.alarmmobile.android.webservice.response.StartSkybellInstallationResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Starts installing a doorbell camera under the given name: the answer holds the commands the
 * phone sends to the doorbell to join it to the Wi-Fi network (name, password, security type).
 */
public class StartSkybellInstallationRequest extends BaseTokenRequest<StartSkybellInstallationResponse>
{
    public StartSkybellInstallationRequest(int customerId, String cameraName, boolean pointToStaging,
                                           boolean includeStaticNetworkInfo, Triplet<String, String, String> wifiInfo)
    {
        super(customerId);
        setPostData("CameraName", cameraName);
        // Flags go out as "true" or "false" via Boolean.toString.
        setPostData("PointToStaging", Boolean.toString(pointToStaging));
        setPostData("IncludeStaticNetworkInfo", Boolean.toString(includeStaticNetworkInfo));
        // With no wifiInfo all three Wi-Fi fields are left out rather than sent empty. The
        // triplet's order matters: first is the network name, second the password, third the
        // security type; null members are passed to setPostData unchanged.
        if (wifiInfo != null)
        {
            setPostData("WifiSsid", wifiInfo.getFirst());
            setPostData("WifiPassword", wifiInfo.getSecond());
            setPostData("WifiSecurityType", wifiInfo.getThird());
        }
    }

    @Override
    protected StartSkybellInstallationResponse doParseXml(XmlPullParser xpp) throws XmlPullParserException, IOException
    {
        return new StartSkybellInstallationResponseParser().parse(xpp);
    }

    @Override
    protected String getAction()
    {
        return "StartSkybellInstallation";
    }
}
