/*
 * Presenter contract for the image gallery tab, covering start, filter apply and item clicks.
 */
package com.lorvirio.alarmmobile.android.feature.imagesensor.presenter;

import com.lorvirio.alarmmobile.android.feature.imagesensor.ui.view.ImageGalleryAdapterItem;

public interface ImageSensorGalleryPresenter extends BaseImageSensorPresenter{
    void onStartCalled();

    void filterDialogApplyClicked();

    void galleryImageItemClicked(ImageGalleryAdapterItem eventClicked);
}
