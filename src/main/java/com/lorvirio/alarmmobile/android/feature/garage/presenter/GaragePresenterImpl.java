/*
 * Drives the command dialog for the one garage door chosen by the inherited mDeviceId. It builds
 * the garage client with itself as listener and turns button presses into open or close commands.
 * It finds the door's state in one of two places. While the door's id is in the polling manager's
 * garage set, the state comes from the polling manager. Otherwise it is the status from the cached
 * door list response.
 */
package com.lorvirio.alarmmobile.android.feature.garage.presenter;

import com.lorvirio.alarmmobile.android.businessobject.PermissionEnum;
import com.lorvirio.alarmmobile.android.feature.garage.businessobject.GarageDoorItem;
import com.lorvirio.alarmmobile.android.feature.garage.client.GarageClient;
import com.lorvirio.alarmmobile.android.feature.garage.client.GarageClientImpl;
import com.lorvirio.alarmmobile.android.feature.garage.ui.view.CommandGarageView;
import com.lorvirio.alarmmobile.android.feature.garage.webservice.response.GetGarageDoorsListResponse;
import com.lorvirio.alarmmobile.android.presenter.CommandDevicePresenterImpl;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;

public class GaragePresenterImpl
        extends CommandDevicePresenterImpl<CommandGarageView, GarageClient>
        implements GaragePresenter {

    public GaragePresenterImpl(AlarmApplication application) {
        super(application);
    }

    @Override
    protected GarageClientImpl createClient() {
        // Passing this presenter as the AlarmClientListener sends client results back here.
        return new GarageClientImpl(
                mAlarmApplication,
                mAlarmApplication.getRequestProcessor(),
                this);
    }

    @Override
    protected PermissionEnum getRequiredPermission() {
        return PermissionEnum.GARAGE_DOORS;
    }

    @Override
    public void onCommandButtonPress(int command){
        // With no client, nothing is sent and the dialog is not dismissed.
        if (getClient() != null) {
            switch (command) {
                // Button index 0 sends desired state 3 and index 1 sends 2. The dashboard card
                // also logs status 2 as "Close". Both commands ask to be added to pending
                // commands.
                case 0:
                    // open
                    getClient().openCloseSingleGarageDoor(
                            3,
                            mAlarmApplication.getSelectedCustomerId(),
                            mDeviceId,
                            true);
                    break;
                case 1:
                    // close
                    getClient().openCloseSingleGarageDoor(
                            2,
                            mAlarmApplication.getSelectedCustomerId(),
                            mDeviceId,
                            true);
                    break;
                default:
                    break;
            }
            // Any button press with a client dismisses the dialog, even an unknown index that
            // sends nothing.
            getView().dismissDialog();
        }
    }

    @Override
    protected GarageDoorItem getDialogItem() {
        GarageDoorItem matchingItem = null;
        GetGarageDoorsListResponse cachedResponse = mAlarmApplication.getCachedResponse(
                GetGarageDoorsListResponse.class);
        // Returns null when nothing is cached, the list is empty, or no door's id equals
        // mDeviceId; the first match wins.
        if (cachedResponse != null && cachedResponse.getGarageDoorsList().size() > 0) {
            for (GarageDoorItem item : cachedResponse.getGarageDoorsList()) {
                if (mDeviceId == item.getId()) {
                    matchingItem = item;
                    break;
                }
            }
        }
        return matchingItem;
    }

    @Override
    protected int getDesiredState() {
        int desiredState;
        // While a command is being polled, the polling manager's desired state is used instead of
        // the cached status.
        if (isPollingForDevice()) {
            desiredState = mAlarmApplication.getUberPollingManager().
                    getDesiredGarageDoorState(mDeviceId);
        } else {
            GarageDoorItem dialogItem = getDialogItem();
            // A door missing from the cache yields state 0.
            desiredState = (dialogItem == null) ? 0 : dialogItem.getGarageDoorStatus();
        }
        return desiredState;
    }

    @Override
    protected boolean isPollingForDevice() {
        return mAlarmApplication.getUberPollingManager().getPollingGarageDoorIds().contains(mDeviceId);
    }
}
