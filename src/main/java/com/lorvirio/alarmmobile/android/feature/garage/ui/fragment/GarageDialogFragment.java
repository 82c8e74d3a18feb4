/*
 * Dialog for commanding one garage door. It plugs the garage presenter, state adapter and button
 * adapter into CommandDeviceDialogFragment and serves as the CommandGarageView the presenter
 * drives. newInstance stores the door id and request code in arguments built by the base class.
 */
package com.lorvirio.alarmmobile.android.feature.garage.ui.fragment;

import android.os.Bundle;

import com.lorvirio.alarmmobile.android.adapter.ButtonsAdapter;
import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.businessobject.PermissionEnum;
import com.lorvirio.alarmmobile.android.feature.garage.adapters.GarageButtonsAdapter;
import com.lorvirio.alarmmobile.android.feature.garage.adapters.GarageStateAdapter;
import com.lorvirio.alarmmobile.android.feature.garage.client.GarageClient;
import com.lorvirio.alarmmobile.android.feature.garage.presenter.GaragePresenter;
import com.lorvirio.alarmmobile.android.feature.garage.presenter.GaragePresenterImpl;
import com.lorvirio.alarmmobile.android.feature.garage.ui.view.CommandGarageView;
import com.lorvirio.alarmmobile.android.fragment.dialog.CommandDeviceDialogFragment;
import com.lorvirio.alarmmobile.android.view.CommandButtonsView;
import com.lorvirio.alarmmobile.android.view.SimpleDeviceView;

public class GarageDialogFragment
        extends CommandDeviceDialogFragment<GarageClient, CommandGarageView, GaragePresenter, GarageStateAdapter, ButtonsAdapter>
        implements CommandGarageView{

    public static GarageDialogFragment newInstance(int deviceId, int requestCode) {
        GarageDialogFragment dialog = new GarageDialogFragment();

        Bundle args = buildBasicHomeViewDialogArguments(deviceId, requestCode);
        dialog.setArguments(args);

        return dialog;
    }

    @Override
    public GaragePresenterImpl createPresenter() {
        return new GaragePresenterImpl(
                getAlarmApplication());
    }

    @Override
    protected int getTitleStringResId() {
        return R.string.home_view_dialog_garage;
    }

    @Override
    public GarageStateAdapter getDeviceStateAdapter() {
        // The state adapter is created with a null item. The card page, by contrast, passes its
        // door here.
        return new GarageStateAdapter(
            getActivity(),
            new SimpleDeviceView(getActivity()),
            getAlarmApplication().getUberPollingManager(),
            null);
    }

    @Override
    public ButtonsAdapter getButtonsAdapter() {
        // The last argument tells the button adapter whether the selected permissions allow
        // writing garage doors. Presses go to mCommandButtonActionHandler.
        return new GarageButtonsAdapter(
                getActivity(),
                new CommandButtonsView(getContext()),
                mCommandButtonActionHandler,
                getAlarmApplication()
                        .getCustomerPermissionsPreferencesAdapter()
                        .getSelectedPermissionsManager()
                        .hasWritePermissions(PermissionEnum.GARAGE_DOORS));
    }
}
