package com.lorvirio.alarmmobile.android.presenter.digitallocker;

import com.lorvirio.alarmmobile.android.presenter.AlarmClient;

/**
 * Client that asks for the items of the customer's digital locker.
 */
public interface DigitalLockerClient extends AlarmClient {

    /**
     * The items come back through the listener as a GetDigitalLockerResponse.
     */
    void requestItems(int customerId);
}
