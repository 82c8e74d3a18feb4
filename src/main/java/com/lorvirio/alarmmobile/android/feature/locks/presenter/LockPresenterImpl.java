/*
 * Presenter behind the lock command dialog. It creates a LockClientImpl with itself as listener
 * and finds its lock by mDeviceId in the cached GetLocksListResponse. It reports a desired state
 * taken from the polling manager while that lock is being polled, and from the cached lock status
 * otherwise. Button presses become lock-state codes sent through the client, after which the
 * dialog is dismissed.
 */
package com.lorvirio.alarmmobile.android.feature.locks.presenter;

import com.lorvirio.alarmmobile.android.businessobject.PermissionEnum;
import com.lorvirio.alarmmobile.android.feature.locks.businessobject.LockItem;
import com.lorvirio.alarmmobile.android.feature.locks.client.LockClient;
import com.lorvirio.alarmmobile.android.feature.locks.client.LockClientImpl;
import com.lorvirio.alarmmobile.android.feature.locks.ui.view.CommandLockView;
import com.lorvirio.alarmmobile.android.presenter.CommandDevicePresenterImpl;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;
import com.lorvirio.alarmmobile.android.webservice.response.GetLocksListResponse;

public class LockPresenterImpl extends CommandDevicePresenterImpl<CommandLockView, LockClient> implements LockPresenter
{

    public LockPresenterImpl(AlarmApplication application)
    {
        super(application);
    }

    @Override
    protected LockClientImpl createClient()
    {
        // The presenter passes itself as the client's listener, so client results flow back into
        // this presenter.
        return new LockClientImpl(mAlarmApplication, mAlarmApplication.getRequestProcessor(), this);
    }

    @Override
    protected LockItem getDialogItem()
    {
        // Returns null when there is no cached lock list, when the list is empty, or when no lock
        // has mDeviceId; otherwise the first lock with a matching id is returned.
        LockItem lock = null;
        GetLocksListResponse response =
                mAlarmApplication.getCachedResponse(
                        GetLocksListResponse.class);
        if (response != null && response.getLocksList().size() > 0)
        {
            for (LockItem lockItem : response.getLocksList())
            {
                if (mDeviceId == lockItem.getId())
                {
                    lock = lockItem;
                    break;
                }
            }
        }

        return lock;
    }

    @Override
    protected int getDesiredState()
    {
        // Stays 0 when the lock is not being polled and no cached lock is found. While the lock is
        // in the polling set, the polling manager's desired state takes precedence over the cached
        // status.
        int armingState = 0;

        if (isPollingForDevice())
        {
            armingState = mAlarmApplication.getUberPollingManager().getDesiredLockState(mDeviceId);
        }
        else
        {
            LockItem item = getDialogItem();
            if (item != null)
            {
                armingState = item.getLockStatus();
            }
        }
        return armingState;
    }

    @Override
    protected PermissionEnum getRequiredPermission()
    {
        return PermissionEnum.ZWAVE_LOCKS;
    }

     @Override
     public void onCommandButtonPress(int commandId)
     {
         if (getClient() != null)
         {
             // Command id 0 sends state 3 and id 1 sends state 2. This matches
             // LockButtonResourcesCollection, where button 0 is unlock and button 1 is lock, and
             // LockItemResourcesCollection, where 3 is unlocked and 2 is locked.
             switch (commandId)
             {
                 case 0:
                     getClient().updateLockUnlockState(3,
                             mAlarmApplication.getSelectedCustomerId(), mDeviceId);
                     break;
                 case 1:
                     getClient().updateLockUnlockState(2,
                             mAlarmApplication.getSelectedCustomerId(), mDeviceId);
                     break;
             }

             // The dialog is dismissed for any command id, including ones the switch ignores, but
             // only when a client exists.
             getView().dismissDialog();
         }
     }

    @Override
    protected boolean isPollingForDevice()
    {
        // A lock counts as polled when its id appears in the polling manager's list of polling
        // lock ids.
        return mAlarmApplication.getUberPollingManager().getPollingLockIds()
                .contains(mDeviceId);
    }
}
