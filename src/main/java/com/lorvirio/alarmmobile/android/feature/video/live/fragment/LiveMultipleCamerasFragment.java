/*
 * Shows live camera feeds as a vertically scrolling list with a settings action in the options
 * menu, backed by a MultipleLiveVideoPresenter. The spinner, snapper, dots indicator and
 * tree-observer hooks of the base LiveCameraFragment are overridden with empty bodies. While the
 * fragment is started, a local broadcast receiver listens for CLOUD_TO_LIVE and copies its
 * PLAY_SELECTED_CLOUD_CAMERA_IN_LIVE flag into the fragment arguments. When the fragment becomes
 * visible with that flag set, it scrolls to the presenter's last selected camera. selectCamera
 * then attaches a scroll listener that reports a cloud-originated selection to the presenter once
 * the swipe ends.
 */
package com.lorvirio.alarmmobile.android.feature.video.live.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.lorvirio.alarmmobile.android.AlarmMobile;
import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.feature.video.live.presenter.MultipleLiveVideoPresenter;
import com.lorvirio.alarmmobile.android.feature.video.live.presenter.MultipleLiveVideoPresenterImpl;
import com.lorvirio.alarmmobile.android.feature.video.live.util.CameraSelectionOriginatedFrom;
import com.lorvirio.alarmmobile.android.fragment.LiveCameraFragment;
import com.lorvirio.alarmmobile.android.fragment.VideoSettingsFragment;
import com.lorvirio.alarmmobile.android.util.BundleUtils;
import com.lorvirio.alarmmobile.android.util.OnPageSnappedListener;

public class LiveMultipleCamerasFragment extends LiveCameraFragment {

    /**
     * Created once in onCreate, then registered in onStart and unregistered in onStop, so
     * broadcasts that arrive while stopped are not recorded.
     */
    private IntentFilter mIntentFilter;
    private LiveMultipleCamerasBroadcastReceiver mBroadcastReceiver;
    /**
     * Kept so disableSettingsButton can disable it; assigned in onCreateOptionsMenu.
     */
    private MenuItem mSettingsButton;

    /**
     * Creates a new instance of the fragment with specified arguments.
     *
     * @param args Fragment arguments, can be null.
     * @return New instance of the fragment.
     */
    public static LiveMultipleCamerasFragment newInstance(Bundle args) {
        // A null argument bundle is replaced with an empty one, because the broadcast receiver
        // skips writing its flag when the arguments are null.
        if (args == null) {
            args = new Bundle();
        }

        final LiveMultipleCamerasFragment fragmentInstance = new LiveMultipleCamerasFragment();
        fragmentInstance.setArguments(args);
        fragmentInstance.removePresenterFromCacheIfPresent();
        return fragmentInstance;
    }

    @Override
    public MultipleLiveVideoPresenter createPresenter() {
        // Unlike the fullscreen fragment, the doorbell argument is always false here and the group
        // name is null.
        return new MultipleLiveVideoPresenterImpl(
                getAlarmApplication(),
                "Feature Screen",
                false,
                null);
    }

    @Override
    protected int getRecyclerOrientation() {
        return RecyclerView.VERTICAL;
    }

