/*
 * Shows a scrollable list of lights and light groups for the selected customer. It shows either
 * the top-level feature screen or one nested group, chosen by a path of group ids in the fragment
 * arguments. onCreateView reads that path and its title, and onStart draws from a cached light
 * list response and decides whether to queue a LightsListRequest. doHandleUpdate sends list
 * responses back through setLightsAndLightGroups, which rebuilds the row lists that updateLightsUi
 * redraws, and sends command responses to a toast. Tapping a group row opens a new instance of
 * this fragment with that group's id appended to the path.
 */
package com.lorvirio.alarmmobile.android.feature.lights.ui.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.businessobject.PermissionEnum;
import com.lorvirio.alarmmobile.android.feature.lights.businessobject.LightGroupTypeEnum;
import com.lorvirio.alarmmobile.android.feature.lights.permission.LightsPermissionsChecker;
import com.lorvirio.alarmmobile.android.feature.lights.ui.view.wrapper.FeatureScreenLightGroupViewItem;
import com.lorvirio.alarmmobile.android.feature.lights.ui.view.wrapper.KeypadButtonViewItem;
import com.lorvirio.alarmmobile.android.feature.lights.ui.view.wrapper.LightViewItem;
import com.lorvirio.alarmmobile.android.feature.lights.ui.view.wrapper.ShadeViewItem;
import com.lorvirio.alarmmobile.android.feature.lights.webservice.request.LightsListRequest;
import com.lorvirio.alarmmobile.android.feature.lights.webservice.response.LightGroupItem;
import com.lorvirio.alarmmobile.android.feature.lights.webservice.response.LightItem;
import com.lorvirio.alarmmobile.android.fragment.AlarmFragment;
import com.lorvirio.alarmmobile.android.fragment.LightColorOptionsFragment;
import com.lorvirio.alarmmobile.android.manager.LightManager;
import com.lorvirio.alarmmobile.android.permission.PermissionsChecker;
import com.lorvirio.alarmmobile.android.webservice.listener.BaseModelRequestListener;
import com.lorvirio.alarmmobile.android.webservice.request.TurnLightsOnOffWithDimmingRequest;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;
import com.lorvirio.alarmmobile.android.webservice.response.GetLightsListResponse;
import com.lorvirio.alarmmobile.android.webservice.response.TurnLightsOnOffWithDimmingResponse;

import java.util.ArrayList;

/**
 * Each row view item gets this fragment as its first constructor argument, and sendRequest queues
 * the on/off/dimming requests it is handed.
 */
public class LightsFragment extends AlarmFragment implements LightRequestSender {

    private TextView mNoLightsText;
    private LinearLayout mScrollableContent;
    /**
     * Rows for individual lights, in response order, with an optional "All" row inserted at index
     * 0; they are drawn after the group rows.
     */
    private ArrayList<LightViewItem> mLightViewItems;
    /**
     * Rows for the current group's subgroups, drawn first, each followed by a divider.
     */
    private ArrayList<FeatureScreenLightGroupViewItem> mLightGroupViewItems;

    /**
     * Path of group ids from the root screen to the group shown; the last id selects the group,
     * and the first id is compared with fixed values by isPicoFromGroup, isKeypadsAndScenes and
     * isShades. Null or empty means the top-level feature screen.
     */
    private ArrayList<Integer> mGroupIds;
    private String mGroupTitle;

