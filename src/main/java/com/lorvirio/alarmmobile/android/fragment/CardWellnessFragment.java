/*
 * Builds a dashboard card that lists by name the wellness behaviors in the cached dashboard
 * answer, with an optional line giving the most recent behavior's date. The card needs wellness
 * read permission. It hides itself when there is no answer or the behavior list is empty. Each
 * refresh sets the date line, then clears and refills the rows.
 */
package com.lorvirio.alarmmobile.android.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.businessobject.PermissionEnum;
import com.lorvirio.alarmmobile.android.businessobject.PermissionsManager;
import com.lorvirio.alarmmobile.android.permission.PermissionsChecker;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;
import com.lorvirio.alarmmobile.android.webservice.response.GetDashboardResponse;
import com.lorvirio.alarmmobile.android.webservice.response.WellnessBehaviorItem;

/**
 * Dashboard card listing the wellness behaviors watched for the customer, with the date of the most
 * recent one, from the cached dashboard.
 */
public class CardWellnessFragment extends SimpleListCardFragment implements ReorderableCard {
    /**
     * Filled with one row per behavior on each refresh.
     */
    private LinearLayout mBehaviorList;
    private TextView mMostRecentBehaviorText;

    @Override
    protected void init(View content) {
        mBehaviorList = (LinearLayout) content.findViewById(R.id.card_simple_list);
        // The card's extra text line, used here for the most recent date.
        mMostRecentBehaviorText = (TextView) content.findViewById(R.id.card_simple_list_text);
    }

    @Override
    public PermissionsChecker getPermissionsChecker() {
        // DashboardFragment leaves out any card whose checker fails, so the card is dropped
        // without wellness read permission.
        return new PermissionsChecker() {
            @Override
            public boolean hasSufficientPermissions(PermissionsManager permissionsManager) {
                return permissionsManager.hasReadPermissions(PermissionEnum.WELLNESS);
            }
        };
    }

    @Override
    protected void doRefreshCard() {
        final GetDashboardResponse response = getCachedResponse(GetDashboardResponse.class);
        // The null test runs first. The || short-circuit keeps getBehaviorList from being called
        // on a null answer.
        if (response == null || response.getBehaviorList().isEmpty()) {
            toggleCard(false);
            return;
        }

        // The date is shown as the server sent it; a missing one hides the line.
        final String mostRecentBehaviorDate = response.getMostRecentBehaviorDate();
        // Both null and the empty string count as missing.
        if (mostRecentBehaviorDate != null && mostRecentBehaviorDate.length() > 0) {
            // The date is the single format argument of the string resource.
            mMostRecentBehaviorText.setText(String.format(getString(R.string.card_wellness_most_recent_behavior), mostRecentBehaviorDate));
            mMostRecentBehaviorText.setVisibility(View.VISIBLE);
        } else {
            mMostRecentBehaviorText.setVisibility(View.GONE);
        }

        // Cleared first so rows from an earlier refresh are not kept.
        mBehaviorList.removeAllViews();
        for (WellnessBehaviorItem behavior : response.getBehaviorList()) {
            // Behaviors only have names, so no value is passed for the second column.
            addRow(mBehaviorList, behavior.getName(), null);
        }
    }

    @Override
    protected boolean shouldShowHeaderArrow() {
        return false;
    }

    @Override
    public int getCardTitleResource() {
        return R.string.menu_wellness;
    }

    @Override
    public int getContainerId() {
        // DashboardFragment adds this card's fragment into the view with this id.
        return 2113929275;
    }

    @Override
    public int getContainerParentId() {
        return 2097152059;
    }

    @Override
    public int getCardTypeEnum() {
        // The card type of this card, by which the card settings name it.
        return 15;
    }

    @Override
    public Class getCardDataClass() {
        return GetDashboardResponse.class;
    }

    @Override
    public <T extends BaseResponse> boolean cardHasData(T response) {
        // Mirrors the emptiness test in doRefreshCard. A null or other response fails instanceof
        // and gives false.
        return response instanceof GetDashboardResponse
                && ((GetDashboardResponse) response).getBehaviorList().size() > 0;
    }
}
