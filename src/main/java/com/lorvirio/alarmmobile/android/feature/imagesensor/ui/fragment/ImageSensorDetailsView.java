/*
 * Declares the display and action operations of the image-sensor details screen, typed to
 * ImageSensorDetailsPresenter through AlarmView. They cover the pager and thumbnail setup, text
 * fields, and snackbars for share and download results. They also cover the delete and permission
 * dialogs and the download and share requests whose outcomes the implementation reports back.
 */
package com.lorvirio.alarmmobile.android.feature.imagesensor.ui.fragment;

import com.lorvirio.alarmmobile.android.feature.imagesensor.presenter.ImageSensorDetailsPresenter;
import com.lorvirio.alarmmobile.android.feature.imagesensor.ui.view.ImageRecyclerViewHolder;
import com.lorvirio.alarmmobile.android.presenter.AlarmView;
import com.lorvirio.alarmmobile.android.util.ImageUrl;

import java.io.File;
import java.util.ArrayList;

public interface ImageSensorDetailsView extends AlarmView<ImageSensorDetailsPresenter> {
    /**
     * currentFrame picks the starting page among uploadedFrames for this event.
     */
    void setImageAdapter(int currentFrame, long eventId, int[] uploadedFrames);

    void updateSelectedImageThumbnail(int position);

    void onImageDeleted();

    void launchApplicationSettings();

    void onThumbnailClicked(ImageRecyclerViewHolder itemViewHolder);

    void setSensorName(String sensorNameText);

    void setTimeText(String timeFormatted);

    void showImageDeleteDialog(long eventId);

    void showShareSuccess(final ArrayList<File> sharedFiles);

    void showShareStorageFull();

    void showShareFailed();

    void showDownloadSuccess(final File imageFile);

    void showDownloadStorageFull();

    void showDownloadStarted();

    void showDownloadFailed();

    void showCloseButton();

    void dismissSnackbar();

    void requestPermissionForDownload();

    void showPermissionDeniedDialog();

    void finishingFragment();

    void downloadImage(final File file, final ImageUrl imageUrl);

    /**
     * The files list holds the files already prepared and is passed along when this download
     * succeeds.
     */
    void shareImage(final File file, final ImageUrl imageUrl, ArrayList<File> files);
}
