/*
 * Client for the view payment method screen. Both calls wrap their arguments in a request and hand
 * it to queueBaseModelRequest of the base client. isUpdateRelevant accepts only results whose
 * request class name matches one of these two requests, so results of requests sent for other
 * screens are filtered out here.
 */
package com.lorvirio.alarmmobile.android.presenter.billing;

import com.lorvirio.alarmmobile.android.presenter.AlarmClient;
import com.lorvirio.alarmmobile.android.presenter.AlarmClientImpl;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;
import com.lorvirio.alarmmobile.android.webservice.request.AddEditPaymentMethodWithSetAutoPayRequest;
import com.lorvirio.alarmmobile.android.webservice.request.GetTermsRequest;
import com.lorvirio.alarmmobile.android.webservice.response.PaymentMethodInfo;
import com.lorvirio.alarmmobile.corewebservice.client.IRequestProcessor;

/**
 * Client for the view payment method screen; it issues the terms request and the auto pay change.
 */
public class ViewPaymentMethodClientImpl extends AlarmClientImpl implements ViewPaymentMethodClient {

    public ViewPaymentMethodClientImpl(AlarmApplication alarmApplication,
                                       IRequestProcessor requestProcessor,
                                       AlarmClient.AlarmClientListener requestListener) {
        super(alarmApplication, requestProcessor, requestListener);
    }

    @Override
    public void doGetTermsRequest(int customerId) {
        queueBaseModelRequest(new GetTermsRequest(customerId));
    }

    @Override
    public void doSetAutoPayRequest(int customerId, PaymentMethodInfo paymentMethodInfo, boolean isAutoPayEnabled) {
        // No payment is made with the change, only auto pay is switched.
        queueBaseModelRequest(new AddEditPaymentMethodWithSetAutoPayRequest(customerId, paymentMethodInfo, false, isAutoPayEnabled));
    }

    @Override
    public boolean isUpdateRelevant(String responseRequestClass) {
        // Canonical class names are compared, so a null name, or a subclass of either request, is
        // not treated as relevant.
        return GetTermsRequest.class.getCanonicalName().equals(responseRequestClass)
                || AddEditPaymentMethodWithSetAutoPayRequest.class.getCanonicalName().equals(responseRequestClass);
    }
}
