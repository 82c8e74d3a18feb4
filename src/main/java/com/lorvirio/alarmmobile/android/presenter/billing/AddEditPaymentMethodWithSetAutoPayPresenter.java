package com.lorvirio.alarmmobile.android.presenter.billing;

import com.lorvirio.alarmmobile.android.fragment.AddEditPaymentMethodWithSetAutoPayView;
import com.lorvirio.alarmmobile.android.presenter.AlarmPresenter;
import com.lorvirio.alarmmobile.android.webservice.response.PaymentMethodInfo;

/**
 * The save button is disabled while a save is in flight and enabled again when its answer or a
 * no-connection arrives.
 */
public interface AddEditPaymentMethodWithSetAutoPayPresenter
        extends AlarmPresenter<AddEditPaymentMethodWithSetAutoPayView, AddEditPaymentMethodWithSetAutoPayClient> {

    /**
     * Saves the method, keeping AutoPay as it is; no payment is made with it.
     */
    void saveClicked(int customerId, PaymentMethodInfo paymentMethodInfo, boolean isAutoPayEnabled);
}
