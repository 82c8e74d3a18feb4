/*
 * Presenter for a single device whose id onCreateCalled stores; it refreshes the UI through
 * updateUI on start, when polling starts and on every model update.
 */
package com.lorvirio.alarmmobile.android.presenter;

import android.os.Bundle;

import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;

public abstract class BaseDevicePresenterImpl<V extends AlarmView, C extends AlarmClient, I> extends AlarmPresenterImpl<V, C> implements BaseDevicePresenter<V,C> {

    /**
     * Stays 0 until onCreateCalled sets it.
     */
    protected int mDeviceId;

    public BaseDevicePresenterImpl(AlarmApplication alarmApplication) {
        super(alarmApplication);
    }

    @Override
    public void onCreateCalled(int deviceId) {
        mDeviceId = deviceId;
    }

    @Override
    public void onStart() {
        updateUI();
    }

    @Override
    public void onPollingStarted(Bundle extras) {
        updateUI();
    }

    @Override
    public <T extends BaseResponse> void onUpdate(T response, Bundle extras) {
        // Refreshes whatever response arrived.
        updateUI();
    }

    protected abstract I getDialogItem();

    protected abstract void updateUI();

}
