/*
 * Declares the interface of a screen hosting many camera tiles, tied through AlarmView to
 * MultipleLiveVideoPresenter. It covers state queries, list and overlay updates, dialogs, audio
 * focus and permissions, and navigation to other screens. FullscreenLiveCameraFragment and
 * LiveMultipleCamerasFragment override methods with these signatures, such as
 * updateCameraItemList, showGeneralOverlay, isFullscreen and startCameraSettingsView.
 */
package com.lorvirio.alarmmobile.android.feature.video.live.fragment;

import com.lorvirio.alarmmobile.android.feature.video.live.model.BoundedCameraGroupModel;
import com.lorvirio.alarmmobile.android.feature.video.live.model.CameraGroupModel;
import com.lorvirio.alarmmobile.android.feature.video.live.model.CameraMemberModel;
import com.lorvirio.alarmmobile.android.feature.video.live.presenter.MultipleLiveVideoPresenter;
import com.lorvirio.alarmmobile.android.feature.video.live.util.CameraSelectionOriginatedFrom;
import com.lorvirio.alarmmobile.android.feature.video.live.view.CameraEnhanceView;
import com.lorvirio.alarmmobile.android.presenter.AlarmView;

import java.util.List;
import java.util.Set;

public interface MultipleLiveVideoView extends
        CameraEnhanceView,
        AlarmView<MultipleLiveVideoPresenter> {
    // Getters
    Set<LiveVideoView> getBoundViewHolders();

    List<LiveVideoView> getVisibleViews();

    String getEventSource();

    boolean isTwoWayAudioEnabled();

    boolean getSpinnerIsOpenState();

    boolean hasExternalPushToTalkButton();

    // Updaters
    void notifyDataSetChanged(List<BoundedCameraGroupModel> recyclerCameraGroups);

    void vibrate();

    void scrollRecyclerToPosition(int id);

    /**
     * FullscreenLiveCameraFragment replaces initialSpinnerPosition with the presenter's
     * getSelectedPosition result before the base class handles the call.
     */
    void updateCameraItemList(List<BoundedCameraGroupModel> recyclerCameraGroups, List<CameraGroupModel> cameraGroups,
                              List<String> spinnerCameraGroupDescriptions, int initialSpinnerPosition, int recyclerPosition,
                              boolean isCameraSelectorEnabled, int gridToggleIcon, boolean showGridToggle);

    // View manipulation
    int determineResolutionForAutoMode();

    /**
     * In fullscreen, true shows the close button and camera selector at once, and false hides them
     * by slide-up animation.
     */
    void showGeneralOverlay(boolean isEnabled);

    void showNoCameraItemsView();

    void showPresetsDialog(CameraMemberModel cameraMemberModel);

    void showPanTiltInstructionDialog();

    void showRecordNowDialog(CameraMemberModel cameraMemberModel);

    void showStreamingNotSupportedDialog();

    void keepScreenOn(boolean keepOn);

    void abandonAudioFocus();

    void requestAudioFocus(CameraMemberModel cameraMemberModel);

    void requestRecordAudioPermissions(LiveVideoView liveVideoView, int requestCode);

    void startDoorbellStream(final int deviceId);

    void startFullscreenLiveVideoView(final CameraMemberModel cameraMemberModel);

    void setCameraGroupSpinnerPosition(int groupToBeSelected, int position, CameraSelectionOriginatedFrom origin);

    /**
     * FullscreenLiveCameraFragment implements this as a no-op.
     */
    void lockMenus(boolean isEnabled);

    boolean hasRecordAndAudioPermission();

    boolean isFullscreen();

    /**
     * LiveMultipleCamerasFragment disables the settings menu item it created in
     * onCreateOptionsMenu.
     */
    void disableSettingsButton();

    boolean hasConnectivity();

    void setCardHeaderInnerButtonIcon(int recyclerToListIcon);

    void cameraGroupChanged(CameraGroupModel cameraGroupModel, boolean groupIsLocked);

    boolean shouldDisplayCameraNameOverlay();

    boolean showOverlayedFullScreenButton();

    void showVideoRecordingToast();

    void showExternalPushToTalkButton(LiveVideoView liveVideoView, boolean display);

    void startTroubleshootView(int deviceId);

    // Extras
    void startCameraSettingsView();
}
