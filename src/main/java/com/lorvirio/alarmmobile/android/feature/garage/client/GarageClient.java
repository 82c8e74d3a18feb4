package com.lorvirio.alarmmobile.android.feature.garage.client;

import com.lorvirio.alarmmobile.android.presenter.AlarmClient;

/**
 * Client of the garage door dialog: sends an open or close command for one door.
 */
public interface GarageClient extends AlarmClient {

    /**
     * Takes one door id, while OpenCloseGarageDoorsRequest takes a list of them.
     */
    void openCloseSingleGarageDoor(int garageDoorDesiredState, int customerId, int garageDoorId, boolean addToPendingCommands);
}
