package com.lorvirio.alarmmobile.android.fragment;

import com.lorvirio.alarmmobile.android.presenter.AlarmView;
import com.lorvirio.alarmmobile.android.presenter.billing.BillingSummaryPresenter;

/**
 * View of the billing summary: the balance due or past due, the payment method and auto pay
 * cards, and the errors.
 */
public interface BillingSummaryView extends AlarmView<BillingSummaryPresenter> {

    /**
     * Shows the server's own message. showLocalError shows a fixed string.
     */
    void showErrorFromServer(String errorMessage);

    void showLocalError();

    /**
     * Amounts and dates arrive as display strings and are placed into string resources unchanged.
     */
    void displayBalancePastDue(String amountPastDue, String pastDueDate);

    void displayBalanceDue(String nextPaymentAmount, String nextPaymentDate);

    /**
     * The three card methods each set both payment cards' visibility.
     */
    void hideEditPaymentMethodCards();

    void showPaymentSettingsCard();

    void displayBankAccountInfo(String nickname, String maskedAccountNumber);

    void displayCreditCardInfo(String nickname, String maskedCardNumber);

    void displayAutoPayOn(String nextAutoPayDate);

    void displayAutoPayOff(String nextPaymentDate);

    void showNoPaymentMethodCard();

    void showCardViews();

    void dismissProgressIndicator();
}
