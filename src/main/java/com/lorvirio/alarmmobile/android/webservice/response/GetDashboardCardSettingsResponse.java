/*
 * Wraps the dashboard card list so that two loads can be compared. Equality walks both lists
 * position by position, and hashCode uses only their size. That keeps equal objects with equal
 * hashes.
 */
package com.lorvirio.alarmmobile.android.webservice.response;

import java.util.ArrayList;

/**
 * The account's dashboard cards in their order, each selected (shown) or not. Two responses are
 * equal when they list the same cards in the same order with the same settings.
 */
public class GetDashboardCardSettingsResponse extends BaseResponse {
    private ArrayList<DashboardCardListItem> mDashboardCardSettingsList = new ArrayList<>();

    public ArrayList<DashboardCardListItem> getDashboardCardSettingsList() {
        return mDashboardCardSettingsList;
    }

    public void setDashboardCardSettingsList(ArrayList<DashboardCardListItem> dashboardCardSettingsList) {
        mDashboardCardSettingsList = dashboardCardSettingsList;
    }

    @Override
    public boolean equals(Object other) {
        // Also returns false for null, since instanceof fails on null.
        if (!(other instanceof GetDashboardCardSettingsResponse)) {
            return false;
        }
        ArrayList<DashboardCardListItem> otherList = ((GetDashboardCardSettingsResponse) other).mDashboardCardSettingsList;
        if (otherList.size() != mDashboardCardSettingsList.size()) {
            return false;
        }
        for (int i = 0; i < otherList.size(); i++) {
            DashboardCardListItem card = mDashboardCardSettingsList.get(i);
            DashboardCardListItem otherCard = otherList.get(i);
            // Only card type, selected and user-editable are compared, so cards that differ in
            // other fields still count as equal. For example, two three-card lists that differ
            // only in the second card's selected flag are unequal at index 1.
            if (card.getCardType() != otherCard.getCardType() || card.isSelected() != otherCard.isSelected()
                    || card.isUserEditable() != otherCard.isUserEditable()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        return mDashboardCardSettingsList.size();
    }
}
