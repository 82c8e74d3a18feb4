/*
 * Lists business-hour events from the cached dashboard, each as a row with the description and a
 * formatted time, for users with read permission on commercial activity reports. The permission is
 * checked twice: once by the checker handed to the card framework and again on each refresh. On
 * refresh, a missing dashboard, an empty event list or a lost permission hides the card. Otherwise
 * the rows are rebuilt from scratch.
 */
package com.lorvirio.alarmmobile.android.fragment;

import android.view.View;
import android.widget.LinearLayout;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.businessobject.PermissionEnum;
import com.lorvirio.alarmmobile.android.businessobject.PermissionsManager;
import com.lorvirio.alarmmobile.android.permission.PermissionsChecker;
import com.lorvirio.alarmmobile.android.util.StringUtils;
import com.lorvirio.alarmmobile.android.webservice.response.EventHistoryItem;
import com.lorvirio.alarmmobile.android.webservice.response.GetDashboardResponse;

/**
 * Dashboard card for business customers: the events of today's business hours (opened, closed,
 * late to open...) from the cached dashboard. Hidden when there are none.
 */
public class CardBusinessHourFragment extends SimpleListCardFragment {
    /**
     * Row container from the shared simple-list layout, set once in init and filled by
     * doRefreshCard.
     */
    private LinearLayout mEventList;

    @Override
    protected void init(View content) {
        mEventList = (LinearLayout) content.findViewById(R.id.card_simple_list);
    }

    @Override
    public PermissionsChecker getPermissionsChecker() {
        return new PermissionsChecker() {
            @Override
            public boolean hasSufficientPermissions(PermissionsManager permissionsManager) {
                return permissionsManager.hasReadPermissions(PermissionEnum.COMMERCIAL_ACTIVITY_REPORTS);
            }
        };
    }

    @Override
    protected boolean shouldRefreshCard() {
        return true;
    }

    @Override
    protected void doRefreshCard() {
        final GetDashboardResponse response = getCachedResponse(GetDashboardResponse.class);
        // The event list is used without a null check, so the response is expected to give a list,
        // empty when there are no events.
        if (response == null || response.getBusinessHourEventHistoryItems().isEmpty()
                || !hasReadPermission(PermissionEnum.COMMERCIAL_ACTIVITY_REPORTS)) {
            toggleCard(false);
            return;
        }

        // Old rows are removed only on the showing path; when the card is hidden, its previous
        // rows stay in the view but are not seen.
        mEventList.removeAllViews();
        for (EventHistoryItem event : response.getBusinessHourEventHistoryItems()) {
            // An event without a readable date shows no time.
            addRow(mEventList, event.getEventDescription(), event.getEventDateParsed() == null ? null
                    : StringUtils.getHistoryTimeFormatted(getContext(), event.getEventDateParsed().getTime()));
        }
    }

    @Override
    protected boolean shouldShowHeaderArrow() {
        return false;
    }

    @Override
    public int getCardTitleResource() {
        return R.string.card_business_hours_title;
    }

    @Override
    public int getContainerId() {
        return 2113929268;
    }

    @Override
    public int getContainerParentId() {
        return 2097152052;
    }
}
