/*
 * Supplies the garage pieces that DeviceListFragment asks for: the permission check, title, list
 * request, response class, empty text and polled ids. It turns each answer into one
 * SimpleDeviceView row and one divider per door. Both the list request and the open or close
 * request answer with a GetGarageDoorsListResponse, so either one can redraw the screen.
 */
package com.lorvirio.alarmmobile.android.feature.garage.ui.fragment;


import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.businessobject.PermissionEnum;
import com.lorvirio.alarmmobile.android.feature.garage.adapters.GarageStateAdapter;
import com.lorvirio.alarmmobile.android.feature.garage.businessobject.GarageDoorItem;
import com.lorvirio.alarmmobile.android.feature.garage.permission.GarageDoorsPermissionsChecker;
import com.lorvirio.alarmmobile.android.feature.garage.webservice.request.GarageDoorsListRequest;
import com.lorvirio.alarmmobile.android.feature.garage.webservice.request.OpenCloseGarageDoorsRequest;
import com.lorvirio.alarmmobile.android.feature.garage.webservice.response.GetGarageDoorsListResponse;
import com.lorvirio.alarmmobile.android.fragment.DeviceListFragment;
import com.lorvirio.alarmmobile.android.permission.PermissionsChecker;
import com.lorvirio.alarmmobile.android.view.SimpleDeviceView;
import com.lorvirio.alarmmobile.android.webservice.request.BaseTokenRequest;

import java.util.Set;

/**
 * Garage doors screen: one row per door; with write permission a tap on a door that supports
 * remote control opens the garage door dialog.
 */
public class GarageDoorsFragment extends DeviceListFragment<GetGarageDoorsListResponse>
{
    @Override
    public PermissionsChecker getPermissionsChecker()
    {
        return new GarageDoorsPermissionsChecker();
    }

    @Override
    public int getTitleResource()
    {
        return R.string.menu_garage;
    }

    /**
     * Compares canonical class names because the request is identified by a string. Accepting
     * OpenCloseGarageDoorsRequest lets the door list returned after a command refresh the screen.
     */
    @Override
    public boolean isUpdateRelevant(String requestClass)
    {
        return GarageDoorsListRequest.class.getCanonicalName().equals(requestClass)
                || OpenCloseGarageDoorsRequest.class.getCanonicalName().equals(requestClass);
    }

    @Override
    public Set<Integer> getPollingIds()
    {
        // The set comes from the application's shared polling manager, not from this fragment.
        return getApplicationInstance().getUberPollingManager().getPollingGarageDoorIds();
    }

    @Override
    protected Class<GetGarageDoorsListResponse> getListResponseClass()
    {
        return GetGarageDoorsListResponse.class;
    }

    @Override
    protected BaseTokenRequest<GetGarageDoorsListResponse> createListRequest()
    {
        // Built for the customer currently selected, each time a list is requested.
        return new GarageDoorsListRequest(getSelectedCustomerId());
    }

    @Override
    protected int getEmptyTextResource()
    {
        return R.string.no_garage_doors_found;
    }

    @Override
    protected boolean addRows(GetGarageDoorsListResponse response)
    {
        // Read once per call. A permission change shows only when the rows are next rebuilt.
        boolean canCommand = hasWritePermission(PermissionEnum.GARAGE_DOORS);

        for (final GarageDoorItem garageDoor : response.getGarageDoorsList())
        {
            SimpleDeviceView row = new SimpleDeviceView(getContext());
            // The adapter gets the polling manager as well as the door, and draws into the row it
            // is given.
            GarageStateAdapter adapter = new GarageStateAdapter(getContext(), row, getApplicationInstance().getUberPollingManager(), garageDoor);
            // Without write permission no click listener is attached, so this fragment never opens
            // the dialog for that row.
            if (canCommand)
            {
                adapter.setGarageClickListener(new GarageStateAdapter.GarageClickListener()
                {
                    @Override
                    public void garageClicked(int status)
                    {
                        // The status passed to the callback is not used; the dialog gets the door
                        // id captured by the final loop variable, and the constant 1.
                        showFragmentDialog(GarageDialogFragment.newInstance(garageDoor.getId(), 1));
                    }
                });
            }
            // Draws the row after any listener has been attached.
            adapter.updateView();

            mDeviceList.addView(row);
            // Every door is followed by a divider, including the last one.
            mDeviceList.addView(createDivider());
        }

        // Returns true only when the answer has no doors, the case for which getEmptyTextResource
        // supplies a text.
        return response.getGarageDoorsList().isEmpty();
    }
}
