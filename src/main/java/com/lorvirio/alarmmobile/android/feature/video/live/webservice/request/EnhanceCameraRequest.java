package com.lorvirio.alarmmobile.android.feature.video.live.webservice.request;

import com.lorvirio.alarmmobile.android.feature.video.live.webservice.parser.EnhanceCameraResponseParser;
import com.lorvirio.alarmmobile.android.feature.video.live.webservice.response.EnhanceCameraResponse;
import com.lorvirio.alarmmobile.android.util.FloatTriplet;
import com.lorvirio.alarmmobile.android.webservice.request.BaseTokenRequest;

import java.io.IOException;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Puts a camera in enhanced mode: the camera itself zooms on the part of the picture the user
 * zoomed on, given as the center (x, y in fractions of width and height) and the zoom factor.
 */
public class EnhanceCameraRequest extends BaseTokenRequest<EnhanceCameraResponse>
{
    /**
     * The triplet is read at once as center x, center y and zoom, in that order; a null triplet
     * throws here.
     */
    public EnhanceCameraRequest(int customerId, int cameraDeviceId, FloatTriplet enhanceModeParameters)
    {
        super(customerId);
        setPostData("DeviceId", Integer.toString(cameraDeviceId));
        // Locale.US keeps a dot as the decimal separator whatever the phone's language; "%f"
        // writes six decimals, e.g. 0.25 is sent as "0.250000".
        setPostData("CenterX", String.format(Locale.US, "%f", enhanceModeParameters.getFirst()));
        setPostData("CenterY", String.format(Locale.US, "%f", enhanceModeParameters.getSecond()));
        setPostData("Zoom", String.format(Locale.US, "%f", enhanceModeParameters.getThird()));
    }

    @Override
    protected EnhanceCameraResponse doParseXml(XmlPullParser xpp) throws XmlPullParserException, IOException
    {
        // The answer comes back as the "ecr" element.
        return new EnhanceCameraResponseParser().parse(xpp);
    }

    @Override
    protected String getAction()
    {
        return "EnhanceCamera";
    }
}
