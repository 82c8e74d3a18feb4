/*
 * Shows live camera video on a landscape-locked fullscreen screen, setting up a
 * MultipleLiveVideoPresenter from the fragment arguments before the base LiveCameraFragment builds
 * its view. The string factories put MAC_ADDRESS and EVENT_SOURCE into those arguments, and
 * onCreateView copies the sound, single-camera, device id and MAC address settings into the
 * presenter. Several base hooks, such as the dots indicator, selector margin, tree observers and
 * menu locking, are overridden with empty bodies. A close button finishes the host activity. The
 * close button and camera selector hide together through slide-up animations, and the presenter
 * holds whether that hide is running, so a second hide request is ignored until the first
 * completes.
 */
package com.lorvirio.alarmmobile.android.feature.video.live.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.feature.launchershortcuts.businessobject.VideoShortcutDetails;
import com.lorvirio.alarmmobile.android.feature.video.live.model.BoundedCameraGroupModel;
import com.lorvirio.alarmmobile.android.feature.video.live.model.CameraGroupModel;
import com.lorvirio.alarmmobile.android.feature.video.live.presenter.MultipleLiveVideoPresenter;
import com.lorvirio.alarmmobile.android.feature.video.live.presenter.MultipleLiveVideoPresenterImpl;
import com.lorvirio.alarmmobile.android.fragment.LiveCameraFragment;
import com.lorvirio.alarmmobile.android.util.BundleUtils;

import java.util.List;

public class FullscreenLiveCameraFragment extends LiveCameraFragment {
    private ImageView mCloseFullscreenButton;
    /**
     * Both slide-up animations load the same resource but are separate instances, each with its
     * own end listener.
     */
    private Animation mCloseButtonSlideUpAnimation;
    private Animation mCameraSelectorSlideUpAnimation;

    public static FullscreenLiveCameraFragment newInstance(final String macAddress, final String eventSource) {
        // onCreateView copies MAC_ADDRESS into the presenter; EVENT_SOURCE is not read in this
        // class.
        final Bundle fragmentArguments = BundleUtils.newBundle("MAC_ADDRESS", macAddress);
        fragmentArguments.putString("EVENT_SOURCE", eventSource);
        return newInstance(fragmentArguments);
    }

    public static FullscreenLiveCameraFragment newInstance(final Bundle fragmentArguments) {
        final FullscreenLiveCameraFragment fragmentInstance = new FullscreenLiveCameraFragment();
        fragmentInstance.setArguments(fragmentArguments);
        return fragmentInstance;
    }

    public static FullscreenLiveCameraFragment newInstance(final String eventSource) {
        final FullscreenLiveCameraFragment fragmentInstance = new FullscreenLiveCameraFragment();
        // No MAC_ADDRESS is stored, so onCreateView passes null to setMacAddress, as
        // Bundle.getString returns null for a missing key.
        final Bundle fragmentArguments = BundleUtils.newBundle("EVENT_SOURCE", eventSource);
        fragmentInstance.setArguments(fragmentArguments);
        return fragmentInstance;
    }

    public static FullscreenLiveCameraFragment newInstanceFromShortcut(final Bundle args) {
        final VideoShortcutDetails shortcutDetails = args.getParcelable("SHORTCUT_DETAILS");
        // Falls back to the event-source-only factory when the SHORTCUT_DETAILS parcelable is
        // missing; either way the event source is "App Shortcut".
        return shortcutDetails != null
                ? newInstance(shortcutDetails.getMacAddress(), "App Shortcut")
                : newInstance("App Shortcut");
    }

    @Override
    public MultipleLiveVideoPresenter createPresenter() {
        // The doorbell flag comes from EXTRA_INCLUDE_DOORBELL_CAMS in the arguments, and the
        // all-cameras group name comes from a string resource.
        return new MultipleLiveVideoPresenterImpl(
                getAlarmApplication(),
                "Fullscreen",
                BundleUtils.getBoolean(getArguments(), "EXTRA_INCLUDE_DOORBELL_CAMS"),
                getString(R.string.all_cameras_group));
    }

    @Override
    protected void updateCameraSelectorMargin() {
    }

    @Override
    protected void initDotsIndicator() {
    }

    @Override
    protected void addDotsIndicator() {
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final Bundle args = getArguments();

        // Presenter settings are applied before super.onCreateView so they are in place when the
        // base view is built; with no arguments the presenter keeps what it already holds.
        if (args != null) {
            // Missing boolean keys read as false, so sound and the one-camera limit are off unless
            // set.
            mShouldPlaySoundByDefault = args.getBoolean("SHOULD_PLAY_SOUND_BY_DEFAULT");

            final boolean limitToOneCamera = args.getBoolean("LIMIT_TO_ONE_CAMERA");
            getPresenter().setLimitToOneCamera(limitToOneCamera);

            // -1 is passed to the presenter when DEVICE_ID is absent.
            final int deviceId = args.getInt("DEVICE_ID", -1);
            getPresenter().setDeviceId(deviceId);
            getPresenter().setMacAddress(args.getString("MAC_ADDRESS"));
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public View inflate(final LayoutInflater inflater, final ViewGroup container) {
        return inflater.inflate(R.layout.live_fullscreen_fragment, container, false);
    }

    @Override
    public void onViewCreated(final View content, final Bundle savedInstanceState) {
        super.onViewCreated(content, savedInstanceState);
        mCloseFullscreenButton = (ImageView) content.findViewById(R.id.video_close_fullscreen_button);
        mCloseFullscreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                minimizeFullscreen();
            }
        });

