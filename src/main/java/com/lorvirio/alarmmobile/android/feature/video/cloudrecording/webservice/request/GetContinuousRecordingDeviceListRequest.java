/*
 * Builds the post that lists continuously recording cameras. Two flags choose which kinds are
 * asked for. The XML answer is parsed by GetContinuousRecordingDeviceListResponseParser into a
 * GetContinuousRecordingDeviceListResponse.
 */
package com.lorvirio.alarmmobile.android.feature.video.cloudrecording.webservice.request;

import com.lorvirio.alarmmobile.android.feature.video.cloudrecording.webservice.parser.GetContinuousRecordingDeviceListResponseParser;
import com.lorvirio.alarmmobile.android.feature.video.cloudrecording.webservice.response.GetContinuousRecordingDeviceListResponse;
import com.lorvirio.alarmmobile.android.webservice.request.BaseTokenRequest;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Gets the customer's continuously recording cameras: those recorded on SVRs and/or those
 * recorded in the cloud.
 */
public class GetContinuousRecordingDeviceListRequest extends BaseTokenRequest<GetContinuousRecordingDeviceListResponse>
{
    public GetContinuousRecordingDeviceListRequest(int customerId, boolean getSvrs, boolean getContinuousVideoDevices)
    {
        super(customerId);
        // Booleans go out as the strings "true" or "false". Passing false for both flags still
        // sends both fields.
        setPostData("IncludeSvrs", Boolean.toString(getSvrs));
        setPostData("IncludeContinuousVideoDevices", Boolean.toString(getContinuousVideoDevices));
    }

    @Override
    protected GetContinuousRecordingDeviceListResponse doParseXml(XmlPullParser xpp) throws XmlPullParserException, IOException
    {
        // A new parser is made for each answer.
        return new GetContinuousRecordingDeviceListResponseParser().parse(xpp);
    }

    @Override
    protected String getAction()
    {
        return "GetContinuousRecordingDeviceList";
    }
}
