/*
 * Builds the post that ends a playback stream. The constructor puts device id, device type, user
 * token and stream key into the post data. getAction names the server action, and doParseXml hands
 * the XML answer to EndContinuousRecordingStreamResponseParser.
 */
package com.lorvirio.alarmmobile.android.feature.video.cloudrecording.webservice.request;

import com.lorvirio.alarmmobile.android.feature.video.businessobject.ContinuousVideoDeviceEnum;
import com.lorvirio.alarmmobile.android.feature.video.cloudrecording.webservice.parser.EndContinuousRecordingStreamResponseParser;
import com.lorvirio.alarmmobile.android.feature.video.cloudrecording.webservice.response.EndContinuousRecordingStreamResponse;
import com.lorvirio.alarmmobile.android.webservice.request.BaseTokenRequest;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Ends a playback stream opened by GetContinuousRecordingStreamRequest, named by its user token
 * and stream key.
 */
public class EndContinuousRecordingStreamRequest extends BaseTokenRequest<EndContinuousRecordingStreamResponse>
{
    public EndContinuousRecordingStreamRequest(int customerId, int cloudRecordingDeviceId, ContinuousVideoDeviceEnum continuousVideoDeviceType,
                                               String token, String streamKey)
    {
        super(customerId);
        setPostData("DeviceId", Integer.toString(cloudRecordingDeviceId));
        // The device type goes out as its enum's numeric value, so the argument may not be null.
        // ContinuousRecordingDevice picks SVR or CLOUD for it.
        setPostData("DeviceType", Integer.toString(continuousVideoDeviceType.getValue()));
        // A null token or key is sent as an empty string rather than null.
        setPostData("UserToken", token == null ? "" : token);
        setPostData("StreamKey", streamKey == null ? "" : streamKey);
    }

    @Override
    protected EndContinuousRecordingStreamResponse doParseXml(XmlPullParser xpp) throws XmlPullParserException, IOException
    {
        // A new parser is made on each call, so no parse state is carried from one answer to the
        // next.
        return new EndContinuousRecordingStreamResponseParser().parse(xpp);
    }

    @Override
    protected String getAction()
    {
        return "EndContinuousRecordingStream";
    }
}
