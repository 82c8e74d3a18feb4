/*
 * Dashboard card that lists car names from the cached GetDashboardResponse instead of sending a
 * request of its own. init finds the list container once; doRefreshCard clears and refills it on
 * each refresh, or hides the card when nothing is cached or there are no cars. cardHasData applies
 * the same car test to a given response, and getPermissionsChecker asks for read permission on
 * basic car features.
 */
package com.lorvirio.alarmmobile.android.feature.cars.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.businessobject.PermissionEnum;
import com.lorvirio.alarmmobile.android.businessobject.PermissionsManager;
import com.lorvirio.alarmmobile.android.feature.cars.webservice.response.CarItem;
import com.lorvirio.alarmmobile.android.fragment.SimpleListCardFragment;
import com.lorvirio.alarmmobile.android.fragment.ReorderableCard;
import com.lorvirio.alarmmobile.android.permission.PermissionsChecker;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;
import com.lorvirio.alarmmobile.android.webservice.response.GetDashboardResponse;

/**
 * Dashboard card listing the customer's cars from the cached dashboard.
 */
public class CardCarsFragment extends SimpleListCardFragment implements ReorderableCard {
    private LinearLayout mCarList;

    @Override
    protected void init(View content) {
        mCarList = (LinearLayout) content.findViewById(R.id.card_simple_list);
    }

    @Override
    public PermissionsChecker getPermissionsChecker() {
        return new PermissionsChecker() {
            @Override
            public boolean hasSufficientPermissions(PermissionsManager permissionsManager) {
                return permissionsManager.hasReadPermissions(PermissionEnum.BASIC_CAR_FEATURES);
            }
        };
    }

    @Override
    protected void doRefreshCard() {
        final GetDashboardResponse response = getCachedResponse(GetDashboardResponse.class);
        // The card is hidden both when nothing is cached yet and when the account has no cars.
        if (response == null || response.getCarItems().isEmpty()) {
            toggleCard(false);
            return;
        }

        // Rows from the last refresh are removed first, so refreshing twice does not list each car
        // twice.
        mCarList.removeAllViews();
        for (CarItem car : response.getCarItems()) {
            // Each row shows only the car's name, in the order the response lists the cars.
            addRow(mCarList, car.getName(), null);
        }
    }

    @Override
    protected boolean shouldShowHeaderArrow() {
        return false;
    }

    @Override
    public int getCardTitleResource() {
        return R.string.menu_cars;
    }

    @Override
    public int getContainerId() {
        return 2113929276;
    }

    @Override
    public int getContainerParentId() {
        return 2097152060;
    }

    @Override
    public int getCardTypeEnum() {
        return 21;
    }

    @Override
    public Class getCardDataClass() {
        return GetDashboardResponse.class;
    }

    @Override
    public <T extends BaseResponse> boolean cardHasData(T response) {
        // Unlike doRefreshCard, this method does not check for null; a null response simply fails
        // the instanceof test and yields false.
        return response instanceof GetDashboardResponse
                && ((GetDashboardResponse) response).getCarItems().size() > 0;
    }
}
