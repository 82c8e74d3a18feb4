package com.lorvirio.alarmmobile.android.presenter.billing;

import com.lorvirio.alarmmobile.android.fragment.ViewPaymentMethodView;
import com.lorvirio.alarmmobile.android.presenter.AlarmPresenter;

public interface ViewPaymentMethodPresenter extends AlarmPresenter<ViewPaymentMethodView, ViewPaymentMethodClient> {

    /**
     * Shows the saved payment method and the auto pay state.
     */
    void updatePaymentMethodView();

    /**
     * The auto pay switch was pressed while showing isChecked.
     *
     * @return true when the press is consumed, so the switch does not toggle by itself
     */
    boolean autoPaySwitchTouched(int customerId, boolean isChecked);

    /**
     * Sends auto pay on; the terms dialog is shown only after the user turns the switch on.
     */
    void termsDialogAcceptClicked(int customerId);

    /**
     * Puts the switch back to the last accepted state; no request is sent.
     */
    void termsDialogCancelClicked();

    void editMenuButtonClicked();

    /**
     * @return true when the back press was consumed
     */
    boolean handleBackButton();
}
