/*
 * Shared presenter for the gallery and uploads screens. Starting, refreshing and applying the
 * filter all lead to requestEvents, which reads the stored time frame and asks the subclass's
 * client for the selected customer's image events. onUpdate then gives each event history answer
 * to the subclass's buildItems and shows the resulting rows.
 */
package com.lorvirio.alarmmobile.android.feature.imagesensor.presenter;

import android.os.Bundle;

import com.lorvirio.alarmmobile.android.AlarmMobile;
import com.lorvirio.alarmmobile.android.feature.imagesensor.businessobject.ImageFilter;
import com.lorvirio.alarmmobile.android.feature.imagesensor.client.BaseImageSensorClient;
import com.lorvirio.alarmmobile.android.feature.imagesensor.ui.fragment.ImageSensorEventsView;
import com.lorvirio.alarmmobile.android.feature.imagesensor.util.ImageSensorUtils;
import com.lorvirio.alarmmobile.android.feature.imagesensor.webservice.response.ImageSensorEventHistoryResponse;
import com.lorvirio.alarmmobile.android.presenter.AlarmPresenterImpl;
import com.lorvirio.alarmmobile.android.view.BaseEventHistoryAdapterItem;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;
import com.lorvirio.alarmmobile.android.webservice.response.EventHistoryItem;

import java.util.ArrayList;

/**
 * Asks for the image events of the time frame stored by the filter dialog and hands the view the
 * rows each screen builds from them.
 */
public abstract class BaseImageSensorPresenterImpl extends AlarmPresenterImpl<ImageSensorEventsView, BaseImageSensorClient> implements BaseImageSensorPresenter {

    public BaseImageSensorPresenterImpl(AlarmApplication alarmApplication) {
        super(alarmApplication);
    }

    /**
     * The rows of this screen, newest first as the server sends the events.
     */
    protected abstract ArrayList<BaseEventHistoryAdapterItem> buildItems(ArrayList<EventHistoryItem> events);

    @Override
    public void onStartCalled() {
        requestEvents();
    }

    @Override
    public void doRefreshCalled() {
        requestEvents();
    }

    @Override
    public void filterClicked() {
        // The dialog opens showing the time frame that is stored now.
        getView().showFilterDialog(ImageSensorUtils.getTimeFrameTypeFromSharedPref(mAlarmApplication.getContext()));
    }

    @Override
    public void filterDialogApplyClicked() {
        // Apply only starts a new request, so the dialog must already have stored its choice for
        // the new time frame to be used.
        requestEvents();
    }

    protected void requestEvents() {
        // The time frame is read again on each request rather than cached.
        final ImageFilter filter = new ImageFilter(ImageSensorUtils.getTimeFrameTypeFromSharedPref(mAlarmApplication.getContext()));
        // The customer is read when the request is made, so a refresh after changing customer uses
        // the new one.
        getClient().doImageSensorEventHistoryRequest(AlarmMobile.getApplicationInstance().getSelectedCustomerId(), filter);
    }

    @Override
    public <T extends BaseResponse> void onUpdate(T response, Bundle extras) {
        // Answers are ignored once the view has gone; other response types are left to subclasses.
        if (response instanceof ImageSensorEventHistoryResponse && getView() != null) {
            getView().showEvents(buildItems(((ImageSensorEventHistoryResponse) response).getEventHistoryItems()));
        }
    }
}
