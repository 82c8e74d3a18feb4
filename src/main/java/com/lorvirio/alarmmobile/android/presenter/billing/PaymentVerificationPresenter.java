package com.lorvirio.alarmmobile.android.presenter.billing;

import com.lorvirio.alarmmobile.android.fragment.PaymentVerificationView;
import com.lorvirio.alarmmobile.android.presenter.AlarmPresenter;
import com.lorvirio.alarmmobile.android.webservice.response.GetBillingSummaryResponse;

/**
 * The pay button is disabled while a payment is in flight, so one press sends at most one payment.
 */
public interface PaymentVerificationPresenter extends AlarmPresenter<PaymentVerificationView, PaymentVerificationClient> {

    /**
     * Pays the amount once with the saved payment method, leaving the method and AutoPay as they are.
     */
    void payClicked(int customerId, GetBillingSummaryResponse billingSummary, String amount);
}
