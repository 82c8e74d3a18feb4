package com.lorvirio.alarmmobile.android.feature.locks.ui.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.businessobject.PermissionEnum;
import com.lorvirio.alarmmobile.android.feature.locks.businessobject.LockItem;
import com.lorvirio.alarmmobile.android.feature.locks.permission.LocksPermissionsChecker;
import com.lorvirio.alarmmobile.android.feature.locks.webservice.request.LockUnlockLocksRequest;
import com.lorvirio.alarmmobile.android.feature.locks.webservice.request.LocksListRequest;
import com.lorvirio.alarmmobile.android.fragment.AlarmFragment;
import com.lorvirio.alarmmobile.android.permission.PermissionsChecker;
import com.lorvirio.alarmmobile.android.view.LockStateAdapter;
import com.lorvirio.alarmmobile.android.view.SimpleDeviceView;
import com.lorvirio.alarmmobile.android.webservice.listener.BaseModelRequestListener;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;
import com.lorvirio.alarmmobile.android.webservice.response.GetLocksListResponse;

import java.util.Set;

/**
 * Locks screen: one row per lock; with write permission a tap opens the lock dialog.
 */
public class LocksFragment extends AlarmFragment
{
    private SwipeRefreshLayout mSwipeRefreshView;
    private LinearLayout mLocksList;
    private TextView mNoLocksText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.device_list_fragment, container, false);
        mSwipeRefreshView = (SwipeRefreshLayout) view.findViewById(R.id.device_list_swipe_refresh_view);
        mLocksList = (LinearLayout) view.findViewById(R.id.device_list_layout);
        mNoLocksText = (TextView) view.findViewById(R.id.device_list_empty_text);
        mNoLocksText.setText(R.string.no_locks_found);

        return view;
    }

    @Override
    public void onStart()
    {
        super.onStart();

        GetLocksListResponse response = getCachedResponse(GetLocksListResponse.class);
        if (response != null)
        {
            updateLocks(response);
        }
        doRefresh();
    }

    @Override
    public PermissionsChecker getPermissionsChecker()
    {
        return new LocksPermissionsChecker();
    }

    @Override
    public boolean hasTitle()
    {
        return true;
    }

    @Override
    public int getTitleResource()
    {
        return R.string.menu_locks;
    }

    @Override
    public boolean canRefresh()
    {
        return true;
    }

    @Override
    public SwipeRefreshLayout getRefreshableView()
    {
        return mSwipeRefreshView;
    }

    @Override
    public void doRefresh()
    {
        LocksListRequest request = new LocksListRequest(getSelectedCustomerId());
        request.setListener(new BaseModelRequestListener<>(request, getApplicationInstance()));
        getApplicationInstance().getRequestProcessor().queueRequest(request);
    }

    @Override
    public boolean isUpdateRelevant(String requestClass)
    {
        return LocksListRequest.class.getCanonicalName().equals(requestClass)
                || LockUnlockLocksRequest.class.getCanonicalName().equals(requestClass);
    }

    @Override
    public <T extends BaseResponse> void doHandleUpdate(T response, Bundle extraData)
    {
        if (response instanceof GetLocksListResponse)
        {
            updateLocks((GetLocksListResponse) response);
        }
        clearRefreshing();
    }

    @Override
    public void onRetryDialogCanceled(String requestClass)
    {
        clearRefreshing();
    }

    @Override
    public Set<Integer> getPollingIds()
    {
        return getApplicationInstance().getUberPollingManager().getPollingLockIds();
    }

    private void updateLocks(GetLocksListResponse response)
    {
        mLocksList.removeAllViews();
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
                        showFragmentDialog(LockDialogFragment.newInstance(lock.getId(), 1));
                    }
                });
            }
            adapter.updateView();

            mLocksList.addView(row);
            mLocksList.addView(createDivider());
        }

        mNoLocksText.setVisibility(response.getLocksList().isEmpty() ? View.VISIBLE : View.GONE);
    }
}
