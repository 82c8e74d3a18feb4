/*
 * Declares the requests for adding or editing a payment method together with its AutoPay setting,
 * and for fetching the terms. Each call takes a Bundle of extras from the caller.
 */
package com.lorvirio.alarmmobile.android.presenter.billing;

import android.os.Bundle;

import com.lorvirio.alarmmobile.android.presenter.AlarmClient;
import com.lorvirio.alarmmobile.android.webservice.response.PaymentMethodInfo;

public interface AddEditPaymentMethodWithSetAutoPayClient extends AlarmClient {

    void doGetTermsRequest(int customerId, Bundle extraData);

    /**
     * isPayNowChecked chooses whether a payment is made with the method. The presenter shown
     * always passes false, so only the method and AutoPay are saved.
     */
    void doAddEditPaymentMethodWithSetAutoPayRequest(int customerId,
                                                     PaymentMethodInfo newPaymentMethodInfo,
                                                     boolean isPayNowChecked,
                                                     boolean isAutoPayEnabled,
                                                     Bundle extraData);
}
