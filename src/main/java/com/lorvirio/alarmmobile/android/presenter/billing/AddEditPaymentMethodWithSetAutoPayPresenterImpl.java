/*
 * Drives the add/edit payment method screen. saveClicked sends one save request through the
 * client, and either a billing-update reply or a lost connection ends it. The inherited processing
 * flag is the shared state: it is set before sending and cleared on either ending. While it is
 * set, further saves return at once, so a double tap sends a single request.
 */
package com.lorvirio.alarmmobile.android.presenter.billing;

import android.os.Bundle;

import com.lorvirio.alarmmobile.android.fragment.AddEditPaymentMethodWithSetAutoPayView;
import com.lorvirio.alarmmobile.android.presenter.AlarmPresenterImpl;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;
import com.lorvirio.alarmmobile.android.webservice.request.BaseTokenRequest;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;
import com.lorvirio.alarmmobile.android.webservice.response.BillingUpdateResponse;
import com.lorvirio.alarmmobile.android.webservice.response.PaymentMethodInfo;

/**
 * Sends the payment method entered; the service checks it and says why when it refuses it.
 */
public class AddEditPaymentMethodWithSetAutoPayPresenterImpl
        extends AlarmPresenterImpl<AddEditPaymentMethodWithSetAutoPayView, AddEditPaymentMethodWithSetAutoPayClient>
        implements AddEditPaymentMethodWithSetAutoPayPresenter {

    public AddEditPaymentMethodWithSetAutoPayPresenterImpl(AlarmApplication alarmApplication) {
        super(alarmApplication);
    }

    @Override
    protected AddEditPaymentMethodWithSetAutoPayClient createClient() {
        // The presenter itself is passed as the listener, so the client's results arrive in
        // onUpdate and onNoConnection below.
        return new AddEditPaymentMethodWithSetAutoPayClientImpl(mAlarmApplication, mAlarmApplication.getRequestProcessor(), this);
    }

    @Override
    public void saveClicked(int customerId, PaymentMethodInfo paymentMethodInfo, boolean isAutoPayEnabled) {
        if (isProcessingRequest()) {
            return;
        }
        setProcessingRequest(true);
        if (getView() != null) {
            getView().setSaveButtonEnabled(false);
        }
        // Pay now is fixed to false, so nothing is charged. A fresh empty Bundle serves as the
        // extras.
        getClient().doAddEditPaymentMethodWithSetAutoPayRequest(customerId, paymentMethodInfo, false, isAutoPayEnabled, new Bundle());
    }

    @Override
    public <T extends BaseResponse> void onUpdate(T response, Bundle extras) {
        // Any other response type, such as terms, leaves the flag set and the save button
        // disabled.
        if (!(response instanceof BillingUpdateResponse)) {
            return;
        }
        setProcessingRequest(false);
        // The flag is cleared before this check, so a reply that lands while the view is detached
        // still lets the next save through.
        if (getView() == null) {
            return;
        }
        getView().setSaveButtonEnabled(true);
        if (response.isSuccess()) {
            getView().paymentMethodSaved();
        } else {
            getView().showErrorFromServer(((BillingUpdateResponse) response).getErrorMessage());
        }
    }

    @Override
    public <T extends BaseTokenRequest> void onNoConnection(T request) {
        setProcessingRequest(false);
        if (getView() != null) {
            getView().setSaveButtonEnabled(true);
        }
        super.onNoConnection(request);
    }
}
