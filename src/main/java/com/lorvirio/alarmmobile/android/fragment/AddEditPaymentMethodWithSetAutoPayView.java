package com.lorvirio.alarmmobile.android.fragment;

import com.lorvirio.alarmmobile.android.presenter.AlarmView;
import com.lorvirio.alarmmobile.android.presenter.billing.AddEditPaymentMethodWithSetAutoPayPresenter;

/**
 * The screen where a credit card is entered and saved as the payment method.
 */
public interface AddEditPaymentMethodWithSetAutoPayView extends AlarmView<AddEditPaymentMethodWithSetAutoPayPresenter> {

    /**
     * Called by the presenter to turn the save button on or off.
     */
    void setSaveButtonEnabled(boolean enabled);

    /**
     * Shows the server's message as given, in a long toast.
     */
    void showErrorFromServer(String errorMessage);

    /** The method was saved: says so and goes back. */
    void paymentMethodSaved();
}
