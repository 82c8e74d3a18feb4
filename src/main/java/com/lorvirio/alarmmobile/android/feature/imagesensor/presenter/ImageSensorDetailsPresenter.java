/*
 * Presenter contract for the image details screen. The view reports user actions and download or
 * share results through it, and onStartCalled supplies the event data that every other action
 * relies on.
 */
package com.lorvirio.alarmmobile.android.feature.imagesensor.presenter;

import com.lorvirio.alarmmobile.android.feature.imagesensor.client.ImageSensorDetailsClient;
import com.lorvirio.alarmmobile.android.feature.imagesensor.ui.fragment.ImageSensorDetailsView;
import com.lorvirio.alarmmobile.android.feature.imagesensor.ui.view.ImageRecyclerViewHolder;
import com.lorvirio.alarmmobile.android.presenter.AlarmPresenter;

import java.io.File;
import java.util.ArrayList;

public interface ImageSensorDetailsPresenter extends AlarmPresenter<ImageSensorDetailsView, ImageSensorDetailsClient> {
    void saveImage();

    void onDeleteClicked();

    /**
     * Deletes the given event directly, whereas the overload with no argument only asks for
     * confirmation.
     */
    void onDeleteClicked(long mEventId);

    void onShareClicked();

    void onDownloadClicked(boolean hasPermission);

    /**
     * Must be called before any other action, since it stores the event id, timestamp, frames and
     * texts the other methods read.
     */
    void onStartCalled(long eventId, long mTimestamp, int[] uploadedFrames , String mSensorName, String mTimeFormatted);

    /**
     * readyToShare is the list handed out by onShareClicked, and it collects files across calls.
     */
    void onShareSuccess(ArrayList<File> readyToShare, File imageFile);

    void onRequestPermissionDenied();

    void onCustomViewPagerFrameChanged(int frameNumber);

    void onDownloadSuccess(File file);

    void onDownloadFailed();

    void onDownloadStorageFull();

    void onShareFailed();

    void onShareStorageFull();

    void onCustomViewPagerClicked(boolean isFullScreen);

    void onPermissionPositiveClicked();

    void onThumbnailClicked(ImageRecyclerViewHolder selectedViewHolder);

    void onCloseButtonClicked();
}
