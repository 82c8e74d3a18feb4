/*
 * Fills the payment amount screen from the billing summary the view already holds, then turns the
 * user's radio choice into an amount to pay. updatePaymentAmountView shows the due, past-due and
 * total figures with their dates and preselects a choice. The selection callbacks enable or
 * disable Continue as the choice changes. continueButtonClicked validates the chosen amount and
 * opens one of two payment-type screens. The presenter creates an AlarmNoClientImpl and makes no
 * requests itself.
 */
package com.lorvirio.alarmmobile.android.presenter.billing;

import android.content.Context;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.fragment.PaymentAmountView;
import com.lorvirio.alarmmobile.android.presenter.AlarmNoClient;
import com.lorvirio.alarmmobile.android.presenter.AlarmNoClientImpl;
import com.lorvirio.alarmmobile.android.presenter.AlarmPresenterImpl;
import com.lorvirio.alarmmobile.android.util.BillingUtils;
import com.lorvirio.alarmmobile.android.util.StringUtils;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;
import com.lorvirio.alarmmobile.android.webservice.response.GetBillingSummaryResponse;

import java.util.Locale;

public class PaymentAmountPresenterImpl extends AlarmPresenterImpl<PaymentAmountView, AlarmNoClient> implements PaymentAmountPresenter {

    public PaymentAmountPresenterImpl(AlarmApplication applicationContext) {
        super(applicationContext);
    }

    @Override
    protected AlarmNoClient createClient() {
        return new AlarmNoClientImpl(mAlarmApplication, mAlarmApplication.getRequestProcessor(), this);
    }

    @Override
    public void updatePaymentAmountView() {
        try {
            // All figures come from the summary held by the view.
            GetBillingSummaryResponse account = getView().getBillingSummary();
            Context context = getView().getViewContext();
            Locale viewLocale = getView().getViewLocale();

            getView().displayBalanceDue(getMediumDateFormat(context, account.getParsedNextPaymentDueDate().getTime()), account.getFormattedNextPaymentAmount(viewLocale));
            getView().displayPastDue(getMediumDateFormat(context, account.getParsedPastDueDate().getTime()), account.getFormattedAmountPastDue(viewLocale));
            getView().displayTotal(getMediumDateFormat(context, account.getParsedDueDate().getTime()), account.getFormattedTotalAccountBalance(viewLocale));
            // The currency symbol for the free-entry field comes from the view locale and the
            // account's currency code.
            getView().displayOtherAmountCurrencySymbol(BillingUtils.getSymbol(viewLocale, account.getCurrencyCode()));

            boolean isBalancePastDue = BillingUtils.isAmountGreaterThanZero(account.getAmountPastDue());
            boolean isNextPaymentDue = BillingUtils.isAmountGreaterThanZero(account.getNextPaymentAmount());

            // Preselection order is past due, then next payment, then other amount. With past due
            // "0.00" and next payment "25.00", the balance-due option is checked. With both not
            // greater than zero, the user must type an amount.
            if (isBalancePastDue) {
                getView().showPastDueAlert();
                getView().setPastDueRadioButton(true);
            } else if (isNextPaymentDue) {
                getView().setBalanceDueRadioButton(true);
            } else { // default to other amount if there's no balance
                getView().setOtherAmountRadioButton(true);
            }

        } catch (Exception e) {
            // Any exception while formatting or displaying shows a local error, and every step
            // after the failing one is skipped.
            getView().showLocalError();
        }
    }

    @Override
    public void continueButtonClicked() {
        GetBillingSummaryResponse account = getView().getBillingSummary();
        // Stays empty if no option is checked.
        String amountToPay = "";
        boolean selectedOtherAmountFromUI = false;

        // The checks run in this order, so if more than one option reports checked, the earliest
        // one wins.
        if (getView().isBalanceDueChecked()) {
            amountToPay = account.getNextPaymentAmount();
        } else if (getView().isPastDueChecked()) {
            amountToPay = account.getAmountPastDue();
        } else if (getView().isTotalChecked()) {
            amountToPay = account.getTotalAccountBalance();
        } else if (getView().isOtherAmountChecked()) {
            amountToPay = getView().getOtherAmount();
            selectedOtherAmountFromUI = true;
        }

        // An account with a saved payment method goes to the payment type screen, and any other
        // account goes to the other payment type screen. Both receive the chosen amount string as
        // is.
        if (isAmountValid(amountToPay)) {
            if (account.hasSavedPaymentMethod()) {
                getView().startPaymentTypeView(account, amountToPay);
            }else{
                getView().startOtherPaymentTypeView(account, amountToPay);
            }
        } else if (selectedOtherAmountFromUI) {
            getView().showToastMessage(getView().getViewContext().getString(R.string.billing_invalid_amount_message));
        }
    }

    @Override
    public void balanceDueSelected() {
        GetBillingSummaryResponse account = getView().getBillingSummary();
        disableContinueButtonIfInvalidAmount(account.getNextPaymentAmount());
    }

    @Override
    public void pastDueSelected() {
        GetBillingSummaryResponse account = getView().getBillingSummary();
        disableContinueButtonIfInvalidAmount(account.getAmountPastDue());
    }

    @Override
    public void totalSelected() {
        GetBillingSummaryResponse account = getView().getBillingSummary();
        disableContinueButtonIfInvalidAmount(account.getTotalAccountBalance());
    }

    @Override
    public void otherAmountSelected() {
        // Typed amounts are not checked until Continue is pressed.
        getView().setContinueButtonEnabled(true);
    }

    private void disableContinueButtonIfInvalidAmount(String amount) {
        // Continue is enabled exactly when the amount is greater than zero.
        getView().setContinueButtonEnabled(isAmountValid(amount));
    }

    private String getMediumDateFormat(Context context, long time) {
        return StringUtils.getMediumDateFormat(context, time);
    }

    private boolean isAmountValid(String amount) {
        return BillingUtils.isAmountGreaterThanZero(amount);
    }
}