    @Override
    protected boolean scrollsHorizontally() {
        return false;
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The click is only forwarded to the presenter.
        mSettingsButton = initializeMenuGlyphButton(menu, 1, R.string.settings, R.string.video_settings, R.drawable.icn_cog,
                new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        getPresenter().settingsMenuItemClicked();
                    }
                });

        getAlarmActivity().updateForFragmentProperties(this);
        
        // The presenter is told only after the settings item exists and the activity has updated
        // for this fragment's properties.
        getPresenter().onCreateOptionsMenu();
    }

    @Override
    protected void initOnPageSnappedListener() {
        // Do nothing
    }

    @Override
    public void startCameraSettingsView() {
        startNewFragment(new VideoSettingsFragment(), true);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBroadcastReceiver = new LiveMultipleCamerasBroadcastReceiver();
        mIntentFilter = new IntentFilter("CLOUD_TO_LIVE");
    }

    @Override
    public void onStart() {
        super.onStart();
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mBroadcastReceiver, mIntentFilter);
    }

    @Override
    public void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    public View inflate(final LayoutInflater inflater, final ViewGroup container) {
        final View inflatedView = inflater.inflate(R.layout.live_video_fragment, container, false);
        return inflatedView;
    }

    @Override
    public void onViewCreated(final View content, final Bundle savedInstanceState) {
        super.onViewCreated(content, savedInstanceState);
        // Assigns the base class's no-cameras view field from this layout.
        mNoCamerasView = content.findViewById(R.id.video_live_root_view_no_cameras_text);
        doRefreshLiveVideoCalled();
    }

    @Override
    protected void initCameraSpinner(final View view) {
        // Do nothing
    }

    @Override
    protected void updateCameraSelectorMargin() {

    }

    @Override
    protected void registerRecyclerTreeObserver() {

    }

    @Override
    protected void registerCameraSelectorTreeObserver() {

    }

    @Override
    protected void attachSnapper() {
        // Do nothing
    }

    @Override
    protected void addDotsIndicator() {

    }

    @Override
    public boolean isFullscreen() {
        // Not fullscreen and not locked to landscape, the opposite of
        // FullscreenLiveCameraFragment.
        return false;
    }

    @Override
    public boolean shouldDisplayCameraNameOverlay() {
        return true;
    }

    @Override
    public boolean locksToLandscape() {
        return false;
    }

    @Override
    public boolean hasActionBarShadow() {
        return false;
    }

    /**
     * Static, so the title is available without a fragment instance; the string is read through
     * the application instance.
     */
    public static String getTitle() {
        return AlarmMobile.getApplicationInstance().getString(R.string.video_live);
    }

    @Override
    protected int getRecyclerItemLayout() {
        return R.layout.video_camera_item_rounded;
    }

    @Override
    public boolean isTwoWayAudioEnabled() {
        // Two-way audio is reported as off for this list.
        return false;
    }

    @Override
    public boolean showHistory() {
        return false;
    }

    @Override
    protected void setCameraSpinnerBackground() {

    }

    @Override
    public void disableSettingsButton() {
        super.setMenuItemEnabled(mSettingsButton, false);
    }

    @Override
    protected void onFragmentVisibilityChanged(final boolean isVisibleToUser) {
        super.onFragmentVisibilityChanged(isVisibleToUser);

        final MultipleLiveVideoPresenter presenter = getPresenter();
        final Bundle bundle = getArguments();

        if (isVisibleToUser) {
            // Reads the flag the broadcast receiver stored. A position of -1 from the presenter
            // means no scroll; any other position is used for both the spinner and the recycler.
            if (BundleUtils.getAndRemoveBoolean(bundle, "PLAY_SELECTED_CLOUD_CAMERA_IN_LIVE")) {
                final int position = presenter.getLastSelectedSingleCameraPosition();

                if (position != -1) {
                    moveToLastSelectedCamera(position, position, CameraSelectionOriginatedFrom.CLOUD_FRAGMENT);
                }
            }
        }
    }

    @Override
    protected void selectCamera(final int spinnerPosition, final int recyclerPosition,
                                final CameraSelectionOriginatedFrom cameraSelectionFrom) {

        // Each call builds a new listener and replaces the field. Only when the selection came
        // from CLOUD_FRAGMENT does the listener tell the presenter the recycler position at swipe
        // end and then detach itself; for other origins its callbacks do nothing.
        mOnPageSnappedListener = new OnPageSnappedListener(mUiThreadHandler) {
            @Override
            public void onPageSnapped(final View newlySelectedView, final int position) {
                // Do nothing
            }

            @Override
            public void onPageSwipeStarted() {
                // Do nothing
            }

            @Override
            public void onPageSwipeEnded() {
                if (cameraSelectionFrom == CameraSelectionOriginatedFrom.CLOUD_FRAGMENT) {
                    getPresenter().onPageSnappedFromCloudRecordingView(LiveMultipleCamerasFragment.this, recyclerPosition);
                    mRecyclerViewPager.removeOnScrollListener(mOnPageSnappedListener);
                }
            }
        };

        // The listener is attached and its callback scheduled before scrolling, so it observes the
        // scroll to recyclerPosition.
        mRecyclerViewPager.addOnScrollListener(mOnPageSnappedListener);
        mOnPageSnappedListener.scheduleOnPageSnappedCallback(mRecyclerViewPager);
        mRecyclerViewPager.scrollToPosition(recyclerPosition);
    }

    @Override
    public boolean showOverlayedFullScreenButton() {
        return true;
    }


    private class LiveMultipleCamerasBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, final Intent intent) {

            final Bundle broadcastExtras = intent.getExtras();
            final Bundle fragArgs = getArguments();

            // Both bundles must exist. A broadcast without the key writes false, which clears a
            // flag set by an earlier broadcast.
            if (broadcastExtras != null && fragArgs != null) {
                fragArgs.putBoolean(
                        "PLAY_SELECTED_CLOUD_CAMERA_IN_LIVE",
                        broadcastExtras.getBoolean("PLAY_SELECTED_CLOUD_CAMERA_IN_LIVE"));
            }
        }
    }
}
