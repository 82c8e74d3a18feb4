/*
 * Builds the token request that takes a camera out of enhanced mode. The constructor posts only
 * the camera's DeviceId for the given customer, and getAction names the server action
 * "UnenhanceCamera". doParseXml hands the reply to UnenhanceCameraResponseParser, which yields the
 * camera request status.
 */
package com.lorvirio.alarmmobile.android.feature.video.live.webservice.request;

import com.lorvirio.alarmmobile.android.feature.video.live.webservice.parser.UnenhanceCameraResponseParser;
import com.lorvirio.alarmmobile.android.feature.video.live.webservice.response.UnenhanceCameraResponse;
import com.lorvirio.alarmmobile.android.webservice.request.BaseTokenRequest;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Takes a camera out of enhanced mode, back to its full picture.
 */
public class UnenhanceCameraRequest extends BaseTokenRequest<UnenhanceCameraResponse>
{
    public UnenhanceCameraRequest(int customerId, int cameraDeviceId)
    {
        super(customerId);
        // Unlike the enhance request, no center or zoom values are sent.
        setPostData("DeviceId", Integer.toString(cameraDeviceId));
    }

    @Override
    protected UnenhanceCameraResponse doParseXml(XmlPullParser xpp) throws XmlPullParserException, IOException
    {
        return new UnenhanceCameraResponseParser().parse(xpp);
    }

    @Override
    protected String getAction()
    {
        return "UnenhanceCamera";
    }
}
