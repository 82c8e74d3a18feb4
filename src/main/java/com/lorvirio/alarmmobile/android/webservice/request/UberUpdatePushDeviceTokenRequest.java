package com.lorvirio.alarmmobile.android.webservice.request;

import com.lorvirio.alarmmobile.android.AlarmMobile;
import com.lorvirio.alarmmobile.android.util.VersionUtils;
import com.lorvirio.alarmmobile.android.webservice.parser.UberUpdatePushDeviceTokenResponseParser;
import com.lorvirio.alarmmobile.android.webservice.response.UberUpdatePushDeviceTokenResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Sends this phone's current push token, replacing the one the server has.
 */
public class UberUpdatePushDeviceTokenRequest extends BaseTokenRequest<UberUpdatePushDeviceTokenResponse>
{
    public UberUpdatePushDeviceTokenRequest(int customerId, String deviceToken)
    {
        super(customerId);
        // The uid is read the same way as in the subscribe and pause requests and names the phone
        // whose token is replaced. It is always sent, even when the token is left out.
        setPostData("DeviceUid", VersionUtils.getDeviceUid(AlarmMobile.getApplicationInstance()));
        // The token can be null when FCM has none yet; the field is then left out (post data
        // takes no nulls).
        if (deviceToken != null)
        {
            setPostData("DeviceToken", deviceToken);
        }
    }

    @Override
    protected UberUpdatePushDeviceTokenResponse doParseXml(XmlPullParser xpp) throws XmlPullParserException, IOException
    {
        return new UberUpdatePushDeviceTokenResponseParser().parse(xpp);
    }

    @Override
    protected String getAction()
    {
        return "UberUpdatePushDeviceToken";
    }
}
