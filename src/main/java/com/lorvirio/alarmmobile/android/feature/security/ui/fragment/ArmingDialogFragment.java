/*
 * Dialog for sending arming commands to one security device. It reuses the generic command-device
 * dialog with an arming client, a security state adapter and arming buttons, and adds a row of
 * arming option check boxes. onCreate wraps the presenter in a check box action handler, and
 * getCustomView then builds the check box adapter around that handler, so onCreate must run before
 * the view is built. The presenter updates the dialog through the ArmingView methods, which
 * forward to the check box adapter or to the buttons adapter.
 */
package com.lorvirio.alarmmobile.android.feature.security.ui.fragment;

import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;

import com.lorvirio.alarmmobile.android.adapter.CommandCheckBoxActionHandler;
import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.feature.security.adapter.ArmingButtonsAdapter;
import com.lorvirio.alarmmobile.android.feature.security.adapter.ArmingCheckBoxesAdapter;
import com.lorvirio.alarmmobile.android.feature.security.adapter.SecurityStateAdapter;
import com.lorvirio.alarmmobile.android.feature.security.businessobject.ArmingOptionEnum;
import com.lorvirio.alarmmobile.android.feature.security.client.ArmingClient;
import com.lorvirio.alarmmobile.android.feature.security.presenter.ArmingPresenter;
import com.lorvirio.alarmmobile.android.feature.security.presenter.ArmingPresenterImpl;
import com.lorvirio.alarmmobile.android.feature.security.ui.view.ArmingView;
import com.lorvirio.alarmmobile.android.feature.security.webservice.response.ArmingStateItem;
import com.lorvirio.alarmmobile.android.fragment.dialog.CommandDeviceDialogFragment;
import com.lorvirio.alarmmobile.android.presenter.CommandCheckBoxPresenter;
import com.lorvirio.alarmmobile.android.view.CommandButtonsView;
import com.lorvirio.alarmmobile.android.view.CommandCheckBoxesView;
import com.lorvirio.alarmmobile.android.view.SimpleDeviceView;

import java.util.Set;

public class ArmingDialogFragment<V extends ArmingView<P>, P extends
    ArmingPresenter<V>>
    extends
    CommandDeviceDialogFragment<ArmingClient, V, P, SecurityStateAdapter, ArmingButtonsAdapter>
    implements
    ArmingView<P> {

    /**
     * Set once in getCustomView. The three check box methods below dereference it, so calling them
     * before the view is built throws a NullPointerException.
     */
    private ArmingCheckBoxesAdapter mArmingCheckBoxesAdapter;
    /**
     * Created in onCreate and given to the check box adapter, so check box taps reach the
     * presenter.
     */
    private CommandCheckBoxActionHandler<ArmingPresenter> mCommandCheckBoxActionHandler;

    /**
     * The arguments carry the device id and request code, built by the base helper. The fragment
     * is created as a raw type, so the concrete presenter comes from createPresenter.
     */
    public static ArmingDialogFragment newInstance(final int deviceId, final int requestCode) {
        ArmingDialogFragment fragment = new ArmingDialogFragment();
        Bundle args = buildBasicHomeViewDialogArguments(deviceId, requestCode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before getCustomView, which passes this handler into the check box adapter;
        // otherwise the adapter receives null.
        mCommandCheckBoxActionHandler = new CommandCheckBoxActionHandler<>((ArmingPresenter) this.getPresenter());
    }

    @Override
    public View getCustomView(Bundle savedInstanceState) {
        View view = super.getCustomView(savedInstanceState);

        mArmingCheckBoxesAdapter = getCheckBoxesAdapter();
        // Index 0 places the check boxes first in mControlsLayout, above any controls already in
        // it.
        mControlsLayout.addView(mArmingCheckBoxesAdapter.getView(), 0);

        return view;
    }

    @Override
    public P createPresenter() {
        // Unchecked cast that assumes ArmingPresenterImpl matches the generic presenter type P.
        return (P) new ArmingPresenterImpl(getAlarmApplication());
    }


    @Override
    protected int getTitleStringResId() {
        return R.string.home_view_dialog_security;
    }

    @Override
    public SecurityStateAdapter getDeviceStateAdapter() {
        // Returns a new adapter on each call. It shows the device through a SimpleDeviceView and
        // is given the application's polling manager.
        return new SecurityStateAdapter(getActivity(),
                                        new SimpleDeviceView(getActivity()),
                                        this.getAlarmApplication().getUberPollingManager(),
                                        null,
                                        true);

    }

    @Override
    public ArmingButtonsAdapter getButtonsAdapter() {
        // Button taps go through the base class's mCommandButtonActionHandler.
        return new ArmingButtonsAdapter(getActivity(), new CommandButtonsView(getActivity()), mCommandButtonActionHandler);
    }

    /**
     * Each call builds a new adapter that is not attached to any layout. Only the one stored by
     * getCustomView is shown and updated.
     */
    public ArmingCheckBoxesAdapter getCheckBoxesAdapter() {
        return new ArmingCheckBoxesAdapter(this.getContext(), new CommandCheckBoxesView(this.getContext()), mCommandCheckBoxActionHandler);
    }

    @Override
    public void showHideCheckBoxes(SparseBooleanArray enableDisableResourceKeyToVisibility) {
        mArmingCheckBoxesAdapter.showHideControls(enableDisableResourceKeyToVisibility);
    }

    @Override
    public void checkUnCheckCheckBoxes(SparseBooleanArray isCheckedKeyToVisibility) {
        mArmingCheckBoxesAdapter.setBoxesChecked(isCheckedKeyToVisibility);
    }

    @Override
    public void enableDisableCheckboxes(SparseBooleanArray enableDisableResourceKeyToVisibility) {
        mArmingCheckBoxesAdapter.enableDisableControls(enableDisableResourceKeyToVisibility);
    }

    @Override
    public void enableDisableButtons(int desiredState,
                                           boolean hasPermissions,
                                           Set<ArmingOptionEnum> selectedOptions,
                                           ArmingStateItem partition,
                                           boolean shouldHideDisabledButtons) {
        // Passed unchanged to the buttons adapter, which decides each button's state from these
        // inputs.
        mButtonsAdapter.enableDisableButtons(desiredState, hasPermissions, selectedOptions, partition, shouldHideDisabledButtons);
    }
}
