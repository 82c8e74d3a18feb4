/*
 * Declares what the payment method presenter can do to its screen: read the billing summary, show
 * bank account or credit card details, drive the auto pay switch, show terms, progress and server
 * errors, and move on to editing.
 */
package com.lorvirio.alarmmobile.android.fragment;

import com.lorvirio.alarmmobile.android.presenter.AlarmView;
import com.lorvirio.alarmmobile.android.presenter.billing.ViewPaymentMethodPresenter;
import com.lorvirio.alarmmobile.android.webservice.response.GetBillingSummaryResponse;

/**
 * The screen that shows the saved payment method and its auto pay switch.
 */
public interface ViewPaymentMethodView extends AlarmView<ViewPaymentMethodPresenter> {

    GetBillingSummaryResponse getBillingSummaryResponse();

    void displayBankAccountInfo(String nicknameText, String accountNumberText);

    void displayCreditCardInfo(String nicknameText, String accountNumberText, String nameOnCreditcardText, String expDateText);

    void setAutoPaySwitchEnabled(boolean enable);

    void setAutoPaySwitchChecked(boolean checked);

    /**
     * Closed again by dismissAutoPayProgressDialog.
     */
    void showAutoPayProgressDialog();

    void showTermsAndConditionsDialog(String termsAndConditionsText);

    void dismissAutoPayProgressDialog();

    void showErrorFromServer(String errorText);

    /**
     * Opens the edit payment method screen.
     */
    void startNextView();
}
