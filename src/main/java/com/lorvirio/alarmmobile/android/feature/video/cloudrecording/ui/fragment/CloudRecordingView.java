/*
 * Lists what the cloud recording screen must do for its presenter. It switches among its loading,
 * empty, permission, error and playback views. It drives the timeline, calendar, speed and
 * fullscreen controls, and it records the last selected cameras. Most updates take a
 * CloudRecorderState, so the view redraws from one state object rather than from separate values,
 * and it also serves as a StreamAdapter for the video stream.
 */
package com.lorvirio.alarmmobile.android.feature.video.cloudrecording.ui.fragment;

import com.lorvirio.alarmmobile.android.feature.video.cloudrecording.model.CloudRecorderState;
import com.lorvirio.alarmmobile.android.feature.video.cloudrecording.presenter.CloudRecordingPresenter;
import com.lorvirio.alarmmobile.android.feature.video.common.util.PlaybackSpeedEnum;
import com.lorvirio.alarmmobile.android.presenter.AlarmView;
import com.lorvirio.alarmmobile.android.util.PresenterMailboxDelegate;
import com.lorvirio.alarmmobile.android.videostreamer.StreamAdapter;

import java.util.List;

public interface CloudRecordingView extends AlarmView<CloudRecordingPresenter>, StreamAdapter {
    void initCloudRecording();
    void startCameraSettingsView();

    /**
     * FullscreenCloudRecordingFragment returns true here. In that variant setCameraList,
     * startCameraSettingsView and disableSettingsButton are also no-ops.
     */
    boolean isLandscapeFullscreen();

    void startFullscreenView(PresenterMailboxDelegate presenterMailboxDelegate);
    void goToLiveLandscapeFullscreen();
    void minimizeView();
    void showErrorFromBackend(String errorText);
    void setLastLiveCameraSelected(String cameraName);
    void setLastCloudCameraSelected(String cameraName);
    String getLastSelectedCloudCameraMac(String cameraName);
    void disableSettingsButton();
    void detachSurfaceView();
    void showNoCamerasView();
    void showLoadingView();
    void showTimelineLoadingView();
    void showNoStreamPermissionsView();
    void showNotSupportedView();
    void showRtspError();
    void updateView(CloudRecorderState cloudRecorderState);
    void collapseBottomSheetsIfHidden();
    void updatePlaybackProgress(CloudRecorderState cloudRecorderState);
    void goToLiveTab();

    void setCameraList(List<String> cameraList, int currentPosition);

    void showCameraNotRespondingView(CloudRecorderState cloudRecorderState);

    void setSelectedCalendarDate(CloudRecorderState cloudRecorderState);
    void updateTimelineScrubberInitialState(CloudRecorderState cloudRecorderState);
    void updateTimelineEvents(CloudRecorderState cloudRecorderState);
    void setSpeedButtonState(PlaybackSpeedEnum currentSpeed);
    void setFullscreenButtonVisibility(boolean visible, boolean enabled);
    void seekScrubberOutsideOfGap(CloudRecorderState cloudRecorderState);
}
