/*
 * Handles the answer to a LockUnlockLocksRequest. The base listener first delivers the returned
 * locks list. Then each commanded lock whose status still differs from the desired state is
 * logged, along with where the command came from. Nothing is resent or changed here.
 */
package com.lorvirio.alarmmobile.android.feature.locks.webservice.listener;

import com.lorvirio.alarmmobile.android.feature.locks.businessobject.LockItem;
import com.lorvirio.alarmmobile.android.feature.locks.webservice.request.LockUnlockLocksRequest;
import com.lorvirio.alarmmobile.android.util.AlarmLogger;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;
import com.lorvirio.alarmmobile.android.webservice.listener.BaseModelRequestListener;
import com.lorvirio.alarmmobile.android.webservice.response.GetLocksListResponse;

import java.util.ArrayList;

/**
 * Delivers the locks list that answers a lock or unlock command, and notes the commanded locks
 * that have not reached the desired state yet.
 */
public class LockUnlockLocksRequestListener extends BaseModelRequestListener<GetLocksListResponse>
{
    private ArrayList<Integer> mLockIds;
    private int mDesiredState;
    private String mComingFrom;

    public LockUnlockLocksRequestListener(LockUnlockLocksRequest request, AlarmApplication application,
                                          ArrayList<Integer> lockIds, int desiredState, String comingFrom)
    {
        super(request, application);
        mLockIds = lockIds;
        mDesiredState = desiredState;
        mComingFrom = comingFrom;
    }

    @Override
    protected void notifyTokenValid(GetLocksListResponse response)
    {
        // Base delivery runs first and does not depend on the check below, which only logs.
        super.notifyTokenValid(response);

        for (LockItem lock : response.getLocksList())
        {
            // contains compares the boxed ids by value. Example: for ids [4, 7] and desired state
            // 2, lock 7 reporting 3 is logged. Lock 9 is skipped whatever its state, because it
            // was not commanded.
            if (mLockIds.contains(lock.getId()) && lock.getLockStatus() != mDesiredState)
            {
                AlarmLogger.i("Lock " + lock.getId() + " has not reached state " + mDesiredState + " yet (command from " + mComingFrom + ")");
            }
        }
    }
}
