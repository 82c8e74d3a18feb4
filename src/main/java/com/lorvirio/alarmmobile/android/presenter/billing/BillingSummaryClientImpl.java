/*
 * Issues billing-summary fetches for one customer. It claims only responses whose request class
 * name is that of the billing-summary request, leaving all other responses alone.
 */
package com.lorvirio.alarmmobile.android.presenter.billing;

import com.lorvirio.alarmmobile.android.presenter.AlarmClient;
import com.lorvirio.alarmmobile.android.presenter.AlarmClientImpl;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;
import com.lorvirio.alarmmobile.android.webservice.request.GetBillingSummaryRequest;
import com.lorvirio.alarmmobile.corewebservice.client.IRequestProcessor;

public class BillingSummaryClientImpl extends AlarmClientImpl implements BillingSummaryClient {

	public BillingSummaryClientImpl(
			AlarmApplication applicationContext,
			IRequestProcessor requestProcessor,
			AlarmClient.AlarmClientListener presenter) {
		super(applicationContext, requestProcessor, presenter);
	}

	@Override
	public boolean isUpdateRelevant(String responseRequestClass) {
		return GetBillingSummaryRequest.class.getCanonicalName().equals(responseRequestClass);
	}

	@Override
	public void doGetBillingSummaryRequest(int customerId) {
		// No extra data Bundle goes with this request, unlike the payment-method clients.
		queueBaseModelRequest(new GetBillingSummaryRequest(customerId));
	}

}
