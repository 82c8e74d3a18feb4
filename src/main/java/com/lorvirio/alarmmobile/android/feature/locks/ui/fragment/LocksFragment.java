/*
 * Lists the customer's locks as a DeviceListFragment. createListRequest builds a LocksListRequest,
 * and addRows draws one row per lock from the GetLocksListResponse. isUpdateRelevant accepts
 * answers from both the list request and the lock or unlock command, since both return the locks
 * list. Each row is a SimpleDeviceView driven by a LockStateAdapter that shares the application's
 * polling manager. getPollingIds reports the lock ids that the polling manager tracks.
 */
package com.lorvirio.alarmmobile.android.feature.locks.ui.fragment;


import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.businessobject.PermissionEnum;
import com.lorvirio.alarmmobile.android.feature.locks.businessobject.LockItem;
import com.lorvirio.alarmmobile.android.feature.locks.permission.LocksPermissionsChecker;
import com.lorvirio.alarmmobile.android.feature.locks.webservice.request.LockUnlockLocksRequest;
import com.lorvirio.alarmmobile.android.feature.locks.webservice.request.LocksListRequest;
import com.lorvirio.alarmmobile.android.fragment.DeviceListFragment;
import com.lorvirio.alarmmobile.android.permission.PermissionsChecker;
import com.lorvirio.alarmmobile.android.view.LockStateAdapter;
import com.lorvirio.alarmmobile.android.view.SimpleDeviceView;
import com.lorvirio.alarmmobile.android.webservice.request.BaseTokenRequest;
import com.lorvirio.alarmmobile.android.webservice.response.GetLocksListResponse;

import java.util.Set;

/**
 * Locks screen: one row per lock; with write permission a tap opens the lock dialog.
 */
public class LocksFragment extends DeviceListFragment<GetLocksListResponse>
{
    @Override
    public PermissionsChecker getPermissionsChecker()
    {
        return new LocksPermissionsChecker();
    }

    @Override
    public int getTitleResource()
    {
        return R.string.menu_locks;
    }

    @Override
    public boolean isUpdateRelevant(String requestClass)
    {
        // LockUnlockLocksRequest also answers with a GetLocksListResponse, so its result can
        // redraw the rows as well.
        return LocksListRequest.class.getCanonicalName().equals(requestClass)
                || LockUnlockLocksRequest.class.getCanonicalName().equals(requestClass);
    }

    @Override
    public Set<Integer> getPollingIds()
    {
        return getApplicationInstance().getUberPollingManager().getPollingLockIds();
    }

    @Override
    protected Class<GetLocksListResponse> getListResponseClass()
    {
        return GetLocksListResponse.class;
    }

    @Override
    protected BaseTokenRequest<GetLocksListResponse> createListRequest()
    {
        return new LocksListRequest(getSelectedCustomerId());
    }

    @Override
    protected int getEmptyTextResource()
    {
        return R.string.no_locks_found;
    }

    @Override
    protected boolean addRows(GetLocksListResponse response)
    {
        // Read once before the loop. Without write permission the rows are still drawn, but no
        // click listener is set on them.
        boolean canCommand = hasWritePermission(PermissionEnum.ZWAVE_LOCKS);

        for (final LockItem lock : response.getLocksList())
        {
            SimpleDeviceView row = new SimpleDeviceView(getContext());
            LockStateAdapter adapter = new LockStateAdapter(getContext(), row, getApplicationInstance().getUberPollingManager(), lock);
            if (canCommand)
            {
                adapter.setLockClickListener(new LockStateAdapter.LockClickListener()
                {
                    @Override
                    public void lockClicked(int status)
                    {
                        // The clicked status is not used; the dialog is opened with the lock id
                        // and a fixed second argument of 1.
                        showFragmentDialog(LockDialogFragment.newInstance(lock.getId(), 1));
                    }
                });
            }
            // Fills the row from the lock's state before the row is added to the list.
            adapter.updateView();

            mDeviceList.addView(row);
            // A divider follows every row, including the last one.
            mDeviceList.addView(createDivider());
        }

        // True means the answer held no locks and no rows were added.
        return response.getLocksList().isEmpty();
    }
}
