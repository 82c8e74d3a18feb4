/*
 * Declares the presenter contract for the multi-camera live video screen. It can be used wherever
 * a LiveVideoPresenterListener is expected, such as the listener handed to per-camera presenters,
 * and it is an AlarmPresenter tied to MultipleLiveVideoView and MultipleLiveVideoClient. Its
 * methods cover page binding and detaching, spinner and pager navigation, refresh, menus, the
 * record-now and preset dialogs, and camera selection state.
 */
package com.lorvirio.alarmmobile.android.feature.video.live.presenter;

import com.lorvirio.alarmmobile.android.feature.video.live.fragment.LiveVideoView;
import com.lorvirio.alarmmobile.android.feature.video.live.fragment.MultipleLiveVideoView;
import com.lorvirio.alarmmobile.android.feature.video.live.model.CameraGroupModel;
import com.lorvirio.alarmmobile.android.feature.video.live.model.CameraMemberModel;
import com.lorvirio.alarmmobile.android.feature.video.live.util.CameraSelectionOriginatedFrom;
import com.lorvirio.alarmmobile.android.presenter.AlarmPresenter;
import com.lorvirio.alarmmobile.android.webservice.response.PanTiltPreset;

import java.util.List;

public interface MultipleLiveVideoPresenter extends LiveVideoPresenterListener, AlarmPresenter<MultipleLiveVideoView, MultipleLiveVideoClient> {

    @Override
    boolean hasStreamingPermission();

    boolean initFullscreenButtonInsideVideoFrame();

    boolean shouldRefreshCard();

    boolean getCameraSpinnerAnimationState();

    @Override
    boolean shouldAutoStartWhenSwiping();

    boolean hasCameraItems();

    int getLastSelectedSingleCameraPosition();

    CameraMemberModel getLastCameraMemberModel();

    void onViewDetachedFromWindow(LiveVideoView liveVideoPage);

    /**
     * Same group-binding signature that MultiMemberCameraGroupPresenterImpl implements.
     */
    void onBindViewHolder(LiveVideoView liveVideoPage, CameraGroupModel selectedCameraGroup);

    /**
     * Each spinner selection arrives with a CameraSelectionOriginatedFrom value saying where it
     * came from.
     */
    void onSpinnerItemSelected(MultipleLiveVideoView multipleLiveVideoView, int position, CameraSelectionOriginatedFrom originatedFrom);

    void onPageSnapped(MultipleLiveVideoView multipleLiveVideoView, int snapPosition);

    void onPageSnappedFromCloudRecordingView(MultipleLiveVideoView multipleLiveVideoView, int snapPosition);

    void scrollStateChangedStateIdle(MultipleLiveVideoView multipleLiveVideoView);

    void scrollStateChangedStateDragging(MultipleLiveVideoView multipleLiveVideoView);

    void setMacAddress(String macAddress);

    void setDeviceId(int deviceId);

    void doRefreshCalled(MultipleLiveVideoView multipleLiveVideoView);

    void settingsMenuItemClicked();

    void cardHeaderInnerButtonClicked();

    void audioFocusLoss(MultipleLiveVideoView liveVideoPage);

    void recordNowOkDialogButtonClicked(MultipleLiveVideoView liveVideoPage, String macAddress);

    void presetDialogSelected(String macAddress, boolean submit, PanTiltPreset panTiltPreset);

    void setCameraSpinnerAnimationState(boolean enabled);

    void onDisplayList(MultipleLiveVideoView liveVideoPage);

    int getSelectedPosition(List<CameraGroupModel> deviceList, int cameraDeviceId);

    void onCreateOptionsMenu();

    void setLimitToOneCamera(boolean limit);
}
