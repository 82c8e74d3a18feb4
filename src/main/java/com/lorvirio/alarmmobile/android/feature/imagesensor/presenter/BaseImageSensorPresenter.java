package com.lorvirio.alarmmobile.android.feature.imagesensor.presenter;

import com.lorvirio.alarmmobile.android.feature.imagesensor.client.BaseImageSensorClient;
import com.lorvirio.alarmmobile.android.feature.imagesensor.ui.fragment.ImageSensorEventsView;
import com.lorvirio.alarmmobile.android.presenter.AlarmPresenter;

/**
 * What the gallery and uploads screens share: the image events of the time frame chosen in the
 * filter dialog.
 */
public interface BaseImageSensorPresenter extends AlarmPresenter<ImageSensorEventsView, BaseImageSensorClient> {
    /**
     * Each start asks for the events again, so returning to the screen reloads them.
     */
    void onStartCalled();

    void filterClicked();

    /**
     * The dialog stores the time frame itself; this only asks again with it.
     */
    void filterDialogApplyClicked();
}
