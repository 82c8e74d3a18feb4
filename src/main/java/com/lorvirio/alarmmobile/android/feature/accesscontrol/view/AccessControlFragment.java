/*
 * Screen that shows the customer's access-control readers, lets the user check some of them and
 * sends unlock, buzz-open or lock commands. onCreateView builds the views from the cached
 * readers-list response. The two adapters are created lazily by whichever of onStart or
 * doHandleUpdate first sees a non-empty reader list. After any data or selection change, the
 * command buttons are re-evaluated from the checkbox adapter. Unlock and lock go through
 * confirmation dialog 1, whose extra args carry the desired state into onDialogFinished. Buzz-open
 * is queued directly. The checked reader ids survive recreation under the "SELECTED_DEVICES"
 * bundle key.
 */
package com.lorvirio.alarmmobile.android.feature.accesscontrol.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.adapter.OpenCloseFeatureViewAdapter;
import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.businessobject.CommandButton;
import com.lorvirio.alarmmobile.android.businessobject.PermissionsManager;
import com.lorvirio.alarmmobile.android.feature.accesscontrol.ReaderItem;
import com.lorvirio.alarmmobile.android.feature.accesscontrol.adapters.ReaderButtonsAdapter;
import com.lorvirio.alarmmobile.android.feature.accesscontrol.adapters.ReaderFeatureViewAdapter;
import com.lorvirio.alarmmobile.android.feature.accesscontrol.permission.AccessControlPermissionChecker;
import com.lorvirio.alarmmobile.android.feature.accesscontrol.util.AccessControlUtils;
import com.lorvirio.alarmmobile.android.feature.accesscontrol.webservice.listener.BuzzOpenRequestListener;
import com.lorvirio.alarmmobile.android.feature.accesscontrol.webservice.listener.OpenCloseReaderRequestListener;
import com.lorvirio.alarmmobile.android.feature.accesscontrol.webservice.request.BuzzOpenReaderRequest;
import com.lorvirio.alarmmobile.android.feature.accesscontrol.webservice.request.ReadersListRequest;
import com.lorvirio.alarmmobile.android.feature.accesscontrol.webservice.response.GetReadersListResponse;
import com.lorvirio.alarmmobile.android.fragment.AlarmFragment;
import com.lorvirio.alarmmobile.android.fragment.dialog.AlarmDialogFragmentNew;
import com.lorvirio.alarmmobile.android.listener.CommandControlActionListener;
import com.lorvirio.alarmmobile.android.permission.PermissionsChecker;
import com.lorvirio.alarmmobile.android.util.ADCAnalyticsUtilsActions;
import com.lorvirio.alarmmobile.android.util.MultiStateItem;
import com.lorvirio.alarmmobile.android.view.AlarmSwipeRefreshLayout;
import com.lorvirio.alarmmobile.android.view.BaseFeatureView;
import com.lorvirio.alarmmobile.android.view.CommandButtonsView;
import com.lorvirio.alarmmobile.android.view.OpenCloseMultiFeatureView;
import com.lorvirio.alarmmobile.android.view.OpenCloseSingleFeatureView;
import com.lorvirio.alarmmobile.android.webservice.listener.BaseModelRequestListener;
import com.lorvirio.alarmmobile.android.webservice.request.OpenCloseReaderRequest;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;

import java.util.ArrayList;
import java.util.Set;

/**
 * Acts as the listener for reader checkbox changes and for command button presses. Both adapters
 * receive this fragment as their callback.
 */
public class AccessControlFragment extends AlarmFragment implements OpenCloseFeatureViewAdapter.OpenCloseFeatureViewListener, CommandControlActionListener<CommandButton> {
    private BaseFeatureView mCheckBoxView;
    /**
     * Holds the checkbox selection that every command reads from. It stays null until a non-empty
     * reader list has been seen.
     */
    private ReaderFeatureViewAdapter mCheckBoxesAdapter;
    private CommandButtonsView mCommandButtonsWidget;
    private ReaderButtonsAdapter mCommandButtonsWidgetAdapter;
    /**
     * Starting selection handed to ReaderFeatureViewAdapter when it is constructed. It comes from
     * saved state, or from the id of the single reader when there is exactly one.
     */
    private ArrayList<Integer> mSelectedDevicesIds;
    /**
     * Visible only while the reader list is non-empty. It toggles opposite to mNoReadersText.
     */
    private RelativeLayout mMainLinearLayout;
    private TextView mNoReadersText;
    private AlarmSwipeRefreshLayout mSwipeRefreshLayout;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(layoutInflater, container, savedInstanceState);
        View layout = layoutInflater.inflate(R.layout.open_close_device_fragment, container, false);
        mMainLinearLayout = (RelativeLayout) layout.findViewById(R.id.main_layout);
        mNoReadersText = (TextView) layout.findViewById(R.id.no_readers_found_text);
        mSwipeRefreshLayout = (AlarmSwipeRefreshLayout) layout.findViewById(R.id.main_refresh_view);

