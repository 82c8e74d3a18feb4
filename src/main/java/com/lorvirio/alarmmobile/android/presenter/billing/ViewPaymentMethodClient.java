package com.lorvirio.alarmmobile.android.presenter.billing;

import com.lorvirio.alarmmobile.android.presenter.AlarmClient;
import com.lorvirio.alarmmobile.android.webservice.response.PaymentMethodInfo;

public interface ViewPaymentMethodClient extends AlarmClient {

    /**
     * The terms are shown before auto pay can be turned on.
     */
    void doGetTermsRequest(int customerId);

    /**
     * Saves the payment method again as it is, with auto pay turned on or off.
     */
    void doSetAutoPayRequest(int customerId, PaymentMethodInfo paymentMethodInfo, boolean isAutoPayEnabled);
}
