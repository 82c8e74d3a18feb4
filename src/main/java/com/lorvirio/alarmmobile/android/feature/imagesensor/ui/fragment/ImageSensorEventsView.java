package com.lorvirio.alarmmobile.android.feature.imagesensor.ui.fragment;

import com.lorvirio.alarmmobile.android.feature.imagesensor.presenter.BaseImageSensorPresenter;
import com.lorvirio.alarmmobile.android.presenter.AlarmView;
import com.lorvirio.alarmmobile.android.view.BaseEventHistoryAdapterItem;

import java.util.List;

/**
 * View contract of the gallery and uploads screens: a list of image event rows and the filter.
 */
public interface ImageSensorEventsView extends AlarmView<BaseImageSensorPresenter> {
    /**
     * Items may mix date headers and event rows. The caller may be on the request thread, so the
     * view switches to the UI thread.
     */
    void showEvents(List<BaseEventHistoryAdapterItem> items);

    /**
     * timeFrameType is the item to preselect; a value outside the offered range preselects the
     * first.
     */
    void showFilterDialog(int timeFrameType);

    void showImageDetails(BaseEventHistoryAdapterItem item);

    void showUploadImageDialog(BaseEventHistoryAdapterItem item);
}
