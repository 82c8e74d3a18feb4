package com.lorvirio.alarmmobile.android.presenter.billing;

import android.os.Bundle;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.fragment.ViewPaymentMethodView;
import com.lorvirio.alarmmobile.android.presenter.AlarmPresenterImpl;
import com.lorvirio.alarmmobile.android.util.BillingUtils;
import com.lorvirio.alarmmobile.android.util.ModelManager;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;
import com.lorvirio.alarmmobile.android.webservice.request.AddEditPaymentMethodWithSetAutoPayRequest;
import com.lorvirio.alarmmobile.android.webservice.request.BaseTokenRequest;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;
import com.lorvirio.alarmmobile.android.webservice.response.GetBillingSummaryResponse;
import com.lorvirio.alarmmobile.android.webservice.response.GetTermsResponse;
import com.lorvirio.alarmmobile.android.webservice.response.PaymentMethodInfo;

/**
 * Shows the payment method of the billing summary the view was opened with, and switches auto pay.
 * Turning auto pay on needs the terms to be accepted first; turning it off is sent at once. The
 * switch shows the state the server last accepted.
 */
public class ViewPaymentMethodPresenterImpl
        extends AlarmPresenterImpl<ViewPaymentMethodView, ViewPaymentMethodClient>
        implements ViewPaymentMethodPresenter {

    /**
     * Null until the view is first shown, then taken from the summary; it follows the changes the
     * server accepted, since the summary the view holds is not reloaded.
     */
    private Boolean mAutoPayEnabled;
    /**
     * Value of the change in flight; copied to mAutoPayEnabled only when the server accepts it.
     */
    private boolean mRequestedAutoPayEnabled;

    public ViewPaymentMethodPresenterImpl(AlarmApplication alarmApplication) {
        super(alarmApplication);
    }

    @Override
    protected ViewPaymentMethodClient createClient() {
        return new ViewPaymentMethodClientImpl(mAlarmApplication, mAlarmApplication.getRequestProcessor(), this);
    }

    @Override
    public void updatePaymentMethodView() {
        if (getView() == null) {
            return;
        }
        GetBillingSummaryResponse summary = getView().getBillingSummaryResponse();
        if (summary == null) {
            return;
        }
        // Set once only, so a later call with an older summary does not undo a change the server
        // accepted.
        if (mAutoPayEnabled == null) {
            mAutoPayEnabled = summary.isAutoPayEnabled();
        }

        PaymentMethodInfo paymentMethodInfo = summary.getPaymentMethodInfo();
        if (paymentMethodInfo != null) {
            // Types other than 0 and 1 show no method details, but the switch is still set below.
            switch (paymentMethodInfo.getPaymentMethodType()) {
                case 0: // bank account
                    getView().displayBankAccountInfo(paymentMethodInfo.getNickname(),
                            maskNumber(paymentMethodInfo.getAchAccountNumber()));
                    break;
                case 1: // credit card
                    getView().displayCreditCardInfo(paymentMethodInfo.getNickname(),
                            maskNumber(paymentMethodInfo.getCreditCardNumber()),
                            paymentMethodInfo.getNameOnCreditCard(),
                            paymentMethodInfo.getCreditCardExpirationDate());
                    break;
                default:
                    break;
            }
        }

        getView().setAutoPaySwitchChecked(mAutoPayEnabled);
        // Stays disabled if the view comes back while a change is in flight.
        getView().setAutoPaySwitchEnabled(!isProcessingRequest());
    }

    @Override
    public boolean autoPaySwitchTouched(int customerId, boolean isChecked) {
        // While a change is in flight further presses are swallowed.
        if (isProcessingRequest() || getView() == null) {
            return true;
        }

        // isChecked is the state before the press: on means the user is turning auto pay off,
        // which is sent with no terms.
        if (isChecked) {
            setAutoPay(customerId, false);
        } else {
            // The terms come back in onUpdate and are shown for the user to accept.
            startProcessing();
            getClient().doGetTermsRequest(customerId);
        }
        // The press is always consumed; the switch moves only through setAutoPaySwitchChecked once
        // the outcome is known.
        return true;
    }

    @Override
    public void termsDialogAcceptClicked(int customerId) {
        // Reached from the terms dialog, after the terms request has finished and cleared the
        // in-flight flag.
        setAutoPay(customerId, true);
    }

    @Override
    public void termsDialogCancelClicked() {
        if (getView() != null) {
            // Nothing was sent, so the switch goes back to the accepted state.
            getView().setAutoPaySwitchChecked(isAutoPayEnabled());
        }
    }

    @Override
    public void editMenuButtonClicked() {
        if (getView() != null) {
            getView().startNextView();
        }
    }

    @Override
    public boolean handleBackButton() {
        // Nothing of the screen's own to close; the activity goes back.
        return false;
    }

    @Override
    public <T extends BaseResponse> void onUpdate(T response, Bundle extras) {
        // Terms are told apart by response type; the auto pay answer by the request class named in
        // extras.
        if (response instanceof GetTermsResponse) {
            // Cleared even without a view, so a later switch press is not swallowed.
            finishProcessing();
            if (getView() != null) {
                if (response.isSuccess()) {
                    getView().showTermsAndConditionsDialog(((GetTermsResponse) response).getTermsAndConditionsText());
                } else {
                    showError();
                }
            }
        } else if (extras != null && AddEditPaymentMethodWithSetAutoPayRequest.class.getCanonicalName()
                .equals(extras.getString(ModelManager.REQUEST_CLASS_KEY))) {
            // Cleared on success and failure alike, so the switch can be pressed again.
            finishProcessing();
            if (response.isSuccess()) {
                // Only an accepted change moves the shown state; on failure the switch returns to
                // the old one below.
                mAutoPayEnabled = mRequestedAutoPayEnabled;
                // The edit screen is opened with the summary the view holds, so it follows too:
                // a method saved there then keeps AutoPay as the server has it.
                if (getView() != null && getView().getBillingSummaryResponse() != null) {
                    getView().getBillingSummaryResponse().setAutoPayEnabled(mAutoPayEnabled);
                }
            } else {
                showError();
            }
            if (getView() != null) {
                // Runs on both outcomes, so the switch always ends on the state the server last
                // accepted.
                getView().setAutoPaySwitchChecked(isAutoPayEnabled());
            }
        }
    }

    @Override
    public <T extends BaseTokenRequest> void onNoConnection(T request) {
        // The change was not made, so the switch goes back to the accepted state.
        if (isProcessingRequest()) {
            finishProcessing();
            if (getView() != null) {
                getView().setAutoPaySwitchChecked(isAutoPayEnabled());
            }
        }
        super.onNoConnection(request);
    }

    private void setAutoPay(int customerId, boolean autoPayEnabled) {
        GetBillingSummaryResponse summary = getView().getBillingSummaryResponse();
        // Without a summary there is no payment method to resend, so nothing is sent and the
        // switch is left as it is.
        if (summary == null) {
            return;
        }
        // Kept for onUpdate, which applies it only when the server accepts.
        mRequestedAutoPayEnabled = autoPayEnabled;
        startProcessing();
        getClient().doSetAutoPayRequest(customerId, summary.getPaymentMethodInfo(), autoPayEnabled);
    }

    private void startProcessing() {
        // Switch presses are swallowed until finishProcessing.
        setProcessingRequest(true);
        if (getView() != null) {
            getView().setAutoPaySwitchEnabled(false);
            getView().showAutoPayProgressDialog();
        }
    }

    private void finishProcessing() {
        setProcessingRequest(false);
        if (getView() != null) {
            getView().dismissAutoPayProgressDialog();
            getView().setAutoPaySwitchEnabled(true);
        }
    }

    private void showError() {
        if (getView() != null) {
            // The same local text is used for a failed terms request and a failed auto pay change.
            getView().showErrorFromServer(getView().getViewContext().getString(R.string.billing_auto_pay_update_failed));
        }
    }

    private boolean isAutoPayEnabled() {
        // False while nothing has been read from the summary yet.
        return mAutoPayEnabled != null && mAutoPayEnabled;
    }

    private String maskNumber(String number) {
        return BillingUtils.maskNumber(number, false);
    }
}
