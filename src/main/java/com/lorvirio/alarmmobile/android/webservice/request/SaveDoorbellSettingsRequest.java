/*
 * Saves a doorbell's settings. The constructor posts the doorbell id plus eight values copied from
 * a GetCurrentDoorbellSettingsResponse, so the object read by GetCurrentDoorbellSettingsRequest
 * can be edited and sent back. The shared command parser reads the reply into a
 * BaseCommandResponse.
 */
package com.lorvirio.alarmmobile.android.webservice.request;

import com.lorvirio.alarmmobile.android.webservice.parser.BaseCommandResponseParser;
import com.lorvirio.alarmmobile.android.webservice.response.BaseCommandResponse;
import com.lorvirio.alarmmobile.android.webservice.response.GetCurrentDoorbellSettingsResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Saves a doorbell camera's settings, as the settings screen edited them.
 */
public class SaveDoorbellSettingsRequest extends BaseTokenRequest<BaseCommandResponse>
{
    public SaveDoorbellSettingsRequest(int customerId, int doorbellId, GetCurrentDoorbellSettingsResponse settings)
    {
        super(customerId);
        // The doorbell id comes from the argument, not from settings, so it must name the same
        // doorbell the settings were read for.
        setPostData("DeviceId", Integer.toString(doorbellId));
        setPostData("DeviceName", settings.getDeviceName());
        setPostData("LedOn", Boolean.toString(settings.isLedOn()));
        setPostData("LedColor", settings.getLedColor());
        setPostData("LedIntensity", Integer.toString(settings.getLedIntensity()));
        setPostData("IndoorChime", Boolean.toString(settings.isIndoorChime()));
        setPostData("DeviceChime", Boolean.toString(settings.isDeviceChime()));
        // Only the current chime and motion levels are sent, under field names without "Current";
        // a level of 3 goes out as "3".
        setPostData("OutdoorChimeLevel", Integer.toString(settings.getCurrentOutdoorChimeLevel()));
        setPostData("MotionThresholdLevel", Integer.toString(settings.getCurrentMotionThresholdLevel()));
    }

    @Override
    protected BaseCommandResponse doParseXml(XmlPullParser xpp) throws XmlPullParserException, IOException
    {
        return new BaseCommandResponseParser("sdsr").parse(xpp);
    }

    @Override
    protected String getAction()
    {
        return "SaveDoorbellSettings";
    }
}
