package com.lorvirio.alarmmobile.android.feature.devicesettings.webservice;

import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;

/**
 * Answer to changing panel settings; its success flag tells whether the panel took them.
 */
public class SendPanelDeviceSettingResponseV2 extends BaseResponse {
}
