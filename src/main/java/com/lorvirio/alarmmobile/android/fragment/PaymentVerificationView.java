package com.lorvirio.alarmmobile.android.fragment;

import com.lorvirio.alarmmobile.android.presenter.AlarmView;
import com.lorvirio.alarmmobile.android.presenter.billing.PaymentVerificationPresenter;

/**
 * The screen where a payment with the saved method is confirmed.
 */
public interface PaymentVerificationView extends AlarmView<PaymentVerificationPresenter> {

    /**
     * The presenter's control over the pay button.
     */
    void setPayButtonEnabled(boolean enabled);

    /**
     * The server's message is shown as given.
     */
    void showErrorFromServer(String errorMessage);

    /** The payment went through: says so and goes back to the billing summary. */
    void paymentMade();
}
