package com.lorvirio.alarmmobile.android.feature.locks.client;

import com.lorvirio.alarmmobile.android.presenter.AlarmClient;

/**
 * Client of the lock dialog: sends a lock or unlock command for one lock.
 */
public interface LockClient extends AlarmClient
{
    /**
     * This commands the single lock named by deviceId to newLockState.
     */
    void updateLockUnlockState(int newLockState, int customerId, int deviceId);
}
