/*
 * Drives the image details screen for one event. onStartCalled stores the event id, timestamp,
 * uploaded frame numbers and display texts, captures the view into mView, then fills the screen.
 * Every later action reads those fields through mView, so onStartCalled must run first. Downloads
 * and shares fan out one call per uploaded frame to the view, and the view reports each result
 * back through the on*Success/Failed callbacks. Deleting goes through the details client, and a
 * delete response triggers a dashboard refresh.
 */
package com.lorvirio.alarmmobile.android.feature.imagesensor.presenter;

import android.os.Bundle;

import com.lorvirio.alarmmobile.android.AlarmMobile;
import com.lorvirio.alarmmobile.android.feature.imagesensor.client.ImageSensorDetailsClient;
import com.lorvirio.alarmmobile.android.feature.imagesensor.client.ImageSensorDetailsClientImpl;
import com.lorvirio.alarmmobile.android.feature.imagesensor.ui.fragment.ImageSensorDetailsView;
import com.lorvirio.alarmmobile.android.feature.imagesensor.ui.view.ImageRecyclerViewHolder;
import com.lorvirio.alarmmobile.android.presenter.AlarmPresenterImpl;
import com.lorvirio.alarmmobile.android.util.AlarmLogger;
import com.lorvirio.alarmmobile.android.util.FileUtils;
import com.lorvirio.alarmmobile.android.util.ImageUrl;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;
import com.lorvirio.alarmmobile.android.webservice.listener.BaseModelRequestListener;
import com.lorvirio.alarmmobile.android.webservice.request.DashboardRequest;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;
import com.lorvirio.alarmmobile.android.webservice.response.DeleteImageSensorEventResponse;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ImageSensorDetailsPresenterImpl extends AlarmPresenterImpl<ImageSensorDetailsView, ImageSensorDetailsClient> implements ImageSensorDetailsPresenter {
    private long mEventId;
    private long mTimestamp;
    private String mTimeFormatted;
    private String mSensorName;
    private int[] mUploadedFrames;

    /**
     * Set only in onStartCalled and only when getView() is non-null. Every other method calls it
     * without a null check.
     */
    private ImageSensorDetailsView mView;

    /**
     * Set by onRequestPermissionDenied and cleared the first time onResume shows the dialog, so
     * each denial shows the dialog at most once.
     */
    private boolean mShowPermissionsDeniedDialog;

    public ImageSensorDetailsPresenterImpl(AlarmApplication alarmApplication) {
        super(alarmApplication);
    }

    @Override
    public void saveImage() {
        // Download every uploaded frame of the event
        for (int i = 0; i < mUploadedFrames.length; i++) {
            // The file name comes from the event timestamp plus the frame number. For timestamp T
            // and frames {1, 3}, two files and two URLs are built and two downloads start.
            File file = FileUtils.getFileForImageSensorSave(mTimestamp, mUploadedFrames[i]);
            ImageUrl imgUrl = mAlarmApplication.getUrlBuilder().getImageSensorEventUrl(getSelectedCustomerId(),
                    mEventId, mUploadedFrames[i], false);
            mView.downloadImage(file, imgUrl);
        }
    }

    @Override
    public void onShareClicked() {
        // Keyed by URL, so the order in which shares start follows HashMap iteration and not frame
        // order.
        final Map<ImageUrl, File> imageResources = new HashMap<>();

        // Map each uploaded frame's URL to the file it is shared from
        for (int i = 0; i < mUploadedFrames.length; i++) {
            imageResources.put(mAlarmApplication.getUrlBuilder().getImageSensorEventUrl(getSelectedCustomerId(),
                    mEventId, mUploadedFrames[i], false),
                    FileUtils.getFileForImageSensorShare(mView.getViewContext(), mTimestamp, mUploadedFrames[i]));
        }

        // One list is shared by every share call. onShareSuccess appends to it and uses its size
        // to tell when all frames are ready.
        ArrayList<File> readyToShare = new ArrayList<>();
        for (ImageUrl iu : imageResources.keySet()) {
            mView.shareImage(imageResources.get(iu), iu, readyToShare);
        }
    }

    @Override
    public void onDownloadSuccess(File file) {
        mView.dismissSnackbar();
        mView.showDownloadSuccess(file);
    }

    @Override
    public void onDownloadStorageFull() {
        mView.dismissSnackbar();
        mView.showDownloadStorageFull();
    }

    @Override
    public void onDownloadClicked(boolean hasPermission) {

        // Without permission nothing downloads yet. The view asks for permission, and a denial
        // ends up in onRequestPermissionDenied.
        if (hasPermission) {
            mView.showDownloadStarted();
            saveImage();
        } else {
            mView.requestPermissionForDownload();
        }
    }

    @Override
    public void onStartCalled(final long mEventId, final long mTimestamp, final int[] mUploadedFrames, final String mSensorName, final String mTimeFormatted) {
        AlarmLogger.d("onStartCalled");
        this.mEventId = mEventId;
        this.mTimestamp = mTimestamp;
        this.mUploadedFrames = mUploadedFrames;
        this.mSensorName = mSensorName;
        this.mTimeFormatted = mTimeFormatted;
        if (getView() != null) {
            this.mView = getView();
        }
        // Fills the screen right away from the values just stored.
        doRefreshCalled();
    }

    @Override
    public void onCustomViewPagerFrameChanged(int frameNumber) {
        mView.updateSelectedImageThumbnail(frameNumber);
    }

    @Override
    public void onDownloadFailed() {
        mView.dismissSnackbar();
        mView.showDownloadFailed();
    }

    @Override
    public void onResume() {
        super.onResume();
        showPermissionDeniedDialog();
    }

    @Override
    public void onCustomViewPagerClicked(boolean isFullScreen) {
        // A click outside full-screen mode does nothing.
        if (isFullScreen) {
            mView.showCloseButton();
        }
    }

    private void showPermissionDeniedDialog() {
        if (mShowPermissionsDeniedDialog) {
            mShowPermissionsDeniedDialog = false;
            mView.showPermissionDeniedDialog();
        }
    }

    @Override
    public void onCloseButtonClicked() {
        mView.finishingFragment();
    }

    @Override
    public void onRequestPermissionDenied() {
        mShowPermissionsDeniedDialog = true;
    }

    @Override
    public void onShareSuccess(ArrayList<File> readyToShare, File imageFile) {
        mView.dismissSnackbar();
        // Example with three uploaded frames: the first two successes only grow the list to 1 and
        // 2, and the third makes the size equal 3, so showShareSuccess receives all three files
        // together.
        readyToShare.add(imageFile);

        // Only perform the following if the readyToShare count is the
        // same as the number of uploadedFrames
        if (readyToShare.size() == mUploadedFrames.length) {
            mView.showShareSuccess(readyToShare);
        }
    }

    @Override
    public void onShareFailed() {
        mView.dismissSnackbar();
        mView.showShareFailed();
    }

    @Override
    public void onShareStorageFull() {
        mView.dismissSnackbar();
        mView.showShareStorageFull();
    }

    @Override
    public void onDeleteClicked() {
        mView.showImageDeleteDialog(mEventId);
    }

    @Override
    public void onDeleteClicked(long eventId) {
        // Uses the application's currently selected customer, not a value stored in this
        // presenter.
        getClient().doDeleteImageSensorEventRequest(ImageSensorDetailsPresenterImpl.getSelectedCustomerId(), eventId);
    }

    @Override
    public <T extends BaseResponse> void onUpdate(T response, Bundle extraData) {
        // Every other response type is ignored here.
        if (response instanceof DeleteImageSensorEventResponse) {
            // The dashboard is fetched again, so the image card no longer shows the deleted image.
            DashboardRequest request = new DashboardRequest(getSelectedCustomerId());
            // The dashboard request is queued straight to the request processor with its own
            // listener, outside this presenter's client, so isUpdateRelevant does not need to
            // match it.
            request.setListener(new BaseModelRequestListener<>(request, mAlarmApplication));
            mAlarmApplication.getRequestProcessor().queueRequest(request);
            // The view is told about the deletion right after the refresh is queued, without
            // waiting for the dashboard response.
            mView.onImageDeleted();
        }
    }


    @Override
    protected ImageSensorDetailsClientImpl createClient() {
        // Passes this presenter as the callback, so finished requests come back to onUpdate.
        return new ImageSensorDetailsClientImpl(mAlarmApplication, mAlarmApplication.getRequestProcessor(), this);
    }

    @Override
    public void doRefreshCalled() {
        mView.setImageAdapter(0, mEventId, mUploadedFrames);
        mView.setSensorName(mSensorName);
        mView.setTimeText(mTimeFormatted);
    }

    @Override
    public void onPermissionPositiveClicked() {
        mView.launchApplicationSettings();
    }

    @Override
    public void onThumbnailClicked(ImageRecyclerViewHolder selectedViewHolder) {
        mView.onThumbnailClicked(selectedViewHolder);
    }

    public static int getSelectedCustomerId() {
        return AlarmMobile.getApplicationInstance().getSelectedCustomerId();
    }
}
