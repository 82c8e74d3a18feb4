/*
 * Dialog fragment showing one lock's state with lock and unlock buttons. It plugs the
 * lock-specific presenter, state adapter and button adapter into the generic
 * CommandDeviceDialogFragment. Instances are created through newInstance, which sets the
 * base-class arguments, and the buttons' enabled state depends on the customer's write permission
 * for Z-Wave locks.
 */
package com.lorvirio.alarmmobile.android.feature.locks.ui.fragment;

import android.os.Bundle;

import com.lorvirio.alarmmobile.android.adapter.ButtonsAdapter;
import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.businessobject.PermissionEnum;
import com.lorvirio.alarmmobile.android.feature.locks.adapters.LockButtonsAdapter;
import com.lorvirio.alarmmobile.android.feature.locks.client.LockClient;
import com.lorvirio.alarmmobile.android.feature.locks.presenter.LockPresenter;
import com.lorvirio.alarmmobile.android.feature.locks.presenter.LockPresenterImpl;
import com.lorvirio.alarmmobile.android.feature.locks.ui.view.CommandLockView;
import com.lorvirio.alarmmobile.android.fragment.dialog.CommandDeviceDialogFragment;
import com.lorvirio.alarmmobile.android.view.CommandButtonsView;
import com.lorvirio.alarmmobile.android.view.LockStateAdapter;
import com.lorvirio.alarmmobile.android.view.SimpleDeviceView;

public class LockDialogFragment
        extends CommandDeviceDialogFragment<LockClient, CommandLockView, LockPresenter, LockStateAdapter, ButtonsAdapter>
        implements CommandLockView
{

    /**
     * Use this factory rather than the constructor, so that the base dialog arguments built from
     * the result position and result code are attached before the fragment is shown.
     */
    public static LockDialogFragment newInstance(int resultsPosition, int resultCode)
    {
        LockDialogFragment fragment = new LockDialogFragment();
        Bundle args = buildBasicHomeViewDialogArguments(resultsPosition, resultCode);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public LockPresenterImpl createPresenter()
    {
        return new LockPresenterImpl(getAlarmApplication());
    }

    @Override
    protected int getTitleStringResId()
    {
        return R.string.home_view_dialog_locks;
    }

    @Override
    public LockStateAdapter getDeviceStateAdapter()
    {
        // Builds a new state adapter on each call, backed by the polling manager so it can show
        // in-progress states; its last argument is passed as null.
        return new LockStateAdapter(getActivity(), new SimpleDeviceView(getActivity()),
                getAlarmApplication().getUberPollingManager(), null);
    }

    @Override
    public ButtonsAdapter getButtonsAdapter()
    {
        // Buttons route presses to the base class's mCommandButtonActionHandler and are enabled
        // only with write permission for ZWAVE_LOCKS, the same permission LockPresenterImpl
        // requires.
        return new LockButtonsAdapter(getActivity(), new CommandButtonsView(getContext()),
                mCommandButtonActionHandler, getAlarmApplication().getCustomerPermissionsPreferencesAdapter()
                .getSelectedPermissionsManager().hasWritePermissions(PermissionEnum.ZWAVE_LOCKS));
    }
}
