/*
 * Queues a terms fetch, and a single one-time payment request that can also add or edit the
 * payment method and change auto-pay. Each request method builds its request and passes it to
 * queueBaseModelRequest. isUpdateRelevant then accepts only responses whose request class name is
 * one of those two request types, so the base client can route everything else elsewhere.
 */
package com.lorvirio.alarmmobile.android.presenter.billing;

import android.os.Bundle;

import com.lorvirio.alarmmobile.android.presenter.AlarmClient;
import com.lorvirio.alarmmobile.android.presenter.AlarmClientImpl;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;
import com.lorvirio.alarmmobile.android.webservice.request.GetTermsRequest;
import com.lorvirio.alarmmobile.android.webservice.request.OneTimePayWithAddEditPayMethAndSetAutoPayRequest;
import com.lorvirio.alarmmobile.android.webservice.response.PaymentMethodInfo;
import com.lorvirio.alarmmobile.corewebservice.client.IRequestProcessor;

public class PaymentVerificationClientImpl extends AlarmClientImpl implements
		PaymentVerificationClient {

	public PaymentVerificationClientImpl(AlarmApplication applicationContext,
										 IRequestProcessor requestProcessor,
										 AlarmClient.AlarmClientListener requestListener) {
		super(applicationContext, requestProcessor, requestListener);
	}

	@Override
	public void doGetTermsRequest(int customerId) {
		// Unlike the terms request in the payment-method client, no extra data Bundle goes with
		// this one.
		queueBaseModelRequest(new GetTermsRequest(customerId));
	}

	@Override
	public void doOneTimePayWithAddEditPayMethAndSetAutoPayRequest(int customerId,
                                                                   PaymentMethodInfo paymentMethodInfo,
                                                                   boolean changeAutoPay,
                                                                   boolean autoPayEnabled,
                                                                   String currencyCode,
                                                                   String amountDecimal,
                                                                   boolean useSavedPaymentMethod,
                                                                   boolean saveForFutureUse,
                                                                   Bundle extraData) {
                                                                   
		// Arguments reach the constructor in this order: changeAutoPay, autoPayEnabled, currency
		// code, decimal amount string, whether to use the saved method, and whether to save the
		// new one. Swapping same-typed neighbours would still compile, so keep this order aligned
		// with the request's constructor.
		queueBaseModelRequest(new OneTimePayWithAddEditPayMethAndSetAutoPayRequest(customerId, paymentMethodInfo, 
                                                                                   changeAutoPay,  autoPayEnabled,
                                                                                   currencyCode, amountDecimal,
                                                                                   useSavedPaymentMethod, saveForFutureUse), 
                                                                                    extraData);
	}

	@Override
	public boolean isUpdateRelevant(String responseRequestClass) {

		// A null or unrelated class name returns false.
		return OneTimePayWithAddEditPayMethAndSetAutoPayRequest.class.getCanonicalName().equals(
				responseRequestClass)
				|| GetTermsRequest.class.getCanonicalName().equals(responseRequestClass);

	}
}
