/*
 * Declares the calls for the payment confirmation step. One fetches the terms, and another sends a
 * single request that can pay once, add or edit the method and set AutoPay together.
 */
package com.lorvirio.alarmmobile.android.presenter.billing;

import android.os.Bundle;

import com.lorvirio.alarmmobile.android.presenter.AlarmClient;
import com.lorvirio.alarmmobile.android.webservice.response.PaymentMethodInfo;

public interface PaymentVerificationClient extends AlarmClient {

    void doGetTermsRequest(int customerId);

    /**
     * The shown caller passes a null paymentMethodInfo with useSavedPaymentMethod true. It passes
     * changeAutoPay false with autoPayEnabled set to the current value, so the saved method pays
     * and AutoPay keeps its value.
     */
    void doOneTimePayWithAddEditPayMethAndSetAutoPayRequest(int customerId,
                                                           PaymentMethodInfo paymentMethodInfo,
                                                           boolean changeAutoPay,
                                                           boolean autoPayEnabled,
                                                           String currencyCode,
                                                           String amountDecimal,
                                                           boolean useSavedPaymentMethod,
                                                           boolean saveForFutureUse,
                                                           Bundle extraData);
}
