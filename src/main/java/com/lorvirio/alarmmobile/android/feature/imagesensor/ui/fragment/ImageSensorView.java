package com.lorvirio.alarmmobile.android.feature.imagesensor.ui.fragment;

import com.lorvirio.alarmmobile.android.feature.imagesensor.presenter.ImageSensorPresenter;
import com.lorvirio.alarmmobile.android.presenter.AlarmView;

/**
 * View contract for the image sensor screen: the sensors, or the empty state when there are none.
 */
public interface ImageSensorView extends AlarmView<ImageSensorPresenter> {
    /**
     * Asked of the view when the history button should appear; the screen applies only the first
     * call.
     */
    void showHistoryButton();

    void showProgressIndicator();

    void dismissProgressIndicator();

    void invalidateOptionsMenu();

    /**
     * The presenter may call these two from the request thread.
     */
    void showNoImageSensorsRootView();

    void showTabsRootView();
}
