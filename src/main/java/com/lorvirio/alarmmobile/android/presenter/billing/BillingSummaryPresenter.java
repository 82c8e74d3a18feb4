package com.lorvirio.alarmmobile.android.presenter.billing;

import com.lorvirio.alarmmobile.android.fragment.BillingSummaryView;
import com.lorvirio.alarmmobile.android.presenter.AlarmPresenter;
import com.lorvirio.alarmmobile.android.webservice.response.GetBillingSummaryResponse;

public interface BillingSummaryPresenter extends AlarmPresenter<BillingSummaryView, BillingSummaryClient> {

    /**
     * Shows the cached summary unless shouldRefresh is set or nothing is cached; otherwise asks the
     * server.
     */
    void getBillingSummary(int customerId, boolean shouldRefresh);

    GetBillingSummaryResponse getCachedResponse();

    /**
     * True when getBillingSummary can show a summary without asking the server.
     */
    boolean hasCachedResponse();
}
