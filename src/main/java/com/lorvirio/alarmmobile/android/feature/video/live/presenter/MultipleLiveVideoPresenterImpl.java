/*
 * Turns a camera list response into camera groups that fill a spinner and a swipeable recycler of
 * live video views, and keeps the two in step as the user swipes, picks from the spinner or
 * toggles between single-camera and grid pages. A list arrives either from the cache in
 * doRefreshCalled or through onUpdate, which also routes enhance, unenhance and pan-tilt preset
 * results, each only when its bundle tag equals this presenter's tag. Positions produced by a list
 * update are held until the matching spinner selection consumes them, and the selection source
 * recorded when scrolling is read and then reset to SWIPE by the next page snap. Each snapped
 * group is persisted per customer, so the next list update restores it.
 */
package com.lorvirio.alarmmobile.android.feature.video.live.presenter;

import android.graphics.Color;
import android.os.Bundle;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.database.LocalCameraSettingsManager;
import com.lorvirio.alarmmobile.android.feature.video.live.fragment.LiveVideoView;
import com.lorvirio.alarmmobile.android.feature.video.live.fragment.MultipleLiveVideoView;
import com.lorvirio.alarmmobile.android.feature.video.live.model.BoundedCameraGroupModel;
import com.lorvirio.alarmmobile.android.feature.video.live.model.CameraGroupModel;
import com.lorvirio.alarmmobile.android.feature.video.live.model.CameraGroupModelManager;
import com.lorvirio.alarmmobile.android.feature.video.live.model.CameraMemberModel;
import com.lorvirio.alarmmobile.android.feature.video.live.model.UnboundedCameraGroupModel;
import com.lorvirio.alarmmobile.android.feature.video.live.util.CameraSelectionOriginatedFrom;
import com.lorvirio.alarmmobile.android.feature.video.live.webservice.response.EnhanceCameraResponse;
import com.lorvirio.alarmmobile.android.feature.video.live.webservice.response.UnenhanceCameraResponse;
import com.lorvirio.alarmmobile.android.presenter.video.BaseVideoPresenterMvp;
import com.lorvirio.alarmmobile.android.util.ADCAnalyticsUtilsActions;
import com.lorvirio.alarmmobile.android.util.AlarmLogger;
import com.lorvirio.alarmmobile.android.util.FloatTriplet;
import com.lorvirio.alarmmobile.android.util.StringUtils;
import com.lorvirio.alarmmobile.android.util.VideoUtils;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;
import com.lorvirio.alarmmobile.android.webservice.request.SetCameraResolutionRequest;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;
import com.lorvirio.alarmmobile.android.webservice.response.CameraListItem;
import com.lorvirio.alarmmobile.android.webservice.response.GetCameraListResponse;
import com.lorvirio.alarmmobile.android.webservice.response.GetDoorbellCameraListResponse;
import com.lorvirio.alarmmobile.android.webservice.response.PanTiltPreset;
import com.lorvirio.alarmmobile.android.webservice.response.PanTiltPresetResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Presenter for the MultipleLiveVideoView.
 */
