/*
 * Presenter of the payment amount screen. Its client type is AlarmNoClient, so it sends no
 * requests of its own and only reacts to amount choices and the continue button.
 */
package com.lorvirio.alarmmobile.android.presenter.billing;

import com.lorvirio.alarmmobile.android.fragment.PaymentAmountView;
import com.lorvirio.alarmmobile.android.presenter.AlarmNoClient;
import com.lorvirio.alarmmobile.android.presenter.AlarmPresenter;

public interface PaymentAmountPresenter extends AlarmPresenter<PaymentAmountView, AlarmNoClient> {

    void updatePaymentAmountView();

    void continueButtonClicked();

    void balanceDueSelected();

    void pastDueSelected();

    void totalSelected();

    void otherAmountSelected();
}
