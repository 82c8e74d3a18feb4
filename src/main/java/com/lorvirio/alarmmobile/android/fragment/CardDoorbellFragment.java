/*
 * Lists the doorbell cameras from the cached dashboard as tappable rows, each with the doorbell
 * icon and the camera description and followed by a divider. Tapping a row logs an analytics event
 * and opens the doorbell tabs for that device's id, while getFragmentToLaunch opens them with no
 * device given. As a reorderable card, it tells the card framework its type number, the data class
 * it reads and whether a given response holds any doorbell. Permissions come from
 * DoorbellPermissionsChecker.
 */
package com.lorvirio.alarmmobile.android.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.permission.DoorbellPermissionsChecker;
import com.lorvirio.alarmmobile.android.permission.PermissionsChecker;
import com.lorvirio.alarmmobile.android.util.ADCAnalyticsUtilsActions;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;
import com.lorvirio.alarmmobile.android.webservice.response.CameraListItem;
import com.lorvirio.alarmmobile.android.webservice.response.GetDashboardResponse;

/**
 * Dashboard card listing the customer's doorbell cameras from the cached dashboard. Tapping a
 * doorbell opens the doorbell screen for it.
 */
public class CardDoorbellFragment extends SimpleListCardFragment implements ReorderableCard {
    private LinearLayout mDoorbellList;

    @Override
    protected void init(View content) {
        mDoorbellList = (LinearLayout) content.findViewById(R.id.card_simple_list);
    }

    @Override
    public PermissionsChecker getPermissionsChecker() {
        return new DoorbellPermissionsChecker();
    }

    @Override
    protected void doRefreshCard() {
        final GetDashboardResponse response = getCachedResponse(GetDashboardResponse.class);
        // The camera list is used without a null check, both here and in cardHasData, so the
        // dashboard is expected to give a list that is empty when there are no doorbells.
        if (response == null || response.getDoorbellCameraItems().isEmpty()) {
            toggleCard(false);
            return;
        }

        // Rows are rebuilt from scratch, so a refresh never duplicates entries.
        mDoorbellList.removeAllViews();
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        // The loop variable is final so each row's click listener captures its own camera and
        // opens that device.
        for (final CameraListItem doorbell : response.getDoorbellCameraItems()) {
            final View row = inflater.inflate(R.layout.card_simple_list_row, mDoorbellList, false);
            ((ImageView) row.findViewById(R.id.card_row_icon)).setImageResource(R.drawable.icn_doorbell_alias);
            ((TextView) row.findViewById(R.id.card_row_name)).setText(doorbell.getCameraDescription());
            // Doorbell rows use no status field, so it is taken out of the layout.
            row.findViewById(R.id.card_row_status).setVisibility(View.GONE);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ADCAnalyticsUtilsActions.feature("Doorbell", "Dashboard", "Open Doorbell");
                    startNewFragment(DoorbellTabsFragment.newInstance(doorbell.getDeviceId()), true);
                }
            });
            mDoorbellList.addView(row);
            // A divider follows every row, the last one included, so two doorbells give four child
            // views.
            mDoorbellList.addView(createDivider());
        }
    }

    @Override
    public int getCardTitleResource() {
        return R.string.doorbell;
    }

    @Override
    protected AlarmFragment getFragmentToLaunch() {
        return DoorbellTabsFragment.newInstance();
    }

    @Override
    public int getContainerId() {
        return 2113929271;
    }

    @Override
    public int getContainerParentId() {
        return 2097152055;
    }

    @Override
    public int getCardTypeEnum() {
        return 12;
    }

    @Override
    public Class getCardDataClass() {
        return GetDashboardResponse.class;
    }

    @Override
    public <T extends BaseResponse> boolean cardHasData(T response) {
        // Gives false for null or for any other response type, since instanceof is false for null.
        // The size check matches the emptiness test in doRefreshCard, so a dashboard with one
        // doorbell gives true.
        return response instanceof GetDashboardResponse
                && ((GetDashboardResponse) response).getDoorbellCameraItems().size() > 0;
    }
}
