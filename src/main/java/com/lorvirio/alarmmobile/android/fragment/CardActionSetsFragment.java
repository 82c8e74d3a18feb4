/*
 * Dashboard card that lists scenes and runs one when tapped. doRefreshCard reads the dashboard
 * response cached for the card and rebuilds one row per scene; a tap sends an
 * ExecuteActionSetRequest to the request processor. Responses for dashboard and execute requests
 * come back through doHandleUpdate: a new dashboard rebuilds the rows, while a failed execute
 * shows a toast. Read access to scenes decides whether the card applies at all, and write access
 * decides whether rows can be tapped.
 */
package com.lorvirio.alarmmobile.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.businessobject.PermissionEnum;
import com.lorvirio.alarmmobile.android.businessobject.PermissionsManager;
import com.lorvirio.alarmmobile.android.permission.PermissionsChecker;
import com.lorvirio.alarmmobile.android.util.ADCAnalyticsUtilsActions;
import com.lorvirio.alarmmobile.android.webservice.listener.ExecuteActionSetRequestListener;
import com.lorvirio.alarmmobile.android.webservice.request.DashboardRequest;
import com.lorvirio.alarmmobile.android.webservice.request.ExecuteActionSetRequest;
import com.lorvirio.alarmmobile.android.webservice.response.ActionSet;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;
import com.lorvirio.alarmmobile.android.webservice.response.ExecuteActionSetResponse;
import com.lorvirio.alarmmobile.android.webservice.response.GetDashboardResponse;

import java.util.ArrayList;

/**
 * Dashboard card listing the customer's scenes (action sets) from the cached dashboard. Tapping a
 * scene runs it.
 */
public class CardActionSetsFragment extends SimpleListCardFragment implements ReorderableCard {
    private LinearLayout mSceneList;

    @Override
    protected void init(View content) {
        // The same container is reused on every refresh, so rows are cleared and rebuilt instead
        // of being added again.
        mSceneList = (LinearLayout) content.findViewById(R.id.card_simple_list);
    }

    @Override
    public PermissionsChecker getPermissionsChecker() {
        // Read access to scenes is enough to show the card; running a scene is gated separately by
        // write access in doRefreshCard.
        return new PermissionsChecker() {
            @Override
            public boolean hasSufficientPermissions(PermissionsManager permissionsManager) {
                return permissionsManager.hasReadPermissions(PermissionEnum.EXECUTE_ACTIONS);
            }
        };
    }

    @Override
    protected void doRefreshCard() {
        final GetDashboardResponse response = getCachedResponse(GetDashboardResponse.class);
        // With no cached dashboard or no scenes, the card is hidden and no rows are built.
        if (response == null || response.getActionSets().isEmpty()) {
            toggleCard(false);
            return;
        }

        // Clears the old rows first: with 3 scenes, two refreshes leave 3 rows, not 6.
        mSceneList.removeAllViews();
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        // Without write access to scenes the rows are shown but cannot be tapped.
        final boolean canExecute = hasWritePermission(PermissionEnum.EXECUTE_ACTIONS);

        for (final ActionSet actionSet : response.getActionSets()) {
            // The parent is passed for layout params, but attachToRoot is false because addView
            // below adds the row.
            final View row = inflater.inflate(R.layout.card_simple_list_row, mSceneList, false);
            final ImageView icon = (ImageView) row.findViewById(R.id.card_row_icon);
            icon.setImageResource(R.drawable.icn_scene_generic);
            ((TextView) row.findViewById(R.id.card_row_name)).setText(actionSet.getActionSetName());
            // The status column is hidden because scenes show no state here.
            row.findViewById(R.id.card_row_status).setVisibility(View.GONE);

            if (canExecute) {
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // actionSet is final and captured per iteration, so each row runs its own
                        // scene.
                        executeActionSet(actionSet);
                    }
                });
            }

            mSceneList.addView(row);
            // A divider follows every row, including the last: 3 scenes give 6 child views.
            mSceneList.addView(createDivider());
        }
    }

    private void executeActionSet(ActionSet actionSet) {
        ADCAnalyticsUtilsActions.feature("Scenes", "Dashboard", "Run Scene");
        ExecuteActionSetRequest request = new ExecuteActionSetRequest(getSelectedCustomerId(), actionSet.getActionSetId());
        request.setListener(new ExecuteActionSetRequestListener(request, getApplicationInstance(), "Dashboard"));
        // The request runs asynchronously; its result reaches doHandleUpdate as an
        // ExecuteActionSetResponse.
        getApplicationInstance().getRequestProcessor().queueRequest(request);

        // This confirms only that the request was sent; the server's answer has not arrived yet,
        // and a failure is reported later.
        showToastFromBackground(String.format(getString(R.string.card_scene_run_sent), actionSet.getActionSetName()));
        showProgressIndicator(false);
    }

    @Override
    public boolean isUpdateRelevant(String requestClass) {
        // Matches the given class-name string against the canonical names of the dashboard and
        // execute request classes.
        return DashboardRequest.class.getCanonicalName().equals(requestClass)
                || ExecuteActionSetRequest.class.getCanonicalName().equals(requestClass);
    }

    @Override
    public <T extends BaseResponse> void doHandleUpdate(T response, Bundle extraData) {
        if (response instanceof GetDashboardResponse) {
            // A new dashboard response means the scene list may have changed, so the rows are
            // rebuilt.
            doRefresh();
        } else if (response instanceof ExecuteActionSetResponse && !response.isSuccess()) {
            // A successful run adds nothing, since the sent toast was already shown.
            showToastFromBackground(R.string.card_scene_run_failed);
        }
    }

    @Override
    protected boolean shouldShowHeaderArrow() {
        return false;
    }

    @Override
    public int getCardTitleResource() {
        return R.string.menu_scenes;
    }

    @Override
    public int getContainerId() {
        return 2113929266;
    }

    @Override
    public int getContainerParentId() {
        return 2097152050;
    }

    @Override
    public int getCardTypeEnum() {
        return 11;
    }

    @Override
    public Class getCardDataClass() {
        return GetDashboardResponse.class;
    }

    @Override
    public <T extends BaseResponse> boolean cardHasData(T response) {
        // Any other response type counts as no data, and so does a null or empty scene list.
        if (response instanceof GetDashboardResponse) {
            ArrayList<ActionSet> actionSets = ((GetDashboardResponse) response).getActionSets();
            return actionSets != null && actionSets.size() > 0;
        } else {
            return false;
        }
    }
}
