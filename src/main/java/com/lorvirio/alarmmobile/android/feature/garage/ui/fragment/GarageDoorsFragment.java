package com.lorvirio.alarmmobile.android.feature.garage.ui.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.businessobject.PermissionEnum;
import com.lorvirio.alarmmobile.android.feature.garage.adapters.GarageStateAdapter;
import com.lorvirio.alarmmobile.android.feature.garage.businessobject.GarageDoorItem;
import com.lorvirio.alarmmobile.android.feature.garage.permission.GarageDoorsPermissionsChecker;
import com.lorvirio.alarmmobile.android.feature.garage.webservice.request.GarageDoorsListRequest;
import com.lorvirio.alarmmobile.android.feature.garage.webservice.request.OpenCloseGarageDoorsRequest;
import com.lorvirio.alarmmobile.android.feature.garage.webservice.response.GetGarageDoorsListResponse;
import com.lorvirio.alarmmobile.android.fragment.AlarmFragment;
import com.lorvirio.alarmmobile.android.permission.PermissionsChecker;
import com.lorvirio.alarmmobile.android.view.SimpleDeviceView;
import com.lorvirio.alarmmobile.android.webservice.listener.BaseModelRequestListener;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;

import java.util.Set;

/**
 * Garage doors screen: one row per door; with write permission a tap on a door that supports
 * remote control opens the garage door dialog.
 */
public class GarageDoorsFragment extends AlarmFragment
{
    private SwipeRefreshLayout mSwipeRefreshView;
    private LinearLayout mGarageDoorsList;
    private TextView mNoGarageDoorsText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.device_list_fragment, container, false);
        mSwipeRefreshView = (SwipeRefreshLayout) view.findViewById(R.id.device_list_swipe_refresh_view);
        mGarageDoorsList = (LinearLayout) view.findViewById(R.id.device_list_layout);
        mNoGarageDoorsText = (TextView) view.findViewById(R.id.device_list_empty_text);
        mNoGarageDoorsText.setText(R.string.no_garage_doors_found);

        return view;
    }

    @Override
    public void onStart()
    {
        super.onStart();

        GetGarageDoorsListResponse response = getCachedResponse(GetGarageDoorsListResponse.class);
        if (response != null)
        {
            updateGarageDoors(response);
        }
        doRefresh();
    }

    @Override
    public PermissionsChecker getPermissionsChecker()
    {
        return new GarageDoorsPermissionsChecker();
    }

    @Override
    public boolean hasTitle()
    {
        return true;
    }

    @Override
    public int getTitleResource()
    {
        return R.string.menu_garage;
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
        GarageDoorsListRequest request = new GarageDoorsListRequest(getSelectedCustomerId());
        request.setListener(new BaseModelRequestListener<>(request, getApplicationInstance()));
        getApplicationInstance().getRequestProcessor().queueRequest(request);
    }

    @Override
    public boolean isUpdateRelevant(String requestClass)
    {
        return GarageDoorsListRequest.class.getCanonicalName().equals(requestClass)
                || OpenCloseGarageDoorsRequest.class.getCanonicalName().equals(requestClass);
    }

    @Override
    public <T extends BaseResponse> void doHandleUpdate(T response, Bundle extraData)
    {
        if (response instanceof GetGarageDoorsListResponse)
        {
            updateGarageDoors((GetGarageDoorsListResponse) response);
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
        return getApplicationInstance().getUberPollingManager().getPollingGarageDoorIds();
    }

    private void updateGarageDoors(GetGarageDoorsListResponse response)
    {
        mGarageDoorsList.removeAllViews();
        boolean canCommand = hasWritePermission(PermissionEnum.GARAGE_DOORS);

        for (final GarageDoorItem garageDoor : response.getGarageDoorsList())
        {
            SimpleDeviceView row = new SimpleDeviceView(getContext());
            GarageStateAdapter adapter = new GarageStateAdapter(getContext(), row, getApplicationInstance().getUberPollingManager(), garageDoor);
            if (canCommand)
            {
                adapter.setGarageClickListener(new GarageStateAdapter.GarageClickListener()
                {
                    @Override
                    public void garageClicked(int status)
                    {
                        showFragmentDialog(GarageDialogFragment.newInstance(garageDoor.getId(), 1));
                    }
                });
            }
            adapter.updateView();

            mGarageDoorsList.addView(row);
            mGarageDoorsList.addView(createDivider());
        }

        mNoGarageDoorsText.setVisibility(response.getGarageDoorsList().isEmpty() ? View.VISIBLE : View.GONE);
    }
}
