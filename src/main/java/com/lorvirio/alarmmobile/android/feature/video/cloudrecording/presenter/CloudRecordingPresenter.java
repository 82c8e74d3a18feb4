/*
 * Defines what the cloud recording screen's presenter must handle. Through AlarmPresenter it binds
 * CloudRecordingView to CloudRecordingClient, and as a StreamListener it also receives stream
 * callbacks. Lifecycle signals and user actions each arrive as their own method, most of them
 * handed the view to act on.
 */
package com.lorvirio.alarmmobile.android.feature.video.cloudrecording.presenter;

import com.lorvirio.alarmmobile.android.feature.video.cloudrecording.model.TimelineScaleEnum;
import com.lorvirio.alarmmobile.android.feature.video.cloudrecording.ui.fragment.CloudRecordingView;
import com.lorvirio.alarmmobile.android.feature.video.cloudrecording.webservice.response.ContinuousRecordingEvent;
import com.lorvirio.alarmmobile.android.presenter.AlarmPresenter;
import com.lorvirio.alarmmobile.android.videostreamer.StreamListener;

import java.util.Date;

public interface CloudRecordingPresenter extends AlarmPresenter<CloudRecordingView, CloudRecordingClient>, StreamListener {
    boolean shouldShowSpinner();
    void onCreateOptionsMenu(CloudRecordingView cloudRecordingView);
    void surfaceCreated();
    void surfaceDestroyed();
    void onSavedInstanceState();

    void playButtonClicked(CloudRecordingView cloudRecordingView);
    /**
     * The event passed here is of the type TimelineEventsView.progressIntersectsWithGap returns
     * when a thumb position falls inside a gap rectangle.
     */
    void gapFound(CloudRecordingView cloudRecordingView, ContinuousRecordingEvent event);
    void onStartCalled(CloudRecordingView cloudRecordingView);
    void settingsMenuItemClicked(CloudRecordingView cloudRecordingView);
    void goLiveButtonClicked(CloudRecordingView cloudRecordingView);
    void videoFrameTouched(CloudRecordingView cloudRecordingView);
    void fragmentVisibilityChanged(CloudRecordingView bestBuyCloudRecordingView, boolean isVisible);

    void maximizeMinimizeScreenButtonClicked(CloudRecordingView cloudRecordingView);
    void cameraSelected(CloudRecordingView cloudRecordingView, int position);
    void nextVideoClipButtonClicked(CloudRecordingView cloudRecordingView);
    void previousVideoClipButtonClicked(CloudRecordingView cloudRecordingView);
    void dateSelected(CloudRecordingView cloudRecordingView, Date selectedDate);
    void restartStreamButtonClicked(CloudRecordingView cloudRecordingView);
    void jumpForwardClicked(CloudRecordingView cloudRecordingView);
    void jumpBackwardClicked(CloudRecordingView cloudRecordingView);
    void playbackSpeedButtonClicked(CloudRecordingView cloudRecordingView);
    /**
     * Receives only the chosen scale, with no view argument, unlike the neighbouring actions.
     */
    void timelineScaleSelected(TimelineScaleEnum timelineScale);
    /**
     * Pairs with timelineScrubberStartTrackingTouch: that call signals a touch has begun, and this
     * one delivers the date chosen on the scrubber.
     */
    void timelineScrubberDateSelected(CloudRecordingView cloudRecordingView, Date selectedDate);
    void timelineScrubberStartTrackingTouch();
}