        mCommandButtonsWidget = (CommandButtonsView) layout.findViewById(R.id.command_buttons);

        GetReadersListResponse response = getCachedResponse(GetReadersListResponse.class);

        // With no cached response, a null list or at most one reader, the single-reader view is
        // used, otherwise the multi view. The choice is made only here, so it holds until the view
        // is created again.
        mCheckBoxView = response == null || response.getReaderItems() == null || response.getReaderItems().size() <= 1 ?
                new OpenCloseSingleFeatureView(this.getContext()) :
                new OpenCloseMultiFeatureView(this.getContext());

        mSwipeRefreshLayout.addView(mCheckBoxView);

        // The key is written by onSaveInstanceState as an ArrayList<Integer>, which is why the
        // unchecked cast is made.
        mSelectedDevicesIds = savedInstanceState != null ?
                (ArrayList<Integer>) savedInstanceState.getSerializable("SELECTED_DEVICES") :
                new ArrayList<Integer>();

        return layout;
    }

    @Override
    public void onStart()
    {
        super.onStart();

        GetReadersListResponse response = getCachedResponse(GetReadersListResponse.class);

        // The same gate as doHandleUpdate: adapters are built only for a non-empty list, otherwise
        // the "no readers" text replaces the main layout.
        if (response != null && response.getReaderItems() != null && response.getReaderItems().size() > 0)
        {
            // Built once and reused. Later onStart calls only refresh the buttons.
            if (mCommandButtonsWidgetAdapter == null)
            {
                mCommandButtonsWidgetAdapter = new ReaderButtonsAdapter(this.getContext(), mCommandButtonsWidget, getPermissionsManager(),
                        getApplicationInstance().getUberPollingManager(), this);
            }

            if (mCheckBoxesAdapter == null)
            {
                // With exactly one reader, the selection is replaced by that reader's id, so
                // commands need no checking first.
                if (response.getReaderItems().size() == 1)
                {
                    mSelectedDevicesIds = new ArrayList<>();
                    mSelectedDevicesIds.add(response.getReaderItems().get(0).getItemId());
                }
                mCheckBoxesAdapter = new ReaderFeatureViewAdapter(this.getContext(), mCheckBoxView, getApplicationInstance().getUberPollingManager(),
                        getMultiStateItemListFromReaderList(response.getReaderItems()), mSelectedDevicesIds, this);
            }
            mCommandButtonsWidgetAdapter.updateCommandButtons(mCheckBoxesAdapter);
            mNoReadersText.setVisibility(View.GONE);
            mMainLinearLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            mNoReadersText.setVisibility(View.VISIBLE);
            mMainLinearLayout.setVisibility(View.GONE);

        }

        // Fetches only when no poll is running and the cache is due for refresh. Otherwise no
        // request is queued from here, so the refresh spinner and loading bar are cleared now.
        if (!isPolling() && shouldRefreshCachedResponse(GetReadersListResponse.class))
        {
            doRefresh();
        }
        else
        {
            mSwipeRefreshLayout.setRefreshing(false);
            hideLoadingBar();
        }

    }

    @Override
    public void doRefresh() {
        // Scoped to the currently selected customer. isUpdateRelevant lists this request class
        // among those the screen reacts to.
        ReadersListRequest request = new ReadersListRequest(getSelectedCustomerId());

        request.setListener(new BaseModelRequestListener<>(request, getApplicationInstance()));
        getApplicationInstance().getRequestProcessor().queueRequest(request);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is saved before the checkbox adapter exists, so a recreation then starts with an
        // empty list. The ids are copied into a new ArrayList, which is serializable, and mirrored
        // into mSelectedDevicesIds.
        if (mCheckBoxesAdapter != null) {
            ArrayList<Integer> selectedDeviceList = new ArrayList<Integer>();
            ArrayList<Integer> intArrayList = mCheckBoxesAdapter.getSelectedDevicesIds();
            for (int i = 0; i < intArrayList.size(); i++) {
                selectedDeviceList.add(intArrayList.get(i));
            }
            outState.putSerializable("SELECTED_DEVICES", selectedDeviceList);
            mSelectedDevicesIds = selectedDeviceList;
        }
    }

    @Override
    public boolean isUpdateRelevant(String requestClass)
    {
        // Matches canonical class names. Updates from the readers list, open/close and buzz-open
        // requests all reach this screen.
        return ReadersListRequest.class.getCanonicalName().equals(requestClass) ||
                OpenCloseReaderRequest.class.getCanonicalName().equals(requestClass) ||
                BuzzOpenReaderRequest.class.getCanonicalName().equals(requestClass);

    }

    @Override
    public void doHandlePollingStarted(Bundle extraData)
    {
        // Requires both adapters and a cached readers response with a non-null list. Otherwise a
        // NullPointerException is thrown here.
        mCheckBoxesAdapter.update(getMultiStateItemListFromReaderList(getCachedResponse(GetReadersListResponse.class).getReaderItems()));
        mCommandButtonsWidgetAdapter.updateCommandButtons(mCheckBoxesAdapter);
    }

    @Override
    public <T extends BaseResponse> void doHandleUpdate(T response, Bundle extraData)
    {
        // Other relevant responses, such as open/close or buzz-open, skip the list update but
        // still stop the spinner below.
        if (response instanceof GetReadersListResponse)
        {
            ArrayList<ReaderItem> readerItems = ((GetReadersListResponse) response).getReaderItems();
            if (readerItems != null && readerItems.size() > 0)
            {
                if (mCommandButtonsWidgetAdapter == null)
                {
                    mCommandButtonsWidgetAdapter = new ReaderButtonsAdapter(this.getContext(), mCommandButtonsWidget, getPermissionsManager(),
                            getApplicationInstance().getUberPollingManager(), this);
                }
                if (mCheckBoxesAdapter == null)
                {
                    // Same single-reader rule as in onStart, applied when the first data arrives
                    // through an update.
                    if (readerItems.size() == 1)
                    {
                        mSelectedDevicesIds = new ArrayList<>();
                        mSelectedDevicesIds.add(readerItems.get(0).getItemId());
                    }
                    mCheckBoxesAdapter = new ReaderFeatureViewAdapter(this.getContext(), mCheckBoxView, getApplicationInstance().getUberPollingManager(),
                            getMultiStateItemListFromReaderList(readerItems), mSelectedDevicesIds, this);
                }
                // Pushes the latest items each time, so an adapter that already exists shows the
                // new list and states.
                mCheckBoxesAdapter.update(getMultiStateItemListFromReaderList(readerItems));
                mCommandButtonsWidgetAdapter.updateCommandButtons(mCheckBoxesAdapter);
                mNoReadersText.setVisibility(View.GONE);
                mMainLinearLayout.setVisibility(View.VISIBLE);
            }
            else {
                mNoReadersText.setVisibility(View.VISIBLE);
                mMainLinearLayout.setVisibility(View.GONE);

            }
        }

        // Runs for every relevant response type, empty list included, so the refresh indicators
        // never stay on after a reply.
        mSwipeRefreshLayout.setRefreshing(false);
        hideLoadingBar();
    }

    /**
     * Copies the list element by element because ArrayList<ReaderItem> cannot be passed where
     * ArrayList<MultiStateItem> is expected under Java generics. The argument must not be null.
     */
    private ArrayList<MultiStateItem>  getMultiStateItemListFromReaderList(ArrayList<ReaderItem>  readerItemList) {
        ArrayList<MultiStateItem> multiStateItemList = new ArrayList<>();
        for (ReaderItem readerItem : readerItemList) {
            multiStateItemList.add(readerItem);
        }
        return multiStateItemList;
    }

    @Override
    public Set<Integer> getPollingIds()
    {
        return AccessControlUtils.getPollingIds(getApplicationInstance());
    }

    @Override
    public boolean hasTitle() {
        return true;
    }

    @Override
    public int getTitleResource() {
        return R.string.menu_access_control;
    }

    @Override
    public boolean canRefresh() {
        return true;
    }

    @Override
    public SwipeRefreshLayout getRefreshableView() {
        return mSwipeRefreshLayout;
    }

    @Override
    protected boolean usesLoadingBar()
    {
        return true;
    }

    @Override
    public PermissionsChecker getPermissionsChecker()
    {
        return new AccessControlPermissionChecker();
    }

    /**
     * Dialog id 1 matches the case in onDialogFinished. The desired state travels in the extra
     * args under "DESIRED_STATE" and comes back in the result intent.
     */
    private AlarmDialogFragmentNew createCommandConfirmationDialog(int confirmationStringResourceId, int desiredAttributeState) {
        Bundle extraArgs = new Bundle();
        extraArgs.putInt("DESIRED_STATE", desiredAttributeState);

        AlarmDialogFragmentNew.Builder dialogBuilder = new AlarmDialogFragmentNew.Builder(this, 1)
                .message(confirmationStringResourceId)
                .positiveButton(R.string.reader_dialog_confirmation_button_positive)
                .negativeButton(R.string.reader_dialog_confirmation_button_negative)
                .extraArgs(extraArgs);

        return dialogBuilder.build();
    }

    @Override
    public void onCommandControlInteraction(CommandButton button) {
        ArrayList<Integer> selectedReadersList = mCheckBoxesAdapter.getSelectedDevicesIds();
        // An empty selection only shows the "select one reader" message, whichever button was
        // pressed.
        if (selectedReadersList.size() > 0) {
            // Position 0 asks to unlock (state 3, matching the adapter's unlock code), 1 buzzes
            // without confirmation, and 2 asks to lock (state 2). Any other position does nothing.
            switch (button.getControlPosition()) {
                case 0:
                    showFragmentDialog(createCommandConfirmationDialog(R.string.readers_dialog_confirmation_message_unlock,
                            3));
                    break;
                case 1:
                    mCheckBoxesAdapter.uncheckAllDevices();
                    doBuzzOpenRequest(selectedReadersList);
                    break;
                case 2:
                    showFragmentDialog(createCommandConfirmationDialog(R.string.readers_dialog_confirmation_message_lock,
                            2));
                    break;
            }

        } else {
            showGenericFragmentDialog(R.string.reader_you_must_select_one_reader);
        }
    }

    @Override
    public void onDialogFinished(int dialogId, int returnCode, Intent dataIntent) {
        switch (dialogId) {
            case 1:
                // Only return code 1 sends a command. Any other code keeps the current selection.
                if (returnCode == 1) {

                    Bundle extraArgs = dataIntent.getBundleExtra("extra_args");
                    // Falls back to 2 (lock) if the key is missing.
                    int desiredState = extraArgs.getInt("DESIRED_STATE", 2);

                    ArrayList<Integer> selectedReadersIdsList = mCheckBoxesAdapter.getSelectedDevicesIds();

                    // clear the selection list
                    mCheckBoxesAdapter.uncheckAllDevices();

                    // send the desired state to those that were selected
                    doOpenCloseReaderRequest(desiredState, selectedReadersIdsList);
                }
                break;
        }
    }


    public void doBuzzOpenRequest(ArrayList<Integer> selectedDevicesIds) {

        // Only the first selected id is buzzed. For example, a selection of [7, 9] sends a
        // buzz-open for reader 7 alone.
        if (selectedDevicesIds.size() > 0) {
            BuzzOpenReaderRequest buzzOpenReaderRequest = new BuzzOpenReaderRequest(getSelectedCustomerId(),
                    selectedDevicesIds.get(0));
            buzzOpenReaderRequest.setListener(new BuzzOpenRequestListener(buzzOpenReaderRequest,
                    getApplicationInstance(), selectedDevicesIds.get(0), "Feature"));
            getApplicationInstance().getRequestProcessor().queueRequest(buzzOpenReaderRequest);

            // The same feedback pattern follows each command: a progress indicator, an analytics
            // event and a spoken confirmation.
            showProgressIndicator(false);

            ADCAnalyticsUtilsActions.feature("Door", "Feature Screen", "Buzz open");
            speak(getString(R.string.reader_buzz_open_command_sent_non_specific));
        }
    }

    public void doOpenCloseReaderRequest(int desiredState, ArrayList<Integer> selectedDevicesIds) {
        if (selectedDevicesIds.size() > 0) {
            // Unlike buzz-open, all selected ids go in one request.
            OpenCloseReaderRequest readerRequest = new OpenCloseReaderRequest(getSelectedCustomerId(), selectedDevicesIds, desiredState, true);
            readerRequest.setListener(new OpenCloseReaderRequestListener(readerRequest, getApplicationInstance(), selectedDevicesIds,
                    desiredState, "Feature Screen"));
            getApplicationInstance().getRequestProcessor().queueRequest(readerRequest);

            showProgressIndicator(false);

            ADCAnalyticsUtilsActions.feature("Door", "Feature Screen",
                    desiredState == 2 ? "Lock" : "Unlock");
            speakOpenClose(desiredState, getString(R.string.reader_unlock_command_sent_non_specific),
                    getString(R.string.reader_lock_command_sent_non_specific));
        }
    }

    @Override
    public void onDeviceChecked(int deviceIndex, boolean isChecked, int deviceId) {
        // Every check change re-evaluates which command buttons apply. The index, flag and id are
        // not needed for that.
        mCommandButtonsWidgetAdapter.updateCommandButtons(mCheckBoxesAdapter);
    }

    /**
     * Permissions of the selected customer. onStart and doHandleUpdate pass them to
     * ReaderButtonsAdapter.
     */
    public PermissionsManager getPermissionsManager() {
        return getApplicationInstance()
                .getCustomerPermissionsPreferencesAdapter()
                .getSelectedPermissionsManager();
    }
}