    private SwipeRefreshLayout mSwipeRefreshView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.lights_main_group_chooser, container, false);

        mNoLightsText = (TextView) view.findViewById(R.id.no_lights_found_text);
        mSwipeRefreshView = (SwipeRefreshLayout) view.findViewById(R.id.lights_swipe_refresh_view);

        // The scroll view is inflated with the refresh layout as parent only for layout params
        // (attachToRoot false), then added as its child explicitly.
        ScrollView scrollableContentContainer = (ScrollView) inflater.inflate(R.layout.lights_fragment_scrollable_content, mSwipeRefreshView, false);
        mScrollableContent = (LinearLayout) scrollableContentContainer.findViewById(R.id.lights_scrollable_content);
        mSwipeRefreshView.addView(scrollableContentContainer);

        mLightGroupViewItems = new ArrayList<>();
        mLightViewItems = new ArrayList<>();

        // Without arguments mGroupIds stays null, so every helper below treats this instance as
        // the root screen.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mGroupIds = bundle.getIntegerArrayList("EXTRA_GROUP_IDS");
            mGroupTitle = bundle.getString("EXTRA_GROUP_TITLE");
        }

        return view;
    }

    @Override
    public void onStart() {

        super.onStart();
        // With a cached list, the root screen renders it and still refreshes, while a nested
        // screen only renders the cache; without a cache, a refresh happens only if the base class
        // reports the cached response needs one.
        boolean shouldRefresh = false;
        GetLightsListResponse getLightsListResponse = getCachedResponse(GetLightsListResponse.class);

        if (getLightsListResponse != null) {

            // LightManager keeps the light picked when a color-capable row's glyph was tapped; it
            // is cleared here whenever a cached list is about to be rendered.
            if (LightManager.getInstance().getLightItem() != null) {
                LightManager.clear();
            }

            if (isGroupIdsNullOrEmpty()) {
                shouldRefresh = true;
            }

            setLightsAndLightGroups(getLightsListResponse);
        }
        else if (shouldRefreshCachedResponse(GetLightsListResponse.class)) {
            shouldRefresh = true;
        }

        if (shouldRefresh) {
            doRefresh();
        }
    }

    @Override
    public PermissionsChecker getPermissionsChecker() {
        return new LightsPermissionsChecker();
    }

    @Override
    public boolean hasTitle() {
        return true;
    }

    @Override
    public int getMenuTitleResource() {

        // Users with Lutron write permission get the Lutron menu title, everyone else the plain
        // lights title.
        if (hasWritePermission(PermissionEnum.LUTRON_INTEGRATION)) {
            return R.string.menu_lights_lutron;
        }
        else {
            return R.string.menu_lights;
        }
    }

    @Override
    public String getTitleString() {

        Resources resources = getResources();

        // Nested screens show the group name they were opened with; the root screen's title
        // follows the same Lutron permission rule as the menu title.
        return isGroupIdsNullOrEmpty()
                ? ((isZWaveOnlyCustomer()) ? resources.getString(R.string.menu_lights) : resources.getString(R.string.menu_lights_lutron))
                : mGroupTitle;

    }

    @Override
    public boolean showBackArrow() {
        return !isGroupIdsNullOrEmpty();
    }

    @Override
    public boolean canRefresh() {
        return true;
    }

    @Override
    public void doRefresh() {

        int customerId = getSelectedCustomerId();

        // A customer id of -1 means no customer is selected, so nothing is queued and the spinner
        // is not cleared here.
        if (customerId != -1) {
            LightsListRequest lightsListRequest = new LightsListRequest(customerId);
            lightsListRequest.setListener(new BaseModelRequestListener<>(lightsListRequest, getApplicationInstance()));
            getApplicationInstance().getRequestProcessor().queueRequest(lightsListRequest);
        }
    }

    @Override
    public SwipeRefreshLayout getRefreshableView() {
        return mSwipeRefreshView;
    }

    @Override
    public boolean isUpdateRelevant(String updateClass) {
        // Only responses to these two request classes, matched by canonical class name, are routed
        // to doHandleUpdate.
        return updateClass.equals(LightsListRequest.class.getCanonicalName())
            || updateClass.equals(TurnLightsOnOffWithDimmingRequest.class.getCanonicalName());
    }

    @Override
    public void onRetryDialogCanceled (String updateClass) {
        // Stops the pull-to-refresh spinner so it does not keep spinning after the user gives up
        // on a retry.
        clearRefreshing();
    }

    @Override
    public <T extends BaseResponse> void doHandleUpdate(T response, Bundle bundle) {

        if (response instanceof GetLightsListResponse) {
            doHandleGetLightsListResponse((GetLightsListResponse) response);
        }
        else if (response instanceof TurnLightsOnOffWithDimmingResponse) {
            doHandleTurnLightsOnOffWithDimmingResponse((TurnLightsOnOffWithDimmingResponse) response);
        }
    }

    private void doHandleGetLightsListResponse(GetLightsListResponse getLightsListResponse) {
        setLightsAndLightGroups(getLightsListResponse);
        clearRefreshing();
    }

    private void doHandleTurnLightsOnOffWithDimmingResponse(TurnLightsOnOffWithDimmingResponse turnLightsOnOffResponse) {
        // The response body is not inspected; the user only gets a "command was sent" toast.
        showToastFromBackground(R.string.command_was_sent, false);
    }

    private boolean isZWaveOnlyCustomer() {
        return !hasWritePermission(PermissionEnum.LUTRON_INTEGRATION);
    }

    /**
     * Rebuilds both row lists from the response and redraws them. An empty light list hides the
     * refresh view and shows the "no lights" text instead.
     */
    private void setLightsAndLightGroups(GetLightsListResponse getLightsListResponse) {

        ArrayList<LightItem> mLightsList = getLightsListResponse.getLightsList();
        mLightViewItems.clear();
        mLightGroupViewItems.clear();

        LightGroupItem currentLightGroup;
        // Root uses the feature-screen group; otherwise the last path id wins, e.g. path [2, 17]
        // shows group 17.
        if (isGroupIdsNullOrEmpty()) {
            currentLightGroup = getLightsListResponse.getFeatureScreenLightGroupItem();
        }
        else {
            int currentGroupId = mGroupIds.get(mGroupIds.size() - 1);
            currentLightGroup = getLightsListResponse.getLightGroupItemFromId(currentGroupId);
        }

        if (mLightsList.size() > 0) {
            mSwipeRefreshView.setVisibility(View.VISIBLE);
            mNoLightsText.setVisibility(View.GONE);
            if (currentLightGroup != null) {
                ArrayList<Integer> lightIds = currentLightGroup.getLightIds();
                ArrayList<Integer> lightGroupIds = currentLightGroup.getLightGroupIds();
                // A group with neither lights nor subgroups leaves both lists empty and skips the
                // redraw.
                if (lightIds.size() > 0 || lightGroupIds.size() > 0) {
                    ArrayList<LightItem> lightItemsSubset = getLightsListResponse.getLightsFromIds(lightIds);
                    for (LightItem lightItem : lightItemsSubset) {
                        mLightViewItems.add(newLightViewItem(lightItem));
                    }

                    // The All row is inserted only after the individual rows exist, so
                    // createAllLightsViewItem can link exactly those rows to it.
                    if (currentLightGroup.shouldShowAllOnOff()) {
                        mLightViewItems.add(0, createAllLightsViewItem());
                    }

                    ArrayList<LightGroupItem> lightGroupItemsSubset = getLightsListResponse.getLightGroupsFromIds(lightGroupIds);
                    for (LightGroupItem lightGroupItem : lightGroupItemsSubset) {
                        mLightGroupViewItems.add(newLightGroupViewItem(lightGroupItem));
                    }

                    updateLightsUi();
                }
            }
        } else {
            mSwipeRefreshView.setVisibility(View.GONE);

            mNoLightsText.setVisibility(View.VISIBLE);
        }

        clearRefreshing();
    }

    private void updateLightsUi() {

        // Clearing first makes each redraw replace the previous rows instead of appending to them.
        mScrollableContent.removeAllViews();

        for (FeatureScreenLightGroupViewItem lightGroupViewItem : mLightGroupViewItems) {
            mScrollableContent.addView(lightGroupViewItem.getRow());
            mScrollableContent.addView(createDivider());
        }

        for (LightViewItem lightViewItem : mLightViewItems) {
            mScrollableContent.addView(lightViewItem.getRow());
            // On keypad or pico screens with no subgroup rows, light rows are stacked without
            // dividers.
            if ((isKeypadsAndScenes() || isPicoFromGroup()) && mLightGroupViewItems.size() < 1) {
                // keypad buttons are shown together, without dividers
            } else {
                mScrollableContent.addView(createDivider());
            }
        }
    }

    /**
     * Builds the "All" row that controls every light row on the screen.
     */
    private LightViewItem createAllLightsViewItem() {

        // The item is built locally rather than taken from the response, with -1 in each numeric
        // field and a localized name.
        LightItem allLightItem = new LightItem();
        allLightItem.setLightId(-1);
        allLightItem.setLightName(getResources().getString(R.string.lights_all));
        allLightItem.setLightLevel(-1);
        allLightItem.setLightSubType(-1);
        allLightItem.setLastCommand(-1);

        LightViewItem allLightsLightViewItem = new LightViewItem(this, getContext(), allLightItem, getSelectedCustomerId(), hasWritePermission(PermissionEnum.ZWAVE_LIGHTS));
        // Each individual row gets a reference back to the All row, and setLights is called before
        // the All row is inserted into the list.
        for (LightViewItem lightViewItem : mLightViewItems) {
            lightViewItem.setAllLight(allLightsLightViewItem);
        }
        allLightsLightViewItem.setLights(mLightViewItems);
        return allLightsLightViewItem;
    }

    private FeatureScreenLightGroupViewItem newLightGroupViewItem(final LightGroupItem lightGroupItem) {

        FeatureScreenLightGroupViewItem result = new FeatureScreenLightGroupViewItem(this, getContext(), lightGroupItem, getSelectedCustomerId(), hasWritePermission(PermissionEnum.ZWAVE_LIGHTS));

        result.getRow().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh list is built so the current fragment's own path is left unchanged when
                // the child path is extended.
                ArrayList<Integer> groupIds = new ArrayList<>();

                if (!isGroupIdsNullOrEmpty()) {
                    groupIds.addAll(mGroupIds);
                }

                // For Z-Wave-only customers at the root, a prefix id is pushed first: 3 for
                // favorite groups, 2 for others. Example: tapping non-favorite group 17 at the
                // root gives [2, 17], a Lutron customer gets [17], and from path [4, 9] the result
                // is [4, 9, 17].
                if (isZWaveOnlyCustomer()) {
                    if (lightGroupItem.getGroupType() == LightGroupTypeEnum.FAVORITE && isGroupIdsNullOrEmpty()) {
                        groupIds.add(3);
                    } else if (isGroupIdsNullOrEmpty()) {
                        groupIds.add(2);
                    }
                }

                groupIds.add(lightGroupItem.getGroupId());
                startNewFragment(newLightsFragment(groupIds, lightGroupItem.getGroupName()), true);
            }
        });

        return result;
    }


    private LightViewItem newLightViewItem(final LightItem lightItem) {

        LightViewItem result;

        // The row type is chosen by the path: keypad rows first, then shade rows, else ordinary
        // light rows, which may add a color options button.
        if ((isKeypadsAndScenes() || isPicoFromGroup()) && mLightGroupViewItems.size() < 1) {
            result = new KeypadButtonViewItem(this, getContext(), mScrollableContent, lightItem, getSelectedCustomerId(), hasWritePermission(PermissionEnum.ZWAVE_LIGHTS));
        }
        else if (isShades()) {
            result = new ShadeViewItem(this, getContext(), lightItem, getSelectedCustomerId(), hasWritePermission(PermissionEnum.ZWAVE_LIGHTS));
        }
        else {
            result = new LightViewItem(this, getContext(), lightItem, getSelectedCustomerId(), hasWritePermission(PermissionEnum.ZWAVE_LIGHTS));

            if (lightItem.supportsColorControl()){
                View optionsButton = result.getLayout().findViewById(R.id.light_row_light_glyph_frame);

                // The permission is captured once for the listener; without ZWAVE_LIGHTS the glyph
                // button is disabled.
                final boolean canSendCommand = hasWritePermission(PermissionEnum.ZWAVE_LIGHTS);

                optionsButton.setEnabled(canSendCommand);

                optionsButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        // The chosen light is handed to the color options screen through the
                        // LightManager singleton, while the permission flag and analytics location
                        // travel in the arguments.
                        LightManager.getInstance().init(lightItem);
                        bundle.putBoolean("EXTRA_CAN_SEND_COMMAND", canSendCommand);
                        bundle.putString("EXTRA_LOCATION", "Feature Screen");
                        AlarmFragment newFragment = new LightColorOptionsFragment();
                        newFragment.setArguments(bundle);
                        startNewFragment(newFragment, true);
                    }
                });
            }
        }

        return result;
    }

    /**
     * The group path and title are passed as arguments and read back in onCreateView of the new
     * instance.
     */
    private LightsFragment newLightsFragment(ArrayList<Integer> groupIds, String groupTitle) {
        Bundle bundle = new Bundle();
        bundle.putIntegerArrayList("EXTRA_GROUP_IDS", groupIds);
        bundle.putString("EXTRA_GROUP_TITLE", groupTitle);

        LightsFragment lightsFragment = new LightsFragment();
        lightsFragment.setArguments(bundle);
        return lightsFragment;
    }

    private boolean isGroupIdsNullOrEmpty() {
        return mGroupIds == null || mGroupIds.size() == 0;
    }

    private boolean isPicoFromGroup() {
        // The pico check needs at least two ids in the path, so the group list directly under
        // first id 1 is not treated as a pico screen.
        return !isGroupIdsNullOrEmpty() && mGroupIds.get(0) == 1 && mGroupIds.size() > 1;
    }

    private boolean isKeypadsAndScenes() {
        return !isGroupIdsNullOrEmpty() && mGroupIds.get(0) == 4;
    }

    private boolean isShades() {
        return !isGroupIdsNullOrEmpty() && mGroupIds.get(0) == 5 && mGroupIds.size() > 0;
    }

    @Override
    public void sendRequest(TurnLightsOnOffWithDimmingRequest request) {

        // Queues the command and hides the progress indicator right away; confirmation arrives
        // later as a toast through doHandleUpdate.
        request.setListener(new BaseModelRequestListener<>(request, getAlarmApplication()));
        getAlarmApplication().getRequestProcessor().queueRequest(request);

        // With accessibility enabled, the activity also speaks a "command sent" message.
        if (isAccessibilityEnabled()) {
            getAlarmActivity().speak(getString(R.string.lights_command_sent));
        }

        showProgressIndicator(false);
    }

    @Override
    public String getLocationForAnalytics() {
        return "Feature Screen";
    }

    /**
     * Does nothing here; the color options screen is opened by the listener set in
     * newLightViewItem.
     */
    @Override
    public void startNewColorFragment(AlarmFragment newColorFragment) {

    }
}
