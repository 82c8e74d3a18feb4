/*
 * Presenter contract for the uploads tab, covering start, item clicks, filter apply and upload
 * confirmation for an event.
 */
package com.lorvirio.alarmmobile.android.feature.imagesensor.presenter;

import com.lorvirio.alarmmobile.android.feature.imagesensor.ui.view.UploadsAdapterItem;

public interface ImageSensorUploadsPresenter extends BaseImageSensorPresenter {
    void onStartCalled();

    void eventItemClicked(UploadsAdapterItem eventClicked);

    void onUploadImageDialogSuccess(long eventId);

    void filterDialogApplyClicked();
}
