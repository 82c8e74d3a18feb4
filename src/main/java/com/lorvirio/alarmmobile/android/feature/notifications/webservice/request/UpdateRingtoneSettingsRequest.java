/*
 * Builds the token request that reports this device's three push notification sounds to the
 * server. The constructor fills every post value up front, getAction names the server action, and
 * doParseXml passes the reply to its own parser.
 */
package com.lorvirio.alarmmobile.android.feature.notifications.webservice.request;

import com.lorvirio.alarmmobile.android.AlarmMobile;
import com.lorvirio.alarmmobile.android.feature.notifications.businessobject.ClientCustomPushSoundTypeEnum;
import com.lorvirio.alarmmobile.android.feature.notifications.webservice.parser.UpdateRingtoneSettingsResponseParser;
import com.lorvirio.alarmmobile.android.feature.notifications.webservice.response.UpdateRingtoneSettingsResponse;
import com.lorvirio.alarmmobile.android.util.VersionUtils;
import com.lorvirio.alarmmobile.android.webservice.request.BaseTokenRequest;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Tells the server which sounds this device plays for alarm, silent alarm and other push
 * notifications. Each sound is sent as its display name and its setting type value.
 */
public class UpdateRingtoneSettingsRequest extends BaseTokenRequest<UpdateRingtoneSettingsResponse>
{
    public UpdateRingtoneSettingsRequest(int customerId,
                                         String alarmSoundName, ClientCustomPushSoundTypeEnum alarmSoundSetting,
                                         String silentAlarmSoundName, ClientCustomPushSoundTypeEnum silentAlarmSoundSetting,
                                         String nonAlarmSoundName, ClientCustomPushSoundTypeEnum nonAlarmSoundSetting)
    {
        super(customerId);
        // Sends the uid that VersionUtils reads for the application instance along with the
        // sounds, which ties these settings to this device.
        setPostData("DeviceUid", VersionUtils.getDeviceUid(AlarmMobile.getApplicationInstance()));
        setPostData("AlarmSoundName", alarmSoundName);
        // Each setting is sent as its enum's int value in decimal text, so a value of 2 goes as
        // "2". A null setting throws at getValue, so the request cannot be built.
        setPostData("AlarmSoundSetting", Integer.toString(alarmSoundSetting.getValue()));
        setPostData("SilentAlarmSoundName", silentAlarmSoundName);
        setPostData("SilentAlarmSoundSetting", Integer.toString(silentAlarmSoundSetting.getValue()));
        setPostData("NonAlarmSoundName", nonAlarmSoundName);
        setPostData("NonAlarmSoundSetting", Integer.toString(nonAlarmSoundSetting.getValue()));
    }

    @Override
    protected String getAction()
    {
        return "UpdateRingtoneSettings";
    }

    @Override
    protected UpdateRingtoneSettingsResponse doParseXml(XmlPullParser xmlPullParser) throws XmlPullParserException, IOException
    {
        return new UpdateRingtoneSettingsResponseParser().parse(xmlPullParser);
    }
}
