/*
 * Client that requests a customer's billing summary by customer id.
 */
package com.lorvirio.alarmmobile.android.presenter.billing;

import com.lorvirio.alarmmobile.android.presenter.AlarmClient;

public interface BillingSummaryClient extends AlarmClient {

    void doGetBillingSummaryRequest(int customerId);
}
