/*
 * Lists the irrigation controllers from the cached dashboard, one row each with the controller
 * name and a status string: the watering string when isChildZoneWatering is true, the idle string
 * otherwise. The card is offered to users with read permission for viewing and controlling
 * irrigation. It hides itself when the dashboard is missing or has no controllers. As a
 * reorderable card, it reports its type number, reads GetDashboardResponse and counts as having
 * data only when that response holds a controller.
 */
package com.lorvirio.alarmmobile.android.fragment;

import android.view.View;
import android.widget.LinearLayout;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.businessobject.PermissionEnum;
import com.lorvirio.alarmmobile.android.businessobject.PermissionsManager;
import com.lorvirio.alarmmobile.android.permission.PermissionsChecker;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;
import com.lorvirio.alarmmobile.android.webservice.response.GetDashboardResponse;
import com.lorvirio.alarmmobile.android.webservice.response.IrrigationControllerItem;

/**
 * Dashboard card listing the customer's irrigation controllers from the cached dashboard, each with
 * whether one of its zones is watering.
 */
public class CardIrrigationFragment extends SimpleListCardFragment implements ReorderableCard {
    /**
     * Row container from the shared simple-list layout, set in init and refilled on each refresh
     * that has controllers.
     */
    private LinearLayout mControllerList;

    @Override
    protected void init(View content) {
        mControllerList = (LinearLayout) content.findViewById(R.id.card_simple_list);
    }

    @Override
    public PermissionsChecker getPermissionsChecker() {
        return new PermissionsChecker() {
            @Override
            public boolean hasSufficientPermissions(PermissionsManager permissionsManager) {
                return permissionsManager.hasReadPermissions(PermissionEnum.VIEW_CONTROL_IRRIGATION);
            }
        };
    }

    @Override
    protected void doRefreshCard() {
        final GetDashboardResponse response = getCachedResponse(GetDashboardResponse.class);
        // The controller list is not null-checked here or in cardHasData; an empty list is the
        // case that hides the card.
        if (response == null || response.getIrrigationControllerItems().isEmpty()) {
            toggleCard(false);
            return;
        }

        // The list is cleared only when there is something to show; a hidden card keeps its old
        // rows.
        mControllerList.removeAllViews();
        for (IrrigationControllerItem controller : response.getIrrigationControllerItems()) {
            // The status is turned into a string now, so a row keeps its watering or idle text
            // until the next refresh redraws it.
            addRow(mControllerList, controller.getControllerName(), getString(controller.isChildZoneWatering()
                    ? R.string.card_irrigation_watering : R.string.card_irrigation_idle));
        }
    }

    @Override
    protected boolean shouldShowHeaderArrow() {
        return false;
    }

    @Override
    public int getCardTitleResource() {
        return R.string.menu_irrigation;
    }

    @Override
    public int getContainerId() {
        return 2113929273;
    }

    @Override
    public int getContainerParentId() {
        return 2097152057;
    }

    @Override
    public int getCardTypeEnum() {
        return 14;
    }

    @Override
    public Class getCardDataClass() {
        return GetDashboardResponse.class;
    }

    @Override
    public <T extends BaseResponse> boolean cardHasData(T response) {
        // Gives false for null or for another response type; a dashboard with one controller gives
        // true, matching what doRefreshCard would draw.
        return response instanceof GetDashboardResponse
                && ((GetDashboardResponse) response).getIrrigationControllerItems().size() > 0;
    }
}
