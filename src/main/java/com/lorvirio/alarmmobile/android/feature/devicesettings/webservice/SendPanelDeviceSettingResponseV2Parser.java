/*
 * Parses the update answer into a SendPanelDeviceSettingResponseV2 with no fields of its own.
 * There is no parseInnerNode override, so every child of the root goes to the base parser and only
 * what BaseResponse holds is filled.
 */
package com.lorvirio.alarmmobile.android.feature.devicesettings.webservice;

import com.lorvirio.alarmmobile.android.webservice.parser.BaseResponseParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads the "spdsr" element.
 */
public class SendPanelDeviceSettingResponseV2Parser extends BaseResponseParser<SendPanelDeviceSettingResponseV2> {

    @Override
    protected SendPanelDeviceSettingResponseV2 doParse(XmlPullParser parser) throws XmlPullParserException, IOException {
        SendPanelDeviceSettingResponseV2 response = new SendPanelDeviceSettingResponseV2();
        parseResponse("spdsr", response, parser);
        return response;
    }
}
