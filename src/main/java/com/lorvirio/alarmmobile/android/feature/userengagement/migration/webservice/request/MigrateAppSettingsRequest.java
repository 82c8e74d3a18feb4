/*
 * Builds the POST for the "MigrateAppSettings" action and reads the answer with
 * MigrateAppSettingsResponseParser.
 */
package com.lorvirio.alarmmobile.android.feature.userengagement.migration.webservice.request;

import com.lorvirio.alarmmobile.android.AlarmMobile;
import com.lorvirio.alarmmobile.android.feature.userengagement.migration.webservice.parser.MigrateAppSettingsResponseParser;
import com.lorvirio.alarmmobile.android.feature.userengagement.migration.webservice.response.MigrateAppSettingsResponse;
import com.lorvirio.alarmmobile.android.util.VersionUtils;
import com.lorvirio.alarmmobile.android.webservice.request.BaseTokenRequest;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Moves the push and geofence settings of an old app's phone (oldDeviceId) to this phone, and
 * optionally removes the old app's phones from the account.
 */
public class MigrateAppSettingsRequest extends BaseTokenRequest<MigrateAppSettingsResponse> {

    /**
     * Each argument becomes one post field, and booleans are sent as "true" or "false".
     * super(customerId) runs first, as Java requires, before any field is set.
     */
    public MigrateAppSettingsRequest(int customerId, boolean doSubscribeToPush, boolean doSubscribeToGeo, String deviceName,
                                     String oldDeviceId, boolean removeOldDevices, boolean isNewApp, String devicePushToken) {
        super(customerId);
        // DeviceUid is this phone, read from the running application instance. OldDeviceId is the
        // device whose settings move.
        setPostData("DeviceUid", VersionUtils.getDeviceUid(AlarmMobile.getApplicationInstance()));
        setPostData("SubscribeToPush", Boolean.toString(doSubscribeToPush));
        setPostData("SubscribeToGeo", Boolean.toString(doSubscribeToGeo));
        setPostData("DeviceName", deviceName);
        setPostData("OldDeviceId", oldDeviceId);
        setPostData("RemoveOldDevices", Boolean.toString(removeOldDevices));
        setPostData("IsNewApp", Boolean.toString(isNewApp));
        setPostData("DevicePushToken", devicePushToken);
    }

    @Override
    protected String getAction() {
        return "MigrateAppSettings";
    }

    @Override
    protected MigrateAppSettingsResponse doParseXml(XmlPullParser xmlPullParser) throws XmlPullParserException, IOException {
        // A new parser is made for each answer.
        return new MigrateAppSettingsResponseParser().parse(xmlPullParser);
    }
}
