/*
 * Drives the payment confirmation screen. payClicked sends one payment request, and either a
 * billing-update reply or a lost connection ends it. The inherited processing flag is set before
 * sending and cleared on either ending. While it is set, pay taps return at once and the pay
 * button stays disabled, so one tap yields one payment request.
 */
package com.lorvirio.alarmmobile.android.presenter.billing;

import android.os.Bundle;

import com.lorvirio.alarmmobile.android.fragment.PaymentVerificationView;
import com.lorvirio.alarmmobile.android.presenter.AlarmPresenterImpl;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;
import com.lorvirio.alarmmobile.android.webservice.request.BaseTokenRequest;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;
import com.lorvirio.alarmmobile.android.webservice.response.BillingUpdateResponse;
import com.lorvirio.alarmmobile.android.webservice.response.GetBillingSummaryResponse;

/**
 * Sends a one-time payment of the chosen amount with the saved method; the service's refusal is
 * shown as it words it.
 */
public class PaymentVerificationPresenterImpl
        extends AlarmPresenterImpl<PaymentVerificationView, PaymentVerificationClient>
        implements PaymentVerificationPresenter {

    public PaymentVerificationPresenterImpl(AlarmApplication alarmApplication) {
        super(alarmApplication);
    }

    @Override
    protected PaymentVerificationClient createClient() {
        return new PaymentVerificationClientImpl(mAlarmApplication, mAlarmApplication.getRequestProcessor(), this);
    }

    @Override
    public void payClicked(int customerId, GetBillingSummaryResponse billingSummary, String amount) {
        if (isProcessingRequest()) {
            return;
        }
        setProcessingRequest(true);
        if (getView() != null) {
            getView().setPayButtonEnabled(false);
        }
        // The method is null and useSavedPaymentMethod is true, so the saved method pays.
        // changeAutoPay and saveForFutureUse are false, and the summary's own AutoPay value and
        // currency are passed; for example, a summary with AutoPay on sends autoPayEnabled true.
        // billingSummary must not be null.
        getClient().doOneTimePayWithAddEditPayMethAndSetAutoPayRequest(customerId, null, false,
                billingSummary.isAutoPayEnabled(), billingSummary.getCurrencyCode(), amount, true, false, new Bundle());
    }

    @Override
    public <T extends BaseResponse> void onUpdate(T response, Bundle extras) {
        // Terms and other responses are ignored and leave the request pending.
        if (!(response instanceof BillingUpdateResponse)) {
            return;
        }
        // The flag is cleared even without a view, so the next pay tap is accepted once the screen
        // returns.
        setProcessingRequest(false);
        if (getView() == null) {
            return;
        }
        getView().setPayButtonEnabled(true);
        if (response.isSuccess()) {
            getView().paymentMade();
        } else {
            getView().showErrorFromServer(((BillingUpdateResponse) response).getErrorMessage());
        }
    }

    @Override
    public <T extends BaseTokenRequest> void onNoConnection(T request) {
        setProcessingRequest(false);
        if (getView() != null) {
            getView().setPayButtonEnabled(true);
        }
        super.onNoConnection(request);
    }
}