public class MultipleLiveVideoPresenterImpl extends BaseVideoPresenterMvp<MultipleLiveVideoView, MultipleLiveVideoClient>
        implements MultipleLiveVideoPresenter {
    /**
     * Captured once at construction and used only as the key for persisted selections; requests
     * read the selected customer id afresh at call time.
     */
    private final int mSelectedCustomerId;
    /**
     * Chooses per-screen behavior ("Fullscreen", "Feature Screen", "Dashboard") and is sent with
     * requests; onUpdate drops responses whose "tag_from_view" extra differs from it.
     */
    private final String mTag;
    private final CameraGroupModelManager mCameraGroupModelManager;
    private final String mAllCamerasDescription;
    private final int mEnhancedModeAnimColor;
    /**
     * Spinner index at [0] and recycler index at [1], stored by the last list update and cleared
     * by the first spinner selection at that same spinner index, which scrolls to [1] instead of
     * looking up the group's own position.
     */
    private int[] mSpinnerRecyclerPosPairPreViewUpdate;
    /**
     * Spinner and recycler indices of the last single-camera page that snapped;
     * gridViewToggleButtonClicked returns to it when leaving grid mode, and falls back to the
     * default single positions while it is null.
     */
    private int[] mLastSingleCameraGroupSpinnerRecyclerPos;
    /**
     * Source of the next recycler scroll. switchViewModeAndScrollRecyclerToPosition and
     * onPageSnappedFromCloudRecordingView set it, and onPageSnappedHelper reads it for analytics
     * and auto-start before resetting it to SWIPE.
     */
    private CameraSelectionOriginatedFrom mRecyclerEventTracker;
    private String mMacAddress;
    private boolean mShowPlayAllButton;
    /**
     * -1 means no device id filter, in filterCameraListIfNeeded and getSelectedPosition.
     */
    private int mDeviceId = -1;
    private boolean mShouldAutoStartWhenSwiping;
    private boolean mIncludeDoorbellCameras;
    private boolean mCameraSpinnerAnimationInitiated;
    /**
     * Cached camera list; while non-null, doRefreshCalled rebuilds the groups from it without
     * sending a request.
     */
    private GetCameraListResponse mLastResponse;
    private boolean mLimitToOneCamera;
    /**
     * Set by the first dragging event and cleared on idle, so visible views get
     * onVideoPageSwipe(true) only once per drag.
     */
    private boolean mIsSwiping;

    /**
     * True while the recycler holds the single-camera group list, false while it holds the grid
     * group list.
     */
    private boolean mIsSingleViewMode = true;

    public MultipleLiveVideoPresenterImpl(
            AlarmApplication application,
            String cameraListTag,
            boolean includeDoorbellCams,
            String allCamerasDescription) {
        super(application);

        mCameraGroupModelManager = new CameraGroupModelManager();
        mTag = cameraListTag;
        mIncludeDoorbellCameras = includeDoorbellCams;
        // Read once here, so a later change of selected customer does not move where selections
        // are stored.
        mSelectedCustomerId = mAlarmApplication.getSelectedCustomerId();
        mAllCamerasDescription = allCamerasDescription;
        mEnhancedModeAnimColor = mAlarmApplication.getBrandingManager().getAccentColor();

        // UPDATE is neither SWIPE nor SPINNER_POPUP, so the first page snap logs no analytics and
        // its auto-start follows shouldAutoStartWhenSwiping.
        mRecyclerEventTracker = CameraSelectionOriginatedFrom.UPDATE;
    }

    @Override
    protected MultipleLiveVideoClient createClient() {
        return new MultipleLiveVideoClientImpl(mAlarmApplication, mAlarmApplication.getRequestProcessor(), this);
    }

    @Override
    public void onStop() {
        super.onStop();

        MultipleLiveVideoView view = getView();
        if (view == null){
            return;
        }

        // Stopping resets the attempt flag to false, which clears Dashboard auto-start on swipe
        // and resends the state to every bound view holder.
        hasAttemptedToStream(view, false);
    }

    @Override
    public boolean shouldRefreshCard() {
        // Reloads the cache into mLastResponse and always returns true, so the refresh that
        // follows works from cached data when the cache has any.
        mLastResponse = mAlarmApplication.getCachedResponse(GetCameraListResponse.class);
        return true;
    }

    @Override
    public void doRefreshCalled(MultipleLiveVideoView view) {
        // Each refresh first resets the attempt state, so streams do not auto-start on swipe until
        // the user acts again.
        hasAttemptedToStream(view, false);
        // With nothing cached, a fresh list is requested; its response comes back through onUpdate
        // to handleGetCameraListResponse, and the view is not updated here.
        if (mLastResponse == null) {
            mLastResponse = mAlarmApplication.getCachedResponse(GetCameraListResponse.class);
            getClient().doCameraListRequest(mAlarmApplication.getSelectedCustomerId(), mTag, false);
        } else {
            List<CameraListItem> cameraList = filterCameraListIfNeeded(mLastResponse.getCameraList());

            // The second argument is true for every tag except "Feature Screen".
            mCameraGroupModelManager.updateCameraList(
                    cameraList,
                    !mTag.equals("Feature Screen"),
                    mAllCamerasDescription);
            // An empty manager leaves the view unchanged here, unlike handleGetCameraListResponse,
            // which shows the no-camera view.
            if (!mCameraGroupModelManager.isEmpty()) {
                // Restores the persisted selection, falling back to the first spinner group.
                BoundedCameraGroupModel recyclerCameraGroup = getLastCameraGroupSelected(mCameraGroupModelManager.getCameraGroup(0));

                int[] spinnerRecyclerPositions = getSpinnerRecyclerPositions(recyclerCameraGroup);

                // A negative index means the restored group was not found in its list; the view
                // then keeps its old content and only an error is logged.
                if (spinnerRecyclerPositions[0] >= 0 && spinnerRecyclerPositions[1] >= 0) {
                    // Kept so the spinner selection at this index scrolls the recycler to this
                    // recycler index instead of recomputing it.
                    mSpinnerRecyclerPosPairPreViewUpdate = spinnerRecyclerPositions;

                    view.updateCameraItemList(
                            getRecyclerCameraGroups(recyclerCameraGroup),
                            mCameraGroupModelManager.getCameraGroups(),
                            mCameraGroupModelManager.getCameraGroupDescriptions(),
                            mSpinnerRecyclerPosPairPreViewUpdate[0],
                            mSpinnerRecyclerPosPairPreViewUpdate[1],
                            isCameraSelectorEnabled(),
                            recyclerCameraGroup.isGridViewSubGroup() ? R.drawable.icn_single_view : R.drawable.icn_grid_view,
                            showGridViewToggle());

                    // The Play All flag is turned back on after every list update, though only the
                    // Dashboard tag ever reads it.
                    setShowPlayAllButton(true);

                } else {
                    AlarmLogger.e(String.format(
                            Locale.US,
                            "doRefreshCalled - Spinner or recycler position can't be < 0 - spinner: %d recycler: %d",
                            spinnerRecyclerPositions[0],
                            spinnerRecyclerPositions[1]));
                }
            }
        }
    }

    private void setShowPlayAllButton(boolean show) {
        mShowPlayAllButton = show;
    }

    /**
     * Only the dashboard shows the Play All button.
     */
    @Override
    public boolean shouldShowPlayAllButton() {
        // Tags other than the three cases fall through and leave this false.
        boolean showPlayAllButton = false;

        switch (mTag) {
            case "Fullscreen":
                //always false
                break;
            case "Feature Screen":
                //always false
                break;
            case "Dashboard":
                showPlayAllButton = mShowPlayAllButton;
                break;
        }
        return showPlayAllButton;
    }

    @Override
    public boolean isSingleViewMode() {
        return mIsSingleViewMode;
    }

    /**
     * Returns {spinner, recycler}. A single-camera group that is not a grid subgroup is looked up
     * by identifier for the spinner and by its index in the single list; any other group gets
     * spinner 0 and its index in the grid list, e.g. {0, 2} for the third grid group. Either index
     * may be negative when the group is not found.
     */
    private int[] getSpinnerRecyclerPositions(BoundedCameraGroupModel recyclerCameraGroup) {
        int[] spinnerRecyclerPositions = new int[2];
        if (recyclerCameraGroup.isSingleCameraGroup() && !recyclerCameraGroup.isGridViewSubGroup()) {
            spinnerRecyclerPositions[0] =
                    mCameraGroupModelManager.getSingleCameraGroupPositionByIdentifier(recyclerCameraGroup);
            spinnerRecyclerPositions[1] =
                    mCameraGroupModelManager.getSingleCameraGroupPosition(recyclerCameraGroup);
        } else {
            spinnerRecyclerPositions[0] = 0;
            spinnerRecyclerPositions[1] = mCameraGroupModelManager.getGridCameraGroupPosition(recyclerCameraGroup);
        }
        return spinnerRecyclerPositions;
    }

    private List<CameraListItem> filterCameraListIfNeeded(List<CameraListItem> cameraList) {
        List<CameraListItem> itemsList;
        // Limiting applies only when a list exists: device id is tried first, then MAC address. If
        // neither is set or nothing matches, the whole list is used, and doorbell cameras are
        // never added on this path.
        if (mLimitToOneCamera && cameraList != null) {
            itemsList = new ArrayList<>();

            if (mDeviceId != -1) {
                VideoUtils.filterCameraList(cameraList, itemsList, mDeviceId);
            } else if (!StringUtils.isNullOrEmpty(mMacAddress)) {
                VideoUtils.filterCameraList(cameraList, itemsList, mMacAddress);
            }

            // An empty filter result falls back to the unfiltered list, so the limit never empties
            // the screen.
            if (itemsList.size() <= 0) {
                itemsList = cameraList;
            }
        } else {
            // A null list becomes empty, so the manager always receives a list from this branch.
            if (cameraList == null) {
                cameraList = new ArrayList<>();
            }
            if (mIncludeDoorbellCameras) {
                // A new list is built so that appending doorbell cameras leaves the response's own
                // list unchanged.
                List<CameraListItem> camsWithDoorbellCams =
                        new ArrayList<>(cameraList);

                GetDoorbellCameraListResponse doorbellCameraListResponse =
                        mAlarmApplication.getCachedResponse(GetDoorbellCameraListResponse.class);

                if (doorbellCameraListResponse != null) {
                    // Doorbell cameras follow the regular cameras and are added only when a cached
                    // doorbell response exists.
                    camsWithDoorbellCams.addAll(doorbellCameraListResponse.getDoorbellCameraList());
                }

                itemsList = camsWithDoorbellCams;
            } else {
                itemsList = cameraList;
            }
        }
        return itemsList;
    }

    @Override
    public boolean hasCameraItems() {
        return mCameraGroupModelManager.hasGroups();
    }


    @Override
    public <T extends BaseResponse> void onUpdate(T response, Bundle extraData) {
        // Each response type is handled only when the "tag_from_view" extra equals this
        // presenter's tag; a missing extra reads as an empty string, and other response types are
        // ignored.
        if (response instanceof GetCameraListResponse) {
            String tag = extraData.getString("tag_from_view", "");
            if (mTag.equals(tag)) {
                handleGetCameraListResponse((GetCameraListResponse) response);
            }
        } else if (response instanceof EnhanceCameraResponse) {
            String tag = extraData.getString("tag_from_view", "");
            if (mTag.equals(tag)) {
                handleEnhanceCameraResponse((EnhanceCameraResponse) response, extraData);
            }
        } else if (response instanceof UnenhanceCameraResponse) {
            String tag = extraData.getString("tag_from_view", "");
            if (mTag.equals(tag)) {
                handleUnenhanceCameraResponse((UnenhanceCameraResponse) response, extraData);
            }
        } else if (response instanceof PanTiltPresetResponse) {
            String tag = extraData.getString("tag_from_view", "");
            if (mTag.equals(tag)) {
                handlePanTiltPresetResponse((PanTiltPresetResponse) response, extraData);
            }
        }
    }

    private CameraMemberModel getCamera(String mac) {
        return mCameraGroupModelManager.getCameraMemberByMac(mac);
    }

    private void handlePanTiltPresetResponse(PanTiltPresetResponse response, Bundle extraData) {
        // Both values come from the request's extras; the preset is read without a null check.
        String macAddress = extraData.getString("MAC_ADDRESS");
        PanTiltPreset preset = extraData.getParcelable("PANTILT_PRESET");
        // A status of 0 counts as success; on any other status the camera model and the view are
        // left unchanged.
        boolean commandSucceeded = response.getCameraRequestStatus() == 0;

        if (commandSucceeded){
            CameraMemberModel camera = getCamera(macAddress);

            // Only cameras that support enhanced mode take their enhanced state from the preset;
            // the rest are ignored even on success.
            if (camera != null && camera.supportsEnhancedMode()){
                camera.setIsInEnhancedMode(preset.isEnhancedPreset());

                MultipleLiveVideoView view = getView();
                if (view != null) {
                    boolean isCameraEnhanced = camera.isIsInEnhancedMode();
                    // The enhanced flag fills both boolean arguments, and the color is the accent
                    // color when enhanced and black otherwise.
                    view.showEnhanceButton(camera
                            , isCameraEnhanced
                            , isCameraEnhanced
                            , isCameraEnhanced ? mEnhancedModeAnimColor: Color.BLACK);
                }
            }
        }
    }

    /**
     * Notifies the view that data has been updated.
     */
    public void handleGetCameraListResponse(GetCameraListResponse response) {
        // The manager is rebuilt before the view check, so hasCameraItems and the other model
        // queries see the new list even with no view attached.
        List<CameraListItem> cameraList = filterCameraListIfNeeded(response.getCameraList());

        mCameraGroupModelManager.updateCameraList(
                cameraList,
                !mTag.equals("Feature Screen"),
                mAllCamerasDescription);
        MultipleLiveVideoView view = getView();
        if (view == null){
            return;
        }

        // With no groups at all, the no-camera view replaces the list and the stored positions are
        // left as they were.
        if (mCameraGroupModelManager.isEmpty()) {
            view.showNoCameraItemsView();
        } else {
            BoundedCameraGroupModel recyclerCameraGroup = getLastCameraGroupSelected(mCameraGroupModelManager.getCameraGroup(0));

            int[] spinnerRecyclerPositions = getSpinnerRecyclerPositions(recyclerCameraGroup);

            if (spinnerRecyclerPositions[0] >= 0 && spinnerRecyclerPositions[1] >= 0) {
                mSpinnerRecyclerPosPairPreViewUpdate = spinnerRecyclerPositions;

                view.updateCameraItemList(
                        getRecyclerCameraGroups(recyclerCameraGroup),
                        mCameraGroupModelManager.getCameraGroups(),
                        mCameraGroupModelManager.getCameraGroupDescriptions(),
                        mSpinnerRecyclerPosPairPreViewUpdate[0],
                        mSpinnerRecyclerPosPairPreViewUpdate[1],
                        isCameraSelectorEnabled(),
                        recyclerCameraGroup.isGridViewSubGroup() ? R.drawable.icn_single_view : R.drawable.icn_grid_view,
                        showGridViewToggle());

                setShowPlayAllButton(true);

            } else {
                AlarmLogger.e(String.format(
                        Locale.US,
                        "handleGetCameraListResponse - Spinner or recycler position can't be < 0 - spinner: %d recycler: %d",
                        spinnerRecyclerPositions[0],
                        spinnerRecyclerPositions[1]));
            }
        }
    }

    /**
     * Returns the list the recycler indices refer to: always the single list for "Feature Screen",
     * and otherwise the same single-or-grid choice that getSpinnerRecyclerPositions made for this
     * group.
     */
    private List<BoundedCameraGroupModel> getRecyclerCameraGroups(BoundedCameraGroupModel cameraGroup) {
        List<BoundedCameraGroupModel> recyclerCameraGroups;
        if (mTag.equals("Feature Screen")) {
            recyclerCameraGroups = mCameraGroupModelManager.getSingleCameraGroups();
        } else {
            recyclerCameraGroups = cameraGroup.isSingleCameraGroup() && !cameraGroup.isGridViewSubGroup()
                                   ? mCameraGroupModelManager.getSingleCameraGroups()
                                   : mCameraGroupModelManager.getGridCameraGroups();
        }
        return recyclerCameraGroups;
    }

    /**
     * If no permission, disable the menu option.
     */
    @Override
    public void onCreateOptionsMenu() {
        // getView() is used unchecked here, so a view must be attached when the menu is built.
        if (!hasViewChangeVideoSettingsPermission()) {
            getView().disableSettingsButton();
        }
    }

    @Override
    public void settingsMenuItemClicked() {
        getView().startCameraSettingsView();
    }

    private boolean shouldSwipe() {
        // With fewer than two groups there is nothing to swipe to, so scroll-state changes send no
        // swipe notices.
        return mCameraGroupModelManager.hasAtLeastTwoGroups();
    }

    private boolean isCameraSelectorEnabled() {
        // With fewer than two groups the spinner is sent to the view as disabled.
        return mCameraGroupModelManager.hasAtLeastTwoGroups();
    }

    @Override
    public void onTokenExpired() {
        // After a token expiry the list is requested again, with true as the third argument where
        // refresh passes false.
        getClient().doCameraListRequest(mAlarmApplication.getSelectedCustomerId(), mTag, true);
    }

    @Override
    public void keepScreenOn(boolean keepScreenOn) {
        final MultipleLiveVideoView view = getView();
        if(view != null) {
            view.keepScreenOn(keepScreenOn);
        }
    }

    @Override
    public boolean showOverlayedFullScreenButton() {
        final MultipleLiveVideoView view = getView();
        // This and the similar view queries below return false when no view is attached.
        return view == null ? false : view.showOverlayedFullScreenButton();
    }

    @Override
    public boolean isFullscreen() {
        final MultipleLiveVideoView view = getView();
        return view == null ? false : view.isFullscreen();
    }

    @Override
    public void showGeneralOverlay(boolean show) {
        final MultipleLiveVideoView view = getView();
        if (view != null) {
            view.showGeneralOverlay(show);
        }
    }

    @Override
    public boolean shouldDisplayCameraNameOverlay() {
        final MultipleLiveVideoView view = getView();
        return view == null ? false : view.shouldDisplayCameraNameOverlay();
    }

    @Override
    public boolean hasConnectivity() {
        final MultipleLiveVideoView view = getView();
        return view == null ? false : view.hasConnectivity();
    }

    @Override
    public boolean isTwoWayAudioEnabled() {
        final MultipleLiveVideoView view = getView();
        return view == null ? false : view.isTwoWayAudioEnabled();
    }

    @Override
    public boolean hasExternalPushToTalkButton() {
        final MultipleLiveVideoView view = getView();
        return view == null ? false : view.hasExternalPushToTalkButton();
    }

    @Override
    public void showExternalPushToTalkButton(LiveVideoView liveVideoView, boolean show) {
        final MultipleLiveVideoView view = getView();
        if (view != null) {
            view.showExternalPushToTalkButton(liveVideoView, show);
        }
    }

    @Override
    public void playButtonClicked() {
        MultipleLiveVideoView view = getView();
        if (view != null) {
            hasAttemptedToStream(view, true);
        }
    }

    @Override
    public void registerAudioFocus(CameraMemberModel cameraMemberModel) {
        MultipleLiveVideoView view = getView();
        if (view != null) {
            // Focus is requested first; then every visible view that is not showing this camera
            // has its speaker turned off, so audio plays from one camera only.
            view.requestAudioFocus(cameraMemberModel);
            List<LiveVideoView> visibleViews = view.getVisibleViews();
            if (visibleViews != null) {
                for (LiveVideoView liveVideoView : visibleViews) {
                    LiveVideoGroupPresenter presenter = liveVideoView.getPresenter();
                    if (!presenter.isHandlingCamera(cameraMemberModel)) {
                        presenter.setSpeakerEnabled(false);
                    }
                }
            }
        }
    }

    @Override
    public void unregisterAudioFocus() {
        MultipleLiveVideoView view = getView();
        if (view != null) {
            // Focus is given up only when no visible view still has its speaker on; the early
            // return keeps focus while any one does.
            List<LiveVideoView> visibleViews = view.getVisibleViews();
            if (visibleViews != null) {
                for (LiveVideoView liveVideoView : visibleViews) {
                    LiveVideoGroupPresenter presenter = liveVideoView.getPresenter();
                    if (presenter.isSpeakerEnabled()) {
                        return;
                    }
                }
                view.abandonAudioFocus();
            }
        }
    }

    @Override
    public void requestRecordAudioPermission(LiveVideoView liveVideoView, int type) {
        MultipleLiveVideoView view = getView();
        if (view != null) {
            view.requestRecordAudioPermissions(liveVideoView, type);
        }
    }

    @Override
    public boolean hasRecordAudioPermission() {
        final MultipleLiveVideoView view = getView();
        return view == null ? false : view.hasRecordAndAudioPermission();
    }

    @Override
    public int determineResolutionForAutoMode() {
        final MultipleLiveVideoView view = getView();
        // When no view is attached, 1 is returned instead of asking the view.
        return view == null ? 1 : view.determineResolutionForAutoMode();
    }

    @Override
    public MultipleLiveVideoView getMultipleLiveVideoView() {
        return getView();
    }

    @Override
    public int getEnhancedModeAnimColor() {
        return mEnhancedModeAnimColor;
    }

    @Override
    public void onPause() {
        super.onPause();

        final MultipleLiveVideoView view = getView();
        if (view != null) {
            List<LiveVideoView> liveVideoViews = view.getVisibleViews();
            // Each visible live view is paused along with the presenter.
            for (LiveVideoView liveVideoView : liveVideoViews) {
                liveVideoView.onPause();
            }
        }
    }

    @SuppressWarnings("ConstantConditions")
    private BoundedCameraGroupModel getLastCameraGroupSelected(CameraGroupModel spinnerFirstCameraGroup) {
        BoundedCameraGroupModel defaultCameraGroup = spinnerFirstCameraGroup instanceof BoundedCameraGroupModel
                                                     ? (BoundedCameraGroupModel)spinnerFirstCameraGroup
                                                     : mCameraGroupModelManager.getDefaultGridCameraGroup();

        String cameraGroupIdentifier = mAlarmApplication.getLocalCameraSettingsManager().getLastLiveCameraGroupSelectedId(
                mSelectedCustomerId,
                defaultCameraGroup.getIdentifier());
        boolean isLastCameraGroupSelectedFromGridView = mAlarmApplication.getLocalCameraSettingsManager().isLastCameraGroupSelectedFromGridView(mSelectedCustomerId);
        BoundedCameraGroupModel cameraGroup = mCameraGroupModelManager.getBoundedCameraGroupByIdentifier(
                cameraGroupIdentifier,
                isLastCameraGroupSelectedFromGridView);
        if (cameraGroup != null) {
            defaultCameraGroup = cameraGroup;
        }
        return defaultCameraGroup;
    }

    @SuppressWarnings("ConstantConditions")
    private void setLastCameraGroupSelected(BoundedCameraGroupModel cameraGroup) {
        AlarmLogger.d("setLastCameraGroupSelected: " + cameraGroup + " identifier: " + cameraGroup.getIdentifier());
        if (cameraGroup.isSingleCameraGroup()) {
            mAlarmApplication.getLocalCameraSettingsManager().setLastLiveCameraSelectedMac(
                    mSelectedCustomerId,
                    cameraGroup.getIdentifier());
        }
        mAlarmApplication.getLocalCameraSettingsManager().setLastLiveCameraGroupSelectedId(
                mSelectedCustomerId,
                cameraGroup.getIdentifier(),
                cameraGroup.isGridViewSubGroup());
    }

    private BoundedCameraGroupModel getLastSingleCameraGroupSelected(BoundedCameraGroupModel defaultCameraGroup) {
        // The persisted MAC is resolved as a non-grid group, and the given default is used when it
        // matches no group.
        String cameraMac = mAlarmApplication.getLocalCameraSettingsManager().getLastLiveCameraSelectedMac(
                mSelectedCustomerId,
                defaultCameraGroup.getIdentifier());

        BoundedCameraGroupModel recyclerCameraGroup =
                mCameraGroupModelManager.getBoundedCameraGroupByIdentifier(cameraMac, false);

        if (recyclerCameraGroup == null) {
            recyclerCameraGroup = defaultCameraGroup;
        }
        return recyclerCameraGroup;
    }

    /** Returns -1 if there are no single camera groups. */
    @Override
    public int getLastSelectedSingleCameraPosition() {
        // Stays -1 only when there are no single groups; otherwise it is the single-list index of
        // the last selected camera, or of the default single group when the stored MAC is gone.
        int recyclerPosition = -1;
        if (mCameraGroupModelManager.hasSingleCameraGroups()) {
            BoundedCameraGroupModel recyclerCameraGroup = getLastSingleCameraGroupSelected(
                    mCameraGroupModelManager.getDefaultSingleCameraGroup());
            recyclerPosition = mCameraGroupModelManager.getSingleCameraGroupPosition(recyclerCameraGroup);
        }
        return recyclerPosition;
    }

    public void setShouldAutoStartWhenSwiping(boolean autoStart) {
        mShouldAutoStartWhenSwiping = autoStart;
    }

    @Override
    public boolean shouldAutoStartWhenSwiping() {
        boolean shouldAutoStart = false;
        // "Fullscreen" always auto-starts, "Feature Screen" never does, and "Dashboard" follows
        // the flag set by hasAttemptedToStream; any other tag returns false.
        switch (mTag) {
            case "Fullscreen":
                shouldAutoStart = true;
                break;
            case "Feature Screen":
                shouldAutoStart = false;
                break;
            case "Dashboard":
                shouldAutoStart = mShouldAutoStartWhenSwiping;
                break;
        }
        return shouldAutoStart;
    }

    @Override
    public void gridViewToggleButtonClicked() {
        MultipleLiveVideoView view = getView();
        if (view == null){
            return;
        }

        // In single mode the target is the default grid position; in grid mode it is the last
        // single page that snapped, or the default single positions if none has snapped yet.
        int[] spinnerRecyclerPos = mIsSingleViewMode
                                ? mCameraGroupModelManager.getDefaultGridCameraGroupPosition() //make sure that we default to grid view
                                : mLastSingleCameraGroupSpinnerRecyclerPos == null
                                ? mCameraGroupModelManager.getDefaultSingleCameraGroupPositions()
                                : mLastSingleCameraGroupSpinnerRecyclerPos;

        // A negative index in either slot means there is no target, and nothing is sent to the
        // view.
        if (spinnerRecyclerPos[0] >= 0 && spinnerRecyclerPos[1] >= 0) {
            view.setCameraGroupSpinnerPosition(
                    spinnerRecyclerPos[0],
                    spinnerRecyclerPos[1],
                    CameraSelectionOriginatedFrom.GRID_TOGGLE);
        }
    }

    @Override
    public boolean shouldUseSingleViewModeImage() {
        // The image flag is the inverse of the mode, matching the icons set when the mode
        // switches.
        return !mIsSingleViewMode;
    }

    @Override
    public void setDeviceId(int deviceId) {
        mDeviceId = deviceId;
    }

    @Override
    public void setMacAddress(String macAddress) {
        mMacAddress = macAddress;
    }

    @Override
    public int getSelectedPosition(List<CameraGroupModel> groupLists, int position) {
        int result = position;
        // The MAC search runs after the device id search and replaces its result, so the MAC wins
        // when both are set; with neither set the given position comes back unchanged.
        if (mDeviceId != -1){
            result = VideoUtils.findPosition(groupLists, mDeviceId, position);
        }

        if (mMacAddress != null) {
            result = VideoUtils.findPosition(groupLists, mMacAddress, position);
        }

        return result;
    }

    @Override
    public void setLimitToOneCamera(boolean limitToOneCamera) {
        mLimitToOneCamera = limitToOneCamera;
    }

    @Override
    public void presetDialogSelected(String macAddress, boolean supportsEnhanceMode, PanTiltPreset preset) {
        // Analytics record "DPTZ" for cameras that support enhanced mode and "Physical" for the
        // rest, before the request is sent.
        ADCAnalyticsUtilsActions.trackPanTiltPresetFeature(supportsEnhanceMode
                ? "DPTZ"
                : "Physical");
        getClient().doPanTiltPresetRequest(
                mAlarmApplication.getSelectedCustomerId(),
                macAddress,
                preset,
                mTag);
    }

    private void trackStreamStart() {
        MultipleLiveVideoView view = getView();
        if (view == null){
            return;
        }

        // The view's event source is used when it has one; otherwise the tag becomes the source.
        String flurryEventSource = view.getEventSource();
        if (StringUtils.isNullOrEmpty(flurryEventSource)) {
            flurryEventSource = mTag;
        }
        ADCAnalyticsUtilsActions.trackStreamStart("Video", flurryEventSource);
    }

    @Override
    public boolean hasStreamingPermission() {
        return super.hasStreamingPermission();
    }

    @Override
    public boolean hasDirectStreamingPermissions() {
        return super.hasDirectStreamingPermissions();
    }

    @Override
    public void onBindViewHolder(LiveVideoView viewHolder, CameraGroupModel cameraGroupModel) {
        viewHolder.onBindViewHolder(cameraGroupModel);
    }

    @Override
    public void onViewDetachedFromWindow(LiveVideoView viewHolder) {
        viewHolder.onViewDetachedFromWindow();
    }

    @Override
    public void audioFocusLoss(MultipleLiveVideoView view) {
        // Every visible view is told about the loss; the list is used without a null check.
        for (LiveVideoView liveVideoView : view.getVisibleViews()) {
            LiveVideoGroupPresenter presenter = liveVideoView.getPresenter();
            presenter.audioFocusChangedAudioFocusLoss();
        }
    }

    @Override
    public void onSpinnerItemSelected(
            MultipleLiveVideoView view,
            int selectedSpinnerPos,
            CameraSelectionOriginatedFrom recyclerItemSelectedFrom) {
        //ignore spinner changes caused by swipes
        if (CameraSelectionOriginatedFrom.SWIPE == recyclerItemSelectedFrom) {
            return;
        }

        // A position with no group, such as one out of range, yields null and is only logged.
        CameraGroupModel selectedCameraGroup = mCameraGroupModelManager.getCameraGroup(selectedSpinnerPos);

        if (selectedCameraGroup == null) {
            AlarmLogger.e(String.format(Locale.US, "Selected camera group is null at spinner position %d", selectedSpinnerPos));
            return;
        }

        switchViewModeAndScrollRecyclerToPosition(
                view,
                selectedCameraGroup,
                selectedSpinnerPos,
                recyclerItemSelectedFrom);
    }

    /**
     * Works out the recycler index for the chosen spinner group, switches the recycler data when
     * the group kind differs from the current mode, records the selection source for the next page
     * snap and scrolls.
     */
    private void switchViewModeAndScrollRecyclerToPosition(
            MultipleLiveVideoView view,
            CameraGroupModel selectedCameraGroup,
            int selectedSpinnerPos,
            CameraSelectionOriginatedFrom recyclerItemSelectedFrom) {
        int recyclerPosition = -1;
        // A pending pair from the last list update wins when its spinner index matches, and it is
        // cleared so it applies once: with the pair {0, 3}, selecting spinner 0 scrolls to
        // recycler 3 and later selections compute their own index.
        if (mSpinnerRecyclerPosPairPreViewUpdate != null && mSpinnerRecyclerPosPairPreViewUpdate[0] == selectedSpinnerPos) {
            recyclerPosition = mSpinnerRecyclerPosPairPreViewUpdate[1];
            mSpinnerRecyclerPosPairPreViewUpdate = null;
        } else if (selectedCameraGroup instanceof UnboundedCameraGroupModel) {
            int[] spinnerRecyclerPosPair = mCameraGroupModelManager.getDefaultGridCameraGroupPosition();
            recyclerPosition = spinnerRecyclerPosPair[1];
        } else if (selectedCameraGroup instanceof BoundedCameraGroupModel) {
            // A bounded group maps to its index in the single list; a negative result is caught
            // below.
            recyclerPosition =
                    mCameraGroupModelManager.getSingleCameraGroupPosition((BoundedCameraGroupModel)selectedCameraGroup);
        }

        // With no valid index the mode, icon, source and scroll are all left as they were.
        if (recyclerPosition < 0) {
            AlarmLogger.e("Recycler view position for selected camera group is < 0");
            return;
        }

        // The recycler data and icon change only when the mode flips, and the icon always shows
        // the other mode.
        if (selectedCameraGroup.isSingleCameraGroup()) {
            if (!mIsSingleViewMode) {
                AlarmLogger.d("switching to single view");
                view.notifyDataSetChanged(mCameraGroupModelManager.getSingleCameraGroups());
                mIsSingleViewMode = true;
                view.setCardHeaderInnerButtonIcon(R.drawable.icn_grid_view);
            }
        } else {
            if (mIsSingleViewMode) {
                AlarmLogger.d("switching to grid view");
                view.notifyDataSetChanged(mCameraGroupModelManager.getGridCameraGroups());
                mIsSingleViewMode = false;
                view.setCardHeaderInnerButtonIcon(R.drawable.icn_single_view);
            }
        }
        //a camera picked from the spinner counts as an attempt to stream
        if (recyclerItemSelectedFrom == CameraSelectionOriginatedFrom.SPINNER_POPUP) {
            hasAttemptedToStream(view, true);
        }
        // Stored so onPageSnappedHelper knows what caused the snap that this scroll produces.
        mRecyclerEventTracker = recyclerItemSelectedFrom;
        view.scrollRecyclerToPosition(recyclerPosition);
    }

    @Override
    public void scrollStateChangedStateIdle(MultipleLiveVideoView view) {
        // Every idle event clears the swiping flag and tells the visible views that swiping ended,
        // as long as at least two groups exist.
        if (shouldSwipe()) {
            mIsSwiping = false;
            for (LiveVideoView liveVideoView : view.getVisibleViews()) {
                liveVideoView.onVideoPageSwipe(false);
            }
        }
    }

    @Override
    public void scrollStateChangedStateDragging(MultipleLiveVideoView view) {
        // The flag keeps repeated dragging events from resending the swipe-started notice.
        if (shouldSwipe() && !mIsSwiping) {
            mIsSwiping = true;
            for (LiveVideoView liveVideoView : view.getVisibleViews()) {
                liveVideoView.onVideoPageSwipe(true);
            }
        }
    }

    @Override
    public void onDisplayList(MultipleLiveVideoView view) {
        // Each visible view cancels its pending hide of the controls when the list is displayed.
        for (LiveVideoView liveVideoView : view.getVisibleViews()) {
            liveVideoView.cancelHideControls();
        }
    }

    private void logAdcAnalytics(CameraSelectionOriginatedFrom itemOriginatedFrom) {
        // Only swipes and spinner picks are logged; every other source records nothing.
        if (itemOriginatedFrom == CameraSelectionOriginatedFrom.SWIPE) {
            ADCAnalyticsUtilsActions.feature(
                    "Video",
                    mTag,
                    "Swipe Video");
        } else if (itemOriginatedFrom == CameraSelectionOriginatedFrom.SPINNER_POPUP) {
            ADCAnalyticsUtilsActions.feature(
                    "Video",
                    mTag,
                    "Select Camera");
        }
    }


    @Override
    public void onPageSnapped(MultipleLiveVideoView view, int recyclerViewPosition) {
        onPageSnappedHelper(view, recyclerViewPosition);
    }

    private void onPageSnappedHelper(MultipleLiveVideoView view, int recyclerViewPosition) {
        // Read before the reset to SWIPE at the end, which applies to the snaps after this one.
        CameraSelectionOriginatedFrom cameraSelectionFrom = mRecyclerEventTracker;

        logAdcAnalytics(cameraSelectionFrom);

        BoundedCameraGroupModel recyclerCameraGroup;

        // The recycler index is read against the list that matches the current mode.
        if (mIsSingleViewMode) {
            recyclerCameraGroup = mCameraGroupModelManager.getSingleCameraGroup(recyclerViewPosition);
        } else {
            recyclerCameraGroup = mCameraGroupModelManager.getGridCameraGroup(recyclerViewPosition);
        }

        // A null group stops the method before anything is persisted or the view is notified.
        if (recyclerCameraGroup == null) {
            AlarmLogger.e(String.format(Locale.US, "Selected camera group is null at recycler position %d", recyclerViewPosition));
            return;
        }

        // Grid-type groups, and single groups that are grid subgroups, are looked up again in the
        // grid list at the same index; no spinner sync is done for them.
        if (!recyclerCameraGroup.isSingleCameraGroup() || recyclerCameraGroup.isGridViewSubGroup()) {
            recyclerCameraGroup = mCameraGroupModelManager.getGridCameraGroup(recyclerViewPosition);
            if (recyclerCameraGroup == null) {
                return;
            }
        } else {
            // A single group absent from the spinner gives a negative index and stops the method,
            // so nothing is persisted.
            int spinnerPosition = mCameraGroupModelManager.getPosition(recyclerCameraGroup);
            if (spinnerPosition < 0) {
                return;
            }

            // Remembered so the grid toggle can return to this exact page later.
            mLastSingleCameraGroupSpinnerRecyclerPos = new int[]{spinnerPosition, recyclerViewPosition};

            //only a swipe moves the spinner along with the page.
            if (cameraSelectionFrom == CameraSelectionOriginatedFrom.SWIPE) {
                // SWIPE is the source that onSpinnerItemSelected ignores, so if this spinner move
                // is reported back it does not rescroll the recycler.
                view.setCameraGroupSpinnerPosition(
                        spinnerPosition,
                        recyclerViewPosition,
                        CameraSelectionOriginatedFrom.SWIPE);
            }
        }

        // Persisted so the next list update restores this group through
        // getLastCameraGroupSelected.
        setLastCameraGroupSelected(recyclerCameraGroup);

        boolean autoStart;
        // some events should automatically start the stream if it already hasn't been started.
        if (cameraSelectionFrom == CameraSelectionOriginatedFrom.SPINNER_POPUP
                || cameraSelectionFrom == CameraSelectionOriginatedFrom.CLOUD_FRAGMENT) {
            autoStart = true;
        } else {
            //otherwise follow the current auto start setting.
            autoStart = shouldAutoStartWhenSwiping();
        }
        // The view gets the snapped group together with the auto-start decision computed above.
        view.cameraGroupChanged(recyclerCameraGroup, autoStart);
        //later snaps are treated as swipes until another selection source is set.
        mRecyclerEventTracker = CameraSelectionOriginatedFrom.SWIPE;
    }

    @Override
    public void onPageSnappedFromCloudRecordingView(MultipleLiveVideoView view, int recyclerViewPosition) {
        // Setting CLOUD_FRAGMENT before the shared helper makes this snap auto-start, whatever the
        // tag.
        mRecyclerEventTracker = CameraSelectionOriginatedFrom.CLOUD_FRAGMENT;
        onPageSnappedHelper(view, recyclerViewPosition);
    }

    @Override
    public boolean initFullscreenButtonInsideVideoFrame() {
        // True only for "Feature Screen".
        return mTag.equals("Feature Screen");
    }

    @Override
    public void cardHeaderInnerButtonClicked() {
        gridViewToggleButtonClicked();
    }

    @Override
    public void startDoorbellStream(int deviceId) {
        getView().startDoorbellStream(deviceId);
    }

    @Override
    public void showStreamingNotSupportedDialog() {
        getView().showStreamingNotSupportedDialog();
    }

    @Override
    public boolean showGridViewToggle() {
        // Always false, so updateCameraItemList is always told to hide the grid toggle.
        return false;
    }

    @Override
    public void playAllButtonClicked() {
        MultipleLiveVideoView multipleLiveVideoView = getView();

        // The flag is cleared in the presenter and each bound holder hides its own button; with no
        // view nothing changes.
        if (multipleLiveVideoView != null) {
            // hide play all button
            setShowPlayAllButton(false);

            //hide play all button for each view holder
            for (LiveVideoView liveVideoView : multipleLiveVideoView.getBoundViewHolders()) {
                liveVideoView.showPlayAllButton(false);
            }
        }
    }

    /**
     * Sets the isInEnhancedMode field for both the camera and camera group
     * of the specified macAddress
     * @param macAddress the macAddress to search for and set.
     * @param isInEnhancedMode the value used to set the specified cameras.
     */
    private void setIsInEnhancedMode(String macAddress, boolean isInEnhancedMode) {
        mCameraGroupModelManager.setIsInEnhancedMode(macAddress, isInEnhancedMode);
    }

    private void handleEnhanceCameraResponse(EnhanceCameraResponse response, Bundle extraData) {
        // The MAC is removed from the extras once it has been read.
        String macAddress = extraData.getString("ENHANCE_MAC_ADDRESS", null);
        extraData.remove("ENHANCE_MAC_ADDRESS");

        boolean succeeded = response.getCameraRequestStatus() == 0;
        // The camera is marked enhanced exactly when the request succeeded, so a failure leaves it
        // not enhanced.
        setIsInEnhancedMode(macAddress, succeeded);

        MultipleLiveVideoView view = getView();
        if (view == null) {
            return;
        }

        CameraMemberModel camera = getCamera(macAddress);
        if (camera != null) {
            // The view is updated only for a camera the manager still knows by this MAC.
            view.updateEnhancedModeView(camera, succeeded, mEnhancedModeAnimColor);
        }
    }

    private void handleUnenhanceCameraResponse(UnenhanceCameraResponse response, Bundle extraData) {
        String macAddress = extraData.getString("UNENHANCE_MAC_ADDRESS", null);
        extraData.remove("UNENHANCE_MAC_ADDRESS");

        boolean succeeded = response.getCameraRequestStatus() == 0;
        // Inverted from the enhance case: success marks the camera not enhanced, and a failure
        // leaves it marked enhanced.
        setIsInEnhancedMode(macAddress, !succeeded);

        MultipleLiveVideoView view = getView();
        if (view == null){
            return;
        }

        CameraMemberModel camera = getCamera(macAddress);

        if(camera != null){
            view.updateUnenhancedModeView(camera, succeeded);
        }
    }

    @Override
    public void recordNowOkDialogButtonClicked(MultipleLiveVideoView view, String macAddress) {
        // The toast is shown right after the request is sent, without waiting for a response.
        getClient().doRecordNowRequest(mAlarmApplication.getSelectedCustomerId(), macAddress);
        view.showVideoRecordingToast();
    }

    @Override
    public void onLongPressed(
            CameraMemberModel camera,
            int xPercent,
            int yPercent) {

        MultipleLiveVideoView view = getView();
        if (view == null){
            return;
        }

        // Without a view the method returns early, so no vibration and no center request; the
        // touch point goes out as x and y percentages.
        view.vibrate();
        getClient().doCenterCameraRequest(mAlarmApplication.getSelectedCustomerId(),
                camera.getMacAddress(), xPercent, yPercent);
    }

    @Override
    public void doCameraResolutionRequest(SetCameraResolutionRequest cameraResolutionRequest) {
        getClient().doCameraResolutionRequest(cameraResolutionRequest);
    }

    @Override
    public void streamConnected(CameraMemberModel member) {
        // The instruction dialog is considered only for cameras that support both pan-tilt and
        // centering; the stream start is tracked for every camera.
        if (cameraSupportsPantTiltAndCenter(member)){
            showPantiltInstructionDialogIfNeeded();
        }

        trackStreamStart();
    }

    private void showPantiltInstructionDialogIfNeeded() {
        MultipleLiveVideoView view = getView();
        if(view == null){
            return;
        }

        LocalCameraSettingsManager localCameraSettingsManager = mAlarmApplication.getLocalCameraSettingsManager();

        // A stored flag limits the dialog to one showing, and it is marked shown right after it is
        // displayed.
        if (!localCameraSettingsManager.hasShownPantiltInstructionDialog()){
            view.showPanTiltInstructionDialog();
            localCameraSettingsManager.showedPantiltInstructionDialog();
        }
    }

    @Override
    public void onTroubleshootClicked(CameraMemberModel cameraMemberModel) {
        MultipleLiveVideoView view = getView();
        if(view != null){
            view.startTroubleshootView(cameraMemberModel.getDeviceId());
        }
    }

    @Override
    public void doUnenhanceCameraRequest(String macAddress, int deviceId) {
        ADCAnalyticsUtilsActions.trackEnhanceUnenhanceFeature("Unenhance");
        getClient().doUnenhanceCameraRequest(
                mAlarmApplication.getSelectedCustomerId(),
                macAddress,
                deviceId,
                mTag);
    }

    @Override
    public void doEnhanceCameraRequest(String macAddress, int deviceId, FloatTriplet enhancedModeParams) {
        ADCAnalyticsUtilsActions.trackEnhanceUnenhanceFeature("Enhance");
        getClient().doEnhanceCameraRequest(
                mAlarmApplication.getSelectedCustomerId(),
                macAddress,
                deviceId,
                enhancedModeParams,
                mTag);
    }

    @Override
    public void pttButtonPushed(boolean pushed) {
        MultipleLiveVideoView view = getView();
        if (view == null){
            return;
        }

        view.lockMenus(pushed);
    }

    @Override
    public int getNumberOfCameras() {
        return mCameraGroupModelManager.getGroupCount();
    }

    @Override
    public void fullscreenButtonClicked(CameraMemberModel cameraMemberModel) {
        MultipleLiveVideoView view = getView();
        if (view != null) {
            view.startFullscreenLiveVideoView(cameraMemberModel);
        }
    }

    @Override
    public void recordNowButtonClicked(CameraMemberModel cameraMemberModel) {
        MultipleLiveVideoView view = getView();
        if (view != null) {
            view.showRecordNowDialog(cameraMemberModel);
        }
    }

    @Override
    public void presetsButtonClicked(CameraMemberModel cameraMemberModel) {
        // Cameras without pan-tilt support get no presets dialog.
        if (cameraMemberModel.getSupportsPanTilt()) {
            MultipleLiveVideoView view = getView();
            if (view != null) {
                view.showPresetsDialog(cameraMemberModel);
            }
        }
    }

    private boolean cameraSupportsPantTiltAndCenter(CameraMemberModel member) {
        return member != null
                && member.getSupportsPanTilt()
                && member.getSupportsCenterCamera();
    }

    private void hasAttemptedToStream(MultipleLiveVideoView view, boolean hasAttemptedToStream) {
        // Without streaming permission, every bound holder shows the no-permission text and the
        // Play All and auto-start state stay untouched.
        if (!hasStreamingPermission()) {
            for (LiveVideoView liveView : view.getBoundViewHolders()) {
                LiveVideoGroupPresenter presenter = liveView.getPresenter();
                presenter.showNoStreamingPermissionsText(liveView);
            }
        } else {
            // Only a real attempt hides Play All; a reset to false leaves it as it is.
            if (hasAttemptedToStream) {
                setShowPlayAllButton(false);
            }
            setShouldAutoStartWhenSwiping(hasAttemptedToStream);
            // The effective value depends on the tag: "Fullscreen" yields true even after false is
            // stored, and "Feature Screen" yields false even after true.
            boolean shouldAutoStart = shouldAutoStartWhenSwiping();

            List<LiveVideoView> visibleViews = view.getVisibleViews();
            // Every bound holder, visible or not, gets the same visible-view list and auto-start
            // value.
            for (LiveVideoView liveView : view.getBoundViewHolders()) {
                liveView.hasAttemptedToStream(visibleViews, shouldAutoStart);
            }
        }
    }

    @Override
    public CameraMemberModel getLastCameraMemberModel() {
        CameraMemberModel cameraMemberModel = null;

        // With single groups present, the camera comes from the last selected single page, or the
        // default one when the stored MAC is gone; otherwise null is returned.
        if (mCameraGroupModelManager.hasSingleCameraGroups()) {
            BoundedCameraGroupModel defaultCameraGroup = mCameraGroupModelManager.getSingleCameraGroup(
                    getLastSelectedSingleCameraPosition());
            cameraMemberModel = defaultCameraGroup.getSingleMember();
        }

        return cameraMemberModel;
    }

    @Override
    public boolean getCameraSpinnerAnimationState() {
        // The presenter only stores this flag for the view and never acts on it itself.
        return mCameraSpinnerAnimationInitiated;
    }

    @Override
    public void setCameraSpinnerAnimationState(boolean animationState) {
        mCameraSpinnerAnimationInitiated = animationState;
    }
}
