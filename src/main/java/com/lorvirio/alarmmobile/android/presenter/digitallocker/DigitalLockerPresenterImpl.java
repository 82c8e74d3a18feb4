/*
 * Loads the locker through its client and turns the reply into one of three view states: failed,
 * empty, or the list of items. It holds no state of its own, and each reply is shown as it
 * arrives.
 */
package com.lorvirio.alarmmobile.android.presenter.digitallocker;

import android.os.Bundle;

import com.lorvirio.alarmmobile.android.presenter.AlarmPresenterImpl;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;
import com.lorvirio.alarmmobile.android.webservice.response.GetDigitalLockerResponse;

/**
 * Shows the locker's items as the service sends them.
 */
public class DigitalLockerPresenterImpl extends AlarmPresenterImpl<DigitalLockerView, DigitalLockerClient>
        implements DigitalLockerPresenter {

    public DigitalLockerPresenterImpl(AlarmApplication alarmApplication) {
        super(alarmApplication);
    }

    @Override
    protected DigitalLockerClient createClient() {
        return new DigitalLockerClientImpl(mAlarmApplication, mAlarmApplication.getRequestProcessor(), this);
    }

    @Override
    public void loadItems(int customerId) {
        getClient().requestItems(customerId);
    }

    @Override
    public <T extends BaseResponse> void onUpdate(T response, Bundle extras) {
        // A reply that comes while no view is attached is dropped rather than kept, so a view
        // attached later needs another loadItems call.
        if (!(response instanceof GetDigitalLockerResponse) || getView() == null) {
            return;
        }
        GetDigitalLockerResponse locker = (GetDigitalLockerResponse) response;
        if (!locker.isSuccess()) {
            getView().showLoadFailed();
        } else if (locker.getItems().isEmpty()) {
            getView().showEmpty();
        } else {
            getView().showItems(locker.getItems());
        }
    }
}
