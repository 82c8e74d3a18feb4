/*
 * Lists the open or active sensors from the cached dashboard, one SensorStatusViewItem per sensor,
 * in the top cards layout. Each refresh empties the list first. It then hides the card when the
 * dashboard or the sensor list is missing or empty, or when the dashboard holds any arming state
 * item. Otherwise it adds a view for each sensor and shows the card. No permission is needed.
 */
package com.lorvirio.alarmmobile.android.fragment;

import android.view.View;
import android.widget.LinearLayout;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.feature.security.view.SensorStatusViewItem;
import com.lorvirio.alarmmobile.android.permission.NoPermissionsChecker;
import com.lorvirio.alarmmobile.android.permission.PermissionsChecker;
import com.lorvirio.alarmmobile.android.webservice.response.ActiveSensor;
import com.lorvirio.alarmmobile.android.webservice.response.GetDashboardResponse;

import java.util.ArrayList;

/**
 * Dashboard card that lists the sensors that are open or active. When the account has partitions,
 * the security card shows these sensors in its footer, so this card stays hidden.
 */
public class CardSensorsFragment extends SimpleListCardFragment
{
    private LinearLayout mSensorsList;

    @Override
    protected void init(View content)
    {
        // The progress bar lives in the outer card container, not in the content view, and is
        // hidden once at setup.
        mContainer.findViewById(R.id.card_progress_bar).setVisibility(View.GONE);

        mSensorsList = (LinearLayout) content.findViewById(R.id.card_sensors_list);
    }

    @Override
    public PermissionsChecker getPermissionsChecker()
    {
        return new NoPermissionsChecker();
    }

    @Override
    protected void doRefreshCard()
    {
        GetDashboardResponse dashboard = getCachedResponse(GetDashboardResponse.class);
        mSensorsList.removeAllViews();

        ArrayList<ActiveSensor> sensors = dashboard == null ? null : dashboard.getActiveSensors();
        // The dashboard is non-null when the third check runs, because a null dashboard leaves
        // sensors null and the first check stops the evaluation. A single arming state item hides
        // the card however many sensors are active.
        if (sensors == null || sensors.isEmpty() || !dashboard.getArmingStateItems().isEmpty())
        {
            toggleCard(false);
            return;
        }

        for (ActiveSensor sensor : sensors)
        {
            // Each sensor gets a new view built with the current context; no views are reused
            // between refreshes.
            mSensorsList.addView(new SensorStatusViewItem(getContext(), sensor));
        }
        toggleCard(true);
    }

    @Override
    protected boolean shouldShowHeaderArrow()
    {
        return false;
    }

    @Override
    public int getCardTitleResource()
    {
        return R.string.card_sensors_title;
    }

    @Override
    protected int getContentLayoutResource()
    {
        return R.layout.card_sensors_fragment;
    }

    @Override
    public int getContainerId()
    {
        return R.id.card_sensors_layout;
    }

    @Override
    public int getContainerParentId()
    {
        return R.id.top_cards_layout;
    }
}
