package com.lorvirio.alarmmobile.android.fragment;

import android.os.Bundle;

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
        return getCachedResponse(GetDashboardResponse.class) != null;
    }

    @Override
    public boolean isUpdateRelevant(String requestClass) {
        return DashboardRequest.class.getCanonicalName().equals(requestClass);
    }

    @Override
    public <T extends BaseResponse> void doHandleUpdate(T response, Bundle extraData) {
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
        return null;
    }

    @Override
    protected int getContentLayoutResource() {
        return R.layout.card_simple_list_fragment;
    }
}
