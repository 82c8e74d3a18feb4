/*
 * Adds a row of command buttons to the device dialog. getCustomView places the subclass's buttons
 * adapter view in the controls layout of the view built by BaseDeviceDialogFragment. The presenter
 * then drives the dialog through updateMultiStateItem, updateButtons and dismissDialog. A
 * CommandButtonActionHandler built in onCreate wraps the presenter for button actions.
 */
package com.lorvirio.alarmmobile.android.fragment.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.lorvirio.alarmmobile.android.adapter.ButtonsAdapter;
import com.lorvirio.alarmmobile.android.adapter.CommandButtonActionHandler;
import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.presenter.AlarmClient;
import com.lorvirio.alarmmobile.android.presenter.CommandDevicePresenter;
import com.lorvirio.alarmmobile.android.util.MultiStateItem;
import com.lorvirio.alarmmobile.android.view.CommandDeviceView;
import com.lorvirio.alarmmobile.android.view.CommandDialogDeviceView;
import com.lorvirio.alarmmobile.android.view.MultiStateItemDeviceAdapter;

public abstract class CommandDeviceDialogFragment<C extends AlarmClient, V extends CommandDeviceView<P>, P extends CommandDevicePresenter<V, C>, A extends MultiStateItemDeviceAdapter, B extends ButtonsAdapter>
        extends BaseDeviceDialogFragment<C, V, P, A> implements CommandDialogDeviceView<P> {

    /**
     * Both this and mButtonsAdapter are set in getCustomView and are null before it runs.
     */
    protected LinearLayout mControlsLayout;
    protected B mButtonsAdapter;

    /**
     * Built in onCreate around the presenter, before any view exists.
     */
    protected CommandButtonActionHandler<P> mCommandButtonActionHandler;

    /*
    ****************************************
    ****************************************
    Life Cycle
    ****************************************
    ****************************************
     */
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Comes after super.onCreate; getPresenter must already return the presenter at this
        // point.
        mCommandButtonActionHandler = new CommandButtonActionHandler<>(getPresenter());
    }

    @Override
    public View getCustomView(Bundle args){
        // The superclass has already added the device state view, and the controls layout is
        // looked up in that same view.
        View customView = super.getCustomView(args);

        mButtonsAdapter = getButtonsAdapter();

        mControlsLayout = (LinearLayout) customView.findViewById(R.id.home_view_controls_layout);
        mControlsLayout.addView(mButtonsAdapter.getView());


        return customView;
    }

    /*
    ****************************************
    ****************************************
    Presenter / Interface Methods
    ****************************************
    ****************************************
     */

    @Override
    public void updateMultiStateItem(MultiStateItem item){
        ((MultiStateItemDeviceAdapter) mDeviceStateAdapter).setItemAndUpdate(item);
    }

    @Override
    public void updateButtons(int desiredState, boolean hasPermissions, boolean shouldHideDisabledButtons){
        // mButtonsAdapter is set only in getCustomView, so this must not be called before the view
        // is built.
        mButtonsAdapter.enableDisableButtons(desiredState, hasPermissions, shouldHideDisabledButtons);
    }

    @Override
    public void dismissDialog(){
        // Lets the presenter close the dialog through the view interface.
        dismiss();
    }

    /*
    ****************************************
    ****************************************
    Protected Methods
    ****************************************
    ****************************************
     */

    protected abstract B getButtonsAdapter();

}