        doRefreshLiveVideoCalled();

        // Runs after the close button is looked up, since the close-button animation listener
        // hides that view.
        initAnimations();
    }

    @Override
    public void onResume() {
        // Read before super.onResume(), so the choice uses the flag as it stood before the base
        // class resumed.
        final boolean shouldRestartStream = mIsDestroyedBySystem;
        super.onResume();

        if (shouldRestartStream) {
            // Only the currently visible tile is restarted; nothing happens if none is visible.
            final LiveVideoView liveVideoView = getCurrentVisibleView();

            if (liveVideoView != null) {
                liveVideoView.restartStream();
            }
        }
    }

    @Override
    public void lockMenus(final boolean lock) {

    }

    // initialize overlay animations
    private void initAnimations() {
        mCloseButtonSlideUpAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_up);
        mCloseButtonSlideUpAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(final Animation animation) {
            }

            @Override
            public void onAnimationEnd(final Animation animation) {
                // Set GONE only when the animation ends, so the button stays drawn while it slides
                // up.
                mCloseFullscreenButton.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(final Animation animation) {
            }
        });

        mCameraSelectorSlideUpAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_up);
        mCameraSelectorSlideUpAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(final Animation animation) {
            }

            @Override
            public void onAnimationEnd(final Animation animation) {
                // Hides the selector and clears the presenter's animation flag, which lets the
                // next hide request start a new animation.
                mCameraSelectorContainer.setVisibility(View.GONE);
                getPresenter().setCameraSpinnerAnimationState(false);
            }

            @Override
            public void onAnimationRepeat(final Animation animation) {
            }
        });
    }

    @Override
    public boolean isFullscreen() {
        return true;
    }

    @Override
    public boolean locksToLandscape() {
        return true;
    }

    @Override
    protected void registerRecyclerTreeObserver() {

    }

    @Override
    protected void registerCameraSelectorTreeObserver() {

    }

    @Override
    public void updateCameraItemList(final List<BoundedCameraGroupModel> recyclerCameraGroups,
                                     final List<CameraGroupModel> cameraGroups,
                                     final List<String> spinnerCameraGroupDescriptions,
                                     final int initialSpinnerPosition,
                                     final int recyclerPosition,
                                     final boolean isCameraSelectorEnabled,
                                     final int gridToggleIcon,
                                     final boolean showGridToggle) {

        // The presenter's chosen position replaces initialSpinnerPosition before the base class
        // receives it.
        final int cameraGroupPosition =
                ((MultipleLiveVideoPresenter) getPresenter()).getSelectedPosition(cameraGroups, initialSpinnerPosition);

        super.updateCameraItemList(recyclerCameraGroups, cameraGroups,
                spinnerCameraGroupDescriptions, cameraGroupPosition, recyclerPosition, isCameraSelectorEnabled,
                gridToggleIcon, showGridToggle);
    }

    @Override
    protected void setCameraSpinnerBackground() {
        mCameraSpinner.setBackground(getResources().getDrawable(R.drawable.background_camera_button));
    }

    @Override
    protected int getSpinnerLayout() {
        return R.layout.camera_spinner_item;
    }

    @Override
    public boolean showHistory() {
        return false;
    }

    @Override
    public boolean showOverlayedFullScreenButton() {
        return true;
    }

    private void minimizeFullscreen() {
        // Leaving fullscreen means finishing the host activity; if the fragment has no activity,
        // the tap does nothing.
        final Activity activity = getAlarmActivity();

        if (activity != null) {
            activity.finish();
        }
    }

    // display or hide overlay elements
    @Override
    public void showGeneralOverlay(final boolean showControls) {
        changeGeneralOverlayVisibility(showControls);
    }

    /**
     * Showing is immediate. Hiding runs only when the close button is visible and no hide
     * animation is in progress. With two hide calls in a row, the first starts both animations and
     * sets the flag to true. The second sees the flag and does nothing until the selector
     * animation ends.
     */
    private void changeGeneralOverlayVisibility(final boolean show) {
        if (show) {
            mCloseFullscreenButton.setVisibility(View.VISIBLE);
            mCameraSelectorContainer.setVisibility(View.VISIBLE);
        } else if (mCloseFullscreenButton.getVisibility() == View.VISIBLE && !getPresenter().getCameraSpinnerAnimationState()) {
            mCloseFullscreenButton.startAnimation(mCloseButtonSlideUpAnimation);
            mCameraSelectorContainer.startAnimation(mCameraSelectorSlideUpAnimation);
            getPresenter().setCameraSpinnerAnimationState(true);
        }
    }

    @Override
    protected int getRecyclerItemLayout() {
        return R.layout.video_camera_item_fullscreen;
    }

}
