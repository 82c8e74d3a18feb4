/*
 * Builds the post data for a settings update from SettingPresentable values. The constructor walks
 * the list once and fills the three fields in parallel. The answer is read with
 * SendPanelDeviceSettingResponseV2Parser.
 */
package com.lorvirio.alarmmobile.android.feature.devicesettings.webservice;

import com.lorvirio.alarmmobile.android.feature.devicesettings.adapters.presentables.SettingPresentable;
import com.lorvirio.alarmmobile.android.util.StringUtils;
import com.lorvirio.alarmmobile.android.webservice.request.BaseTokenRequest;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Sends new values for panel settings. DeviceIds, SettingIds and SettingValues are ";"-joined
 * lists in the same order, one entry per setting.
 */
public class SendPanelDeviceSettingRequestV2 extends BaseTokenRequest<SendPanelDeviceSettingResponseV2> {

    public SendPanelDeviceSettingRequestV2(int customerId, ArrayList<SettingPresentable> updatedSettings) {
        super(customerId);

        ArrayList<Integer> deviceIds = new ArrayList<>();
        ArrayList<Integer> settingIds = new ArrayList<>();
        // The values are joined here directly rather than through StringUtils.buildIntegerList, as
        // the two id lists are.
        StringBuilder values = new StringBuilder();
        for (SettingPresentable setting : updatedSettings) {
            deviceIds.add(setting.getDeviceId());
            settingIds.add(setting.getId());
            // The separator goes before every value except the first. For example, two settings
            // with values 1 and 0 give "1;0", with no trailing separator.
            if (values.length() > 0) {
                values.append(';');
            }
            // Each value is appended as it is, with no escaping, so a value that contains ';'
            // would change the number of entries in SettingValues.
            values.append(setting.getValue());
        }

        setPostData("DeviceIds", StringUtils.buildIntegerList(deviceIds));
        setPostData("SettingIds", StringUtils.buildIntegerList(settingIds));
        // With an empty list, SettingValues is an empty string.
        setPostData("SettingValues", values.toString());
    }

    @Override
    protected SendPanelDeviceSettingResponseV2 doParseXml(XmlPullParser parser) throws XmlPullParserException, IOException {
        return new SendPanelDeviceSettingResponseV2Parser().parse(parser);
    }

    @Override
    protected String getAction() {
        return "SendPanelDeviceSettingV2";
    }
}
