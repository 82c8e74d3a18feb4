package com.lorvirio.alarmmobile.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.webservice.request.DashboardRequest;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;
import com.lorvirio.alarmmobile.android.webservice.response.GetDashboardResponse;

/**
 * A dashboard card that lists rows drawn from the cached dashboard answer (card_simple_list_fragment)
 * and redraws them when a new dashboard answer comes. It opens no screen and has no overlay unless a
 * subclass says otherwise.
 */
public abstract class SimpleListCardFragment extends AlarmCardFragment {

    @Override
    public boolean canRefresh() {
        return true;
    }

    @Override
    protected boolean shouldRefreshCard() {
        // Rows are drawn from the cached dashboard answer, so there is nothing to refresh until
        // one exists.
        return getCachedResponse(GetDashboardResponse.class) != null;
    }

    @Override
    public boolean isUpdateRelevant(String requestClass) {
        // Only the dashboard request matters, matched by its canonical class name.
        return DashboardRequest.class.getCanonicalName().equals(requestClass);
    }

    @Override
    public <T extends BaseResponse> void doHandleUpdate(T response, Bundle extraData) {
        // Any other response type is ignored.
        if (response instanceof GetDashboardResponse) {
            doRefresh();
        }
    }

    @Override
    protected boolean usesCardOverlay() {
        return false;
    }

    @Override
    protected AlarmFragment getFragmentToLaunch() {
        // A tap opens no screen.
        return null;
    }

    @Override
    protected int getContentLayoutResource() {
        return R.layout.card_simple_list_fragment;
    }

    /**
     * Adds a row of the simple list with its name and, when given, its status, then a divider.
     */
    protected void addRow(LinearLayout list, CharSequence name, CharSequence status) {
        // The parent is given only so the row gets the list's layout params; the row is attached
        // by addView below.
        View row = LayoutInflater.from(getContext()).inflate(R.layout.card_simple_list_row, list, false);
        row.findViewById(R.id.card_row_icon).setVisibility(View.GONE);
        ((TextView) row.findViewById(R.id.card_row_name)).setText(name);
        TextView statusView = (TextView) row.findViewById(R.id.card_row_status);
        // Only null hides the status; an empty string still shows an empty view.
        if (status == null) {
            statusView.setVisibility(View.GONE);
        } else {
            statusView.setText(status);
        }
        list.addView(row);
        // Every row, the last one too, is followed by a divider.
        list.addView(createDivider());
    }
}
