/*
 * Names the GetPanelDeviceSettingsListV2 action for the token request base. It reads the XML
 * answer with a new GetPanelDeviceSettingsListResponseV2Parser, so the groups and the dropdown
 * settings arrive in one response.
 */
package com.lorvirio.alarmmobile.android.feature.devicesettings.webservice;

import com.lorvirio.alarmmobile.android.webservice.request.BaseTokenRequest;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Request for the panel's setting groups and settings.
 */
public class GetPanelDeviceSettingsListRequestV2 extends BaseTokenRequest<GetPanelDeviceSettingsListResponseV2> {

    /**
     * Only the customer id is passed on; this request sets no post data of its own.
     */
    public GetPanelDeviceSettingsListRequestV2(int customerId) {
        super(customerId);
    }

    @Override
    protected GetPanelDeviceSettingsListResponseV2 doParseXml(XmlPullParser parser) throws XmlPullParserException, IOException {
        return new GetPanelDeviceSettingsListResponseV2Parser().parse(parser);
    }

    @Override
    protected String getAction() {
        return "GetPanelDeviceSettingsListV2";
    }
}
