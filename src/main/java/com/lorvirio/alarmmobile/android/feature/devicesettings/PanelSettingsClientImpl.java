/*
 * Web-service client for panel device settings. The two do-methods build a request for a customer
 * id and hand it to the inherited queue. The relevancy check tells the base client which finished
 * requests belong to this feature, by comparing class names against the fetch and send request
 * types. Finished requests pass to the base class's handling unchanged.
 */
package com.lorvirio.alarmmobile.android.feature.devicesettings;

import android.os.Bundle;

import com.lorvirio.alarmmobile.android.feature.devicesettings.adapters.presentables.SettingPresentable;
import com.lorvirio.alarmmobile.android.feature.devicesettings.webservice.GetPanelDeviceSettingsListRequestV2;
import com.lorvirio.alarmmobile.android.feature.devicesettings.webservice.SendPanelDeviceSettingRequestV2;
import com.lorvirio.alarmmobile.android.presenter.AlarmClient;
import com.lorvirio.alarmmobile.android.presenter.AlarmClientImpl;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;
import com.lorvirio.alarmmobile.corewebservice.client.IRequestProcessor;

import java.util.ArrayList;

public class PanelSettingsClientImpl extends AlarmClientImpl implements PanelSettingsClient {

    public PanelSettingsClientImpl(AlarmApplication alarmApplication, IRequestProcessor requestProcessor,
                                   AlarmClient.AlarmClientListener listener) {
        super(alarmApplication, requestProcessor, listener);
    }

    @Override
    public boolean isUpdateRelevant(String requestClass) {
        // The comparison is on the fully qualified class-name string, so a null name or a subclass
        // of either request type counts as not relevant.
        return GetPanelDeviceSettingsListRequestV2.class.getCanonicalName().equals(requestClass) ||
                SendPanelDeviceSettingRequestV2.class.getCanonicalName().equals(requestClass);
    }

    @Override
    public void doRequestFinished(Bundle bundle) {
        super.doRequestFinished(bundle);
    }

    @Override
    public void doGetPanelSettingsRequest(int customerId) {
        queueBaseModelRequest(new GetPanelDeviceSettingsListRequestV2(customerId));
    }

    @Override
    public void doSendPanelDeviceSettingsRequest(int customerId, ArrayList<SettingPresentable> updatedSettings) {
        // The edited setting presentables go into the request as given, together with the customer
        // id.
        SendPanelDeviceSettingRequestV2 request = new SendPanelDeviceSettingRequestV2(customerId, updatedSettings);
        queueBaseModelRequest(request);
    }
}
