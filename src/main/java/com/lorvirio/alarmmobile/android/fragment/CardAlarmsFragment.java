/*
 * Lists the alarms from the cached dashboard, one inflated issue row per alarm holding its
 * description, and hides the card when there are none. init keeps the list container and an
 * inflater built from the alarm activity. doRefreshCard rebuilds the list from scratch each time
 * and then toggles the card. The card sits in the top cards layout, needs no permission and shows
 * no header arrow.
 */
package com.lorvirio.alarmmobile.android.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.permission.NoPermissionsChecker;
import com.lorvirio.alarmmobile.android.permission.PermissionsChecker;
import com.lorvirio.alarmmobile.android.webservice.response.AlarmItem;
import com.lorvirio.alarmmobile.android.webservice.response.GetDashboardResponse;

import java.util.ArrayList;

/**
 * Dashboard card at the top that lists the alarms going on in the system, one row per alarm. It
 * is hidden while there is no alarm.
 */
public class CardAlarmsFragment extends SimpleListCardFragment
{
    private LinearLayout mAlarmsList;
    private LayoutInflater mInflater;

    @Override
    protected void init(View content)
    {
        // The progress bar lives in the outer card container, not in the content view, and is
        // hidden once at setup.
        mContainer.findViewById(R.id.card_progress_bar).setVisibility(View.GONE);

        mAlarmsList = (LinearLayout) content.findViewById(R.id.card_alarms_list);
        mInflater = LayoutInflater.from(getAlarmActivity());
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
        // Rows are cleared before any check, so a refresh with no alarms also empties the old list
        // before the card is hidden.
        mAlarmsList.removeAllViews();

        // A missing dashboard, a missing list and an empty list all lead to the same result: the
        // card is hidden.
        ArrayList<AlarmItem> alarms = dashboard == null ? null : dashboard.getAlarmItems();
        if (alarms == null || alarms.isEmpty())
        {
            toggleCard(false);
            return;
        }

        for (AlarmItem alarm : alarms)
        {
            View row = mInflater.inflate(R.layout.card_issue_row, mAlarmsList, false);
            TextView description = (TextView) row.findViewById(R.id.card_text);
            description.setText(alarm.getAlarmDescription());
            // The row layout carries an arrow, which is hidden here because no row gets a click
            // listener.
            row.findViewById(R.id.card_arrow).setVisibility(View.GONE);
            mAlarmsList.addView(row);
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
        return R.string.card_alarms_title;
    }

    @Override
    protected int getContentLayoutResource()
    {
        return R.layout.card_alarms_fragment;
    }

    @Override
    public int getContainerId()
    {
        return R.id.card_alarms_layout;
    }

    @Override
    public int getContainerParentId()
    {
        return R.id.top_cards_layout;
    }
}
