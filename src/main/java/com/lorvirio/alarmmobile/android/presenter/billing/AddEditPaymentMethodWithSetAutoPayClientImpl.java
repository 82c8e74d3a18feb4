/*
 * Queues two kinds of billing requests for a payment-method screen: a terms fetch, and a combined
 * request that adds or edits a payment method and sets auto-pay. Both request methods build a new
 * request and hand it, with the caller's Bundle, to queueBaseModelRequest. isUpdateRelevant tells
 * the base client which finished responses belong here by matching the response's request class
 * name against exactly those two request types.
 */
package com.lorvirio.alarmmobile.android.presenter.billing;

import android.os.Bundle;

import com.lorvirio.alarmmobile.android.presenter.AlarmClient;
import com.lorvirio.alarmmobile.android.presenter.AlarmClientImpl;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;
import com.lorvirio.alarmmobile.android.webservice.request.AddEditPaymentMethodWithSetAutoPayRequest;
import com.lorvirio.alarmmobile.android.webservice.request.GetTermsRequest;
import com.lorvirio.alarmmobile.android.webservice.response.PaymentMethodInfo;
import com.lorvirio.alarmmobile.corewebservice.client.IRequestProcessor;

public class AddEditPaymentMethodWithSetAutoPayClientImpl
        extends AlarmClientImpl
        implements AddEditPaymentMethodWithSetAutoPayClient {

    public AddEditPaymentMethodWithSetAutoPayClientImpl(AlarmApplication presenter,
                                                        IRequestProcessor requestProcessor,
                                                        AlarmClient.AlarmClientListener requestListener) {
        super(presenter, requestProcessor, requestListener);
    }

    @Override
    public void doGetTermsRequest(int customerId, Bundle extraData) {
        queueBaseModelRequest(new GetTermsRequest(customerId),
                extraData);
    }

    @Override
    public void doAddEditPaymentMethodWithSetAutoPayRequest(int customerId,
                                                            PaymentMethodInfo newPaymentMethodInfo,
                                                            boolean isPayNowChecked,
                                                            boolean isAutoPayEnabled,
                                                            Bundle extraData) {
        // The pay-now flag and the auto-pay flag travel inside the same request as the payment
        // method, so one call carries all three.
        queueBaseModelRequest(new AddEditPaymentMethodWithSetAutoPayRequest(customerId,
                newPaymentMethodInfo, isPayNowChecked,isAutoPayEnabled), extraData);
    }

    @Override
    public boolean isUpdateRelevant(String responseRequestClass) {
        // Matching is by canonical class name string, so null or any other name yields false.
        // Renaming or moving either request class changes the string that must match.
        return (AddEditPaymentMethodWithSetAutoPayRequest.class.getCanonicalName().equals(responseRequestClass)) ||
                GetTermsRequest.class.getCanonicalName().equals(responseRequestClass);
    }
}
