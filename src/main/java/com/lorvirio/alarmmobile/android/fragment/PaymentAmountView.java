/*
 * Lets a PaymentAmountPresenter read the screen's billing summary and selections, and drive its
 * labels, radio buttons, continue button and navigation, without touching Android views.
 */
package com.lorvirio.alarmmobile.android.fragment;

import com.lorvirio.alarmmobile.android.presenter.AlarmView;
import com.lorvirio.alarmmobile.android.presenter.billing.PaymentAmountPresenter;
import com.lorvirio.alarmmobile.android.webservice.response.GetBillingSummaryResponse;

/**
 * View of the payment amount choice: balance due, past due, total or another amount.
 */
public interface PaymentAmountView extends AlarmView<PaymentAmountPresenter> {

    /**
     * The summary the screen was opened with, from which the presenter takes the amounts and dates
     * to show.
     */
    GetBillingSummaryResponse getBillingSummary();

    void displayBalanceDue(String dueDate, String amount);

    void displayPastDue(String pastDueDate, String amount);

    void displayTotal(String dueDate, String amount);

    void displayOtherAmountCurrencySymbol(String currencySymbol);

    void showPastDueAlert();

    void setBalanceDueRadioButton(boolean checked);

    void setPastDueRadioButton(boolean checked);

    void setOtherAmountRadioButton(boolean checked);

    boolean isBalanceDueChecked();

    boolean isPastDueChecked();

    boolean isTotalChecked();

    boolean isOtherAmountChecked();

    /**
     * The amount as typed, neither parsed nor checked.
     */
    String getOtherAmount();

    void setContinueButtonEnabled(boolean enabled);

    /**
     * Both start methods receive the summary and the chosen amount as a string.
     */
    void startPaymentTypeView(GetBillingSummaryResponse billingSummary, String amountToPay);

    void startOtherPaymentTypeView(GetBillingSummaryResponse billingSummary, String amountToPay);

    void showLocalError();

    void showToastMessage(String message);
}
