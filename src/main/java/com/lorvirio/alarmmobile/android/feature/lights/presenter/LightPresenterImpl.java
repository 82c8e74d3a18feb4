/*
 * Presenter for a single light's command dialog. Each handler looks up the light whose id equals
 * mDeviceId in the cached lights list response. It sets that item's on state or level and sends it
 * through LightClient.turnLightOnOffWithDimming. While the slider is dragged, only the item and
 * the view change; a command goes out when dragging stops. Lights need the ZWAVE_LIGHTS permission
 * and use no device polling.
 */
package com.lorvirio.alarmmobile.android.feature.lights.presenter;

import com.lorvirio.alarmmobile.android.businessobject.PermissionEnum;
import com.lorvirio.alarmmobile.android.feature.lights.client.LightClient;
import com.lorvirio.alarmmobile.android.feature.lights.client.LightClientImpl;
import com.lorvirio.alarmmobile.android.feature.lights.ui.view.CommandLightView;
import com.lorvirio.alarmmobile.android.feature.lights.webservice.response.LightItem;
import com.lorvirio.alarmmobile.android.presenter.CommandDevicePresenterImpl;
import com.lorvirio.alarmmobile.android.util.AlarmLogger;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;
import com.lorvirio.alarmmobile.android.webservice.response.GetLightsListResponse;

public class LightPresenterImpl extends CommandDevicePresenterImpl<CommandLightView, LightClient> implements LightPresenter {

    public LightPresenterImpl(AlarmApplication alarmApplication) {
        super(alarmApplication);
    }

    @Override
    protected LightClientImpl createClient() {
        return new LightClientImpl(mAlarmApplication, mAlarmApplication.getRequestProcessor(), this);
    }

    @Override
    protected PermissionEnum getRequiredPermission() {
        return PermissionEnum.ZWAVE_LIGHTS;
    }

    @Override
    protected boolean isPollingForDevice() {
        return false;
    }

    @Override
    public void onCommandButtonPress(int id) {
        // Without a client, no command is sent and the dialog stays open.
        if (getClient() != null) {
            // getDialogItem() may return null when the cache lacks this light; the dialog then
            // closes without sending a command.
            LightItem selectedItem = getDialogItem();
            if (selectedItem == null) {
                getView().dismissDialog();
                return;
            }
            switch (id) {
                // on
                case 0:
                    //Turn on the light
                    selectedItem.setLightOnState(true);
                    int lightLevel = selectedItem.getLightLevel();

                    //If the light is a dimmable light, we need to make sure we have a light level greater than 0.
                    if (selectedItem.supportsDimming()) {
                        if (lightLevel == 0) {
                            // A dimmable light switched on needs a level above 0: level 0 becomes
                            // 100, while level 40 stays 40.
                            lightLevel = 100;
                        }
                        selectedItem.setLightLevel(lightLevel);
                    }

                    getClient().turnLightOnOffWithDimming(mAlarmApplication.getSelectedCustomerId(), selectedItem);
                    break;

                //off
                case 1:
                    //Turn off the light
                    selectedItem.setLightOnState(false);
                    getClient().turnLightOnOffWithDimming(mAlarmApplication.getSelectedCustomerId(), selectedItem);
                    break;
                // Any other id sends nothing, but the dialog below is still dismissed.
                default:
                    break;
            }

            getView().dismissDialog();
        }
    }

    @Override
    public void onDimmerChange(int lightValue) {
        AlarmLogger.i("seekbar changed dimmer value: " + lightValue);

        // During a drag, only the item's level and the view are updated; no request is sent.
        LightItem selectedItem = getDialogItem();
        if (selectedItem == null) {
            return;
        }
        selectedItem.setLightLevel(lightValue);
        getView().updateMultiStateItem(selectedItem);
    }

    @Override
    public void onStopTrackingDimmerChange(int lightValue) {
        LightItem selectedItem = getDialogItem();
        if (selectedItem == null) {
            return;
        }
        selectedItem.setLightLevel(lightValue);

        // Level 0 means off and any other level means on. For example, 0 sets the light off, and
        // 35 sets it on at 35.
        if (lightValue == 0) {
            selectedItem.setLightOnState(false);
        } else {
            selectedItem.setLightOnState(true);
        }

        updateUI();
        // The command is sent once, when the drag ends, carrying the level and state just set.
        getClient().turnLightOnOffWithDimming(mAlarmApplication.getSelectedCustomerId(), selectedItem);
    }

    @Override
    protected int getDesiredState() {
        LightItem selectedLight = getDialogItem();
        // With no matching light, the desired state is 0.
        return (selectedLight != null ) ? selectedLight.getItemStatus() : 0;
    }

    @Override
    protected LightItem getDialogItem() {
        GetLightsListResponse response = mAlarmApplication.getCachedResponse(GetLightsListResponse.class);

        // Returns the first light whose id equals mDeviceId. It returns null when no response is
        // cached, the list is empty or no id matches, and callers check for that null.
        if (response != null && response.getLightsList().size() > 0) {
            for (LightItem item : response.getLightsList()) {
                if (mDeviceId == item.getLightId()) {
                    return item;
                }
            }
        }

        return null;
    }
}
