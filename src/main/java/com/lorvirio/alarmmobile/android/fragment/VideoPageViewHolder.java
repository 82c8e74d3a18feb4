/*
 * Drives one page of live camera video inside a RecyclerView: it finds the player group, the
 * play-all button, the enhance toggle, the camera controls and the two-way audio views inside the
 * item view. It then passes user input and player callbacks on to a LiveVideoGroupPresenter that
 * it builds in its constructor. The presenter calls back through the LiveVideoView methods, which
 * the holder turns into visibility, enabled-state and player changes on those child views. The
 * constructor's order matters: the presenter must exist before the two-way audio wiring, because
 * that step asks the presenter whether an external push-to-talk button is in use. Microphone
 * permission results are filtered by a fixed request code before they reach the presenter.
 */
package com.lorvirio.alarmmobile.android.fragment;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.Surface;
import android.view.View;
import android.widget.ImageView;

import com.lorvirio.alarmmobile.android.activity.BaseActivity;
import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.feature.video.common.view.VideoViewHolderTypeEnum;
import com.lorvirio.alarmmobile.android.feature.video.live.fragment.LiveVideoView;
import com.lorvirio.alarmmobile.android.feature.video.live.fragment.MultipleLiveVideoView;
import com.lorvirio.alarmmobile.android.feature.video.live.model.CameraGroupModel;
import com.lorvirio.alarmmobile.android.feature.video.live.model.CameraMemberModel;
import com.lorvirio.alarmmobile.android.feature.video.live.presenter.LiveVideoGroupPresenter;
import com.lorvirio.alarmmobile.android.feature.video.live.presenter.LiveVideoGroupPresenterImpl;
import com.lorvirio.alarmmobile.android.feature.video.live.presenter.MultipleLiveVideoPresenter;
import com.lorvirio.alarmmobile.android.feature.video.live.view.CompositeVideoPlayerView;
import com.lorvirio.alarmmobile.android.feature.video.live.view.SingleCameraControlsView;
import com.lorvirio.alarmmobile.android.feature.video.live.view.SingleCameraControlsViewImpl;
import com.lorvirio.alarmmobile.android.feature.video.live.view.VideoPlayerGroupView;
import com.lorvirio.alarmmobile.android.util.ADCAnalyticsUtilsActions;
import com.lorvirio.alarmmobile.android.util.AlarmLogger;
import com.lorvirio.alarmmobile.android.util.BrandingUtils;
import com.lorvirio.alarmmobile.android.util.HandlerWrapper;
import com.lorvirio.alarmmobile.android.util.ImageLoader;
import com.lorvirio.alarmmobile.android.util.ImageUrl;
import com.lorvirio.alarmmobile.android.util.MVPHandler;
import com.lorvirio.alarmmobile.android.util.VersionUtils;
import com.lorvirio.alarmmobile.android.view.TwoWayAudioView;
import com.lorvirio.alarmmobile.android.view.TwoWayAudioViewImpl;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;

import java.util.List;
import java.util.concurrent.BlockingQueue;

/**
 * This class is responsible for rendering views within the view pager and ultimately passing interaction with the view
 * to the LiveVideoGroupPresenter that sits within it, and where its View interface methods are finally implemented.
 */
public class VideoPageViewHolder extends RecyclerView.ViewHolder implements LiveVideoView, CompositeVideoPlayerView.LivePlayerViewEventListener,
        SingleCameraControlsView.SingleCameraControlsViewListener, TwoWayAudioView.TwoWayAudioViewEventListener
{

    /**
     * Request code that getTwoWayAudioMicPermissionCode hands out and onRequestPermissionsResult
     * matches; a result carrying any other code is ignored by this holder.
     */
    private static final int MICROPHONE_PERMISSION_CODE = 7000;

    /**
     * Created and attached in the constructor through createLiveVideoPresenter and returned by
     * getPresenter, so every forwarding method relies on it being set before any view callback
     * arrives.
     */
    private LiveVideoGroupPresenter mVideoPresenter;
    /**
     * Player group found in the item view; this holder is registered as its event listener, so
     * surface, gesture and restart events come back through the listener methods below.
     */
    private VideoPlayerGroupView mVideoPlayer;
    /**
     * Container for the enhance toggle; its progress bar, icon and label children are looked up by
     * id on each update rather than kept in fields.
     */
    private View mEnhanceToggleButton;
    private View mPlayAllButton;
    /**
     * Built in initTWA; the push-to-talk button given to it is null when the presenter reports an
     * external button.
     */
    private TwoWayAudioView mTwoWayAudioView;
    private SingleCameraControlsView mSingleCameraControlsView;


    @Override
    public void stopVideoPage(CameraMemberModel removedCamera)
    {
        // The removed camera's surface is detached before the presenter stops, and the two-way
        // audio controls are then hidden so they do not stay on screen for a stopped page.
        mVideoPlayer.detachSurfaceView(removedCamera);
        getPresenter().onStop();
        showTwoWayAudioUi(false);
    }

    @Override
    public int getTwoWayAudioMicPermissionCode()
    {
        return MICROPHONE_PERMISSION_CODE;
    }

    public void detachViewVideo()
    {
        getPresenter().detachView();
    }

    public void destroyVideo()
    {
        getPresenter().onDestroy();
    }

    @Override
    public void onVideoPageSwipe(boolean isVisible)
    {
        getPresenter().onVideoPageSwipe(isVisible);
    }

    public boolean isZooming()
    {
        return getPresenter().isZooming();
    }

    public void displayVideoPage()
    {
        getPresenter().onVideoPageDisplay();
    }

    public void onFragmentVisibilityChanged(boolean isVisible)
    {
        getPresenter().onFragmentVisibilityChanged(isVisible);
    }

    @Override
    public void showSpeakerView(boolean isSpeakerEnabled, boolean isPttEnabled)
    {
        mTwoWayAudioView.showSpeakerView(isSpeakerEnabled, isPttEnabled);
    }

    @Override
    public void showGeneralOverlay(boolean slowNetwork, boolean isFullscreen)
    {
        // The camera name overlay shows only when the network is slow and the view is fullscreen;
        // slow but not fullscreen leaves it hidden.
        mSingleCameraControlsView.updateCameraNameOverlayVisibility(slowNetwork && isFullscreen);
    }

    @Override
    public void showCameraControlsContainer(boolean isDisplayed, boolean isLandscape)
    {
        mSingleCameraControlsView.showCameraControlsContainer(isDisplayed, isLandscape);
    }

    @Override
    public LiveVideoGroupPresenter getPresenter()
    {
        return mVideoPresenter;
    }

    @Override
    public void switchToGridView(boolean isDisplayingSingleCamera, CameraGroupModel cameraGroupModel)
    {
        mVideoPlayer.switchToGridView(isDisplayingSingleCamera, cameraGroupModel);
    }

    @Override
    public void onPause()
    {
        getPresenter().onPause();
    }

    @Override
    public void onViewDetachedFromWindow()
    {
        getPresenter().onViewDetachedFromWindow();
    }

    @Override
    public void hasAttemptedToStream(List<LiveVideoView> cameras, boolean shouldAutoStreamMjpeg)
    {
        getPresenter().hasAttemptedToStream(this, cameras, shouldAutoStreamMjpeg);
    }

    @Override
    public void detachSurfaceView()
    {
        getPresenter().detachSurfaceView(this);
    }

    @Override
    public void showEnhanceButton(CameraMemberModel cameraMemberModel, boolean isFullscreen, boolean enhancedModeEnabled, int accentColor)
    {
        // Visibility depends only on isFullscreen (GONE otherwise), while enhancedModeEnabled and
        // the accent color go to updateEnhanceButton, where an enabled enhanced mode hides the
        // label text.
        mEnhanceToggleButton.setVisibility(isFullscreen ? View.VISIBLE : View.GONE);
        updateEnhanceButton(enhancedModeEnabled, accentColor);
    }

    @Override
    public void showEnhanceProgressBar(CameraMemberModel cameraMemberModel, boolean isAttemptingEnhance, boolean isRtspEnabled)
    {
        // While an enhance attempt runs, the spinner is shown and the icon is made INVISIBLE, so
        // it keeps its layout space; when the attempt ends they swap back. The same RTSP flag
        // disables the toggle and blocks gestures on this camera's player, and
        // onEnhanceAnimationEnd later re-enables the toggle.
        final View enhanceLoadingProgressBar = mEnhanceToggleButton.findViewById(R.id.enhance_toggle_progress_bar);
        final View enhanceIcon = mEnhanceToggleButton.findViewById(R.id.enhance_toggle_icon);

        enhanceLoadingProgressBar.setVisibility(isAttemptingEnhance ? View.VISIBLE : View.INVISIBLE);
        enhanceIcon.setVisibility(!isAttemptingEnhance ? View.VISIBLE : View.INVISIBLE);
        mEnhanceToggleButton.setEnabled(!isRtspEnabled);

        mVideoPlayer.blockGesturesOnVideoPlayer(cameraMemberModel, isRtspEnabled);
    }

    private void updateEnhanceButton(boolean mIsRtspEnabled, int accentColor)
    {
        // The icon is tinted with the accent color on every call. The label text is shown only
        // when the flag is false, so in enhanced mode the toggle shows just the tinted icon.
        ImageView enhanceIcon = (ImageView)mEnhanceToggleButton.findViewById(R.id.enhance_toggle_icon);
        final View enhanceToggleText = mEnhanceToggleButton.findViewById(R.id.enhanced_toggle_text);

        BrandingUtils.setImageViewTint(enhanceIcon, accentColor);

        enhanceToggleText.setVisibility(!mIsRtspEnabled ? View.VISIBLE : View.GONE);
    }


    private void showEnhancedModeView(CameraMemberModel cameraMemberModel, boolean isRtspEnabled, int accentColor)
    {
        // The button styling is always refreshed, but the player is asked to draw the enhanced
        // view only when RTSP is enabled, so a false flag only resets the button.
        updateEnhanceButton(isRtspEnabled, accentColor);
        if (isRtspEnabled)
        {
            mVideoPlayer.showEnhancedModeView(cameraMemberModel, accentColor);
        }
    }

    @Override
    public void createEnhancedModeSurface(CameraMemberModel cameraMemberModel)
    {
        mVideoPlayer.createEnhancedModeSurface(cameraMemberModel);
    }

    @Override
    public Surface getEnhancedModeSurface(CameraMemberModel cameraMemberModel)
    {
        return mVideoPlayer.getEnhancedModeSurface(cameraMemberModel);
    }

    @Override
    public void updateEnhancedModeView(CameraMemberModel cameraMemberModel, boolean isRtspEnabled, int accentColor)
    {
        // The player's answer about running the enhance animation is passed on as the RTSP flag of
        // showEnhanceProgressBar, so the toggle stays disabled and gestures stay blocked while the
        // animation is pending. isRtspEnabled serves as both the fullscreen and the enabled
        // argument of showEnhanceButton. For example, with RTSP on and the animation due: the
        // spinner hides, the toggle becomes visible but disabled, its text hides, and the enhanced
        // view is drawn. With the animation not due, the toggle is enabled and nothing is drawn.
        boolean enhancedModeEnabled = mVideoPlayer.shouldPerformEnhanceAnimation(cameraMemberModel);
        showEnhanceProgressBar(cameraMemberModel, false, enhancedModeEnabled);
        showEnhanceButton(cameraMemberModel, isRtspEnabled, isRtspEnabled, accentColor);

        if (isRtspEnabled && enhancedModeEnabled)
        {
            showEnhancedModeView(cameraMemberModel, true, accentColor);
        }
    }

    @Override
    public void updateUnenhancedModeView(CameraMemberModel cameraMemberModel, boolean isRtspEnabled)
    {
        // The spinner is cleared and both the toggle and gestures are re-enabled first. Only when
        // RTSP was on is the toggle hidden (fullscreen false gives GONE), its label restored and
        // its tint reset to black; showEnhancedModeView with false never reaches the player.
        showEnhanceProgressBar(cameraMemberModel, false, false);

        if (isRtspEnabled)
        {
            showEnhanceButton(cameraMemberModel, false, false, Color.BLACK);
            showEnhancedModeView(cameraMemberModel, false, Color.BLACK);
        }
    }

    /**
     * Package-private constructor that does all view lookups and wiring at once, so every field is
     * set before the holder is bound.
     */
    VideoPageViewHolder(View itemView, MultipleLiveVideoPresenter mMultipleLiveVideoPresenter, AlarmApplication mAlarmApplication,
                        boolean initJssToPlaySound, VideoViewHolderTypeEnum type)
    {
        super(itemView);

        // The player is located and listened to before the presenter is attached. The presenter
        // must exist before initTWA, which queries it. initCameraControls asks the multiple-camera
        // presenter whether the fullscreen button sits inside the video frame.
        initVideoPlayer();
        initVideoPresenter(mMultipleLiveVideoPresenter, mAlarmApplication, initJssToPlaySound, type);
        initRestartAllButton(itemView);
        initCameraControls(itemView, mMultipleLiveVideoPresenter.initFullscreenButtonInsideVideoFrame());
        initTWA(itemView);
        initEnhancedModeView(itemView);
    }

    protected void initVideoPlayer()
    {
        // The argument is the color resource id R.color.black rather than a resolved color value,
        // so setVideoBackgroundColor must expect a resource id.
        mVideoPlayer = (VideoPlayerGroupView)itemView.findViewById(R.id.video_live_player);

        mVideoPlayer.setLivePlayerViewEventListener(this);

        mVideoPlayer.setVideoBackgroundColor(R.color.black);
    }

    private void initVideoPresenter(MultipleLiveVideoPresenter mMultipleLiveVideoPresenter, AlarmApplication mAlarmApplication, boolean initJssToPlaySound, VideoViewHolderTypeEnum type)
    {
        // new Handler() binds to the Looper of the constructing thread, so the holder must be
        // created on a thread with a Looper. The handler is wrapped so that the presenter only
        // sees the MVPHandler interface.
        mVideoPresenter = createLiveVideoPresenter(mMultipleLiveVideoPresenter, mAlarmApplication, initJssToPlaySound, new HandlerWrapper(new Handler()), type);
        mVideoPresenter.attachView(this);
    }

    /**
     * Protected factory, so that a subclass can supply a different LiveVideoGroupPresenter while
     * the constructor keeps doing the attachView call.
     */
    protected LiveVideoGroupPresenter createLiveVideoPresenter(MultipleLiveVideoPresenter mMultipleLiveVideoPresenter, AlarmApplication mAlarmApplication, boolean initJssToPlaySound, MVPHandler mvpHandler, VideoViewHolderTypeEnum type) {

        return new LiveVideoGroupPresenterImpl(mMultipleLiveVideoPresenter, mAlarmApplication, initJssToPlaySound, mvpHandler, type);
    }

    private void initTWA(View itemViewInner)
    {
        // When an external push-to-talk button exists, null is passed instead of the in-frame
        // horizontal button, so that button is not wired up. The mute button is always looked up.
        View horizontalPushToTalkButton = getPresenter().hasExternalPushToTalkButton() ? null : itemViewInner.findViewById(R.id.ptt_button_horizontal);
        View horizontalMuteButton = itemViewInner.findViewById(R.id.video_twa_mute_button);

        mTwoWayAudioView = new TwoWayAudioViewImpl(this, horizontalPushToTalkButton, horizontalMuteButton, itemView.getContext());
    }

    private void initEnhancedModeView(View itemViewInner)
    {
        mEnhanceToggleButton = itemViewInner.findViewById(R.id.enhance_toggle);

        mEnhanceToggleButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Clicks are dropped while the toggle is disabled, which showEnhanceProgressBar
                // does while RTSP or the enhance animation is active.
                if (v.isEnabled())
                {
                    getPresenter().enhanceButtonClicked(VideoPageViewHolder.this);
                }
            }
        });
    }

    private void initRestartAllButton(View itemViewInner)
    {
        mPlayAllButton = itemViewInner.findViewById(R.id.live_video_play_all_glyph);

        mPlayAllButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Play-all is forwarded with no camera argument; the presenter decides which
                // streams to restart.
                getPresenter().playAllButtonClicked();
            }
        });
    }

    private void initCameraControls(View fullscreenParent, boolean overlayRecordNowButtonOnDevicesListFrame)
    {
        // The item view serves as the fullscreen parent, and the flag from the multiple-camera
        // presenter decides where the record-now button is overlaid.
        mSingleCameraControlsView = new SingleCameraControlsViewImpl(fullscreenParent, this, overlayRecordNowButtonOnDevicesListFrame);
    }

    @Override
    public void onBindViewHolder(CameraGroupModel cameraModel)
    {
        getPresenter().onBindViewHolder(this, cameraModel);
    }

    public void setCameraItem(CameraGroupModel cameraModel, boolean isFullscreen)
    {
        // Fullscreen is requested only when asked for and the group's single member can connect;
        // for example, fullscreen true with an unreachable camera passes false. getSingleMember
        // must not return null here.
        getPresenter().onCameraGroupSelected(cameraModel, isFullscreen && !cameraModel.getSingleMember().isUnableToConnect());
    }

    @Override
    public void showLiveViewPlayer(CameraMemberModel cameraMemberModel)
    {
        mVideoPlayer.showLiveVideoPlayer(cameraMemberModel);
    }

    @Override
    public void showFullscreenAndMinimizeButtons(boolean isFullscreenEnabled, boolean isSingleCameraViewEnabled, boolean isSingleCameraModeDisabledByUser, boolean mIsCustomViewPerformingEnhancedMode)
    {
        mSingleCameraControlsView.showFullscreenAndMinimizeButtons(isFullscreenEnabled, isSingleCameraViewEnabled, isSingleCameraModeDisabledByUser, mIsCustomViewPerformingEnhancedMode);
    }

    @Override
    public void updateCameraNameOverlay(String cameraDescription, boolean isSlowCamera)
    {
        mSingleCameraControlsView.updateCameraNameOverlay(cameraDescription, isSlowCamera);
    }

    @Override
    public void showUnableToConnect(CameraMemberModel cameraMemberModel)
    {
        mVideoPlayer.showUnableToConnect(cameraMemberModel);
    }

    @Override
    public void updateRestartLayoutIcon(CameraMemberModel cameraMemberModel, boolean progressBarVisible)
    {
        getPresenter().updateRestartLayoutIcon(cameraMemberModel, progressBarVisible);
    }

    @Override
    public boolean isRestartLayoutUsingLoadingIcon(CameraMemberModel cameraMemberModel)
    {
        return getPresenter().isRestartLayoutUsingLoadingIcon(cameraMemberModel);
    }

    @Override
    public void showRestartLayout(CameraMemberModel cameraMemberModel, boolean shouldShowProgressBar)
    {
        mVideoPlayer.showRestartLayout(cameraMemberModel, shouldShowProgressBar);
    }

    @Override
    public void setRestartIcon(CameraMemberModel cameraMemberModel, int cameraIconRes)
    {
        mVideoPlayer.setRestartIcon(cameraMemberModel, cameraIconRes);
    }

    @Override
    public void showPresetsButton()
    {
        mSingleCameraControlsView.showPresetsButton();
    }

    @Override
    public void showRecordNowButton()
    {
        mSingleCameraControlsView.showRecordNowButton();
    }

    @Override
    public void showStreamNotSupported(CameraMemberModel cameraMemberModel)
    {
        mVideoPlayer.showNotSupported(cameraMemberModel, R.string.live_streaming_not_supported);
    }

    @Override
    public void showTwoWayAudioUi(boolean show)
    {
        mTwoWayAudioView.showTwoWayAudioUi(show);
    }

    @Override
    public void createVideoView(CameraMemberModel cameraMemberModel, boolean shouldStreamRtsp, boolean shouldChangeSurfaceLayout)
    {
        // The third player argument is always true from this holder, and only the RTSP and
        // surface-layout flags vary with the caller.
        mVideoPlayer.createVideoView(cameraMemberModel, shouldStreamRtsp, true, shouldChangeSurfaceLayout);
    }

    @Override
    public Surface getRtspSurface(CameraMemberModel cameraMemberModel)
    {
        return mVideoPlayer.getRtspSurface(cameraMemberModel);
    }

    @Override
    public void showSlowConnectionMessage(CameraMemberModel cameraMemberModel, boolean show)
    {
        mVideoPlayer.showSlowConnectionMessage(cameraMemberModel, show);
    }

    @Override
    public void showNoStreamingPermissionsText(CameraMemberModel cameraMemberModel)
    {
        mVideoPlayer.showNotSupported(cameraMemberModel, R.string.streaming_insufficient_permissions);
    }

    @Override
    public void hideControlButtons()
    {
        mSingleCameraControlsView.setCameraControlsVisibility(View.GONE);
        mEnhanceToggleButton.setVisibility(View.GONE);
    }

    @Override
    public void showCameraPreviewImage(final CameraMemberModel cameraMemberModel, ImageUrl imageUrl, boolean isFullscreenCamera,
                                       MultipleLiveVideoView fragment)
    {
        // The old preview is cleared first. If the player has no preview ImageView for this
        // camera, no download starts. The fragment is cast to Fragment for the loader, so the
        // MultipleLiveVideoView passed in must be a Fragment.
        mVideoPlayer.clearPreviewImage(cameraMemberModel, isFullscreenCamera);

        final ImageView previewImageView = mVideoPlayer.getPreviewImageView(cameraMemberModel);

        if (previewImageView != null)
        {
            imageUrl.downloadDrawableWith((Fragment)fragment)
                    .placeholder(R.drawable.video_card_default_camera_preview_darken)
                    .crossFade()
                    .darken()
                    .onComplete(new ImageLoader.OnCompleteListener<Boolean>()
                    {
                        @Override
                        public void onComplete(Boolean successful)
                        {
                            // Runs whether or not the download succeeded, so the control buttons
                            // are hidden once any load attempt finishes.
                            hideControlButtons();
                        }
                    })
                    .into(previewImageView);
        }
    }

    @Override
    public boolean isLivePlayerTouchEventRelevant(CameraMemberModel cameraMemberModel)
    {
        // A touch counts only when the presenter finds it relevant for this camera and the
        // single-camera controls are visible at that moment.
        return getPresenter().isLivePlayerTouchEventRelevant(cameraMemberModel) && areCameraControlsVisible();
    }

    private boolean areCameraControlsVisible()
    {
        return mSingleCameraControlsView.areCameraControlsVisible();
    }

    @Override
    public void onLongPressed(CameraMemberModel cameraMemberModel, int xPercent, int yPercent)
    {
        getPresenter().onLongPressed(cameraMemberModel, xPercent, yPercent);
    }

    @Override
    public void onLivePlayerSingleTap(CameraMemberModel cameraMemberModel)
    {
        getPresenter().onLivePlayerSingleTap(cameraMemberModel);
    }

    @Override
    public void onScaleChanged(CameraMemberModel cameraMemberModel, float scaleFactor)
    {
        // The scale is reduced to a zoomed flag: any factor other than exactly 1.0, such as
        // 1.0001, counts as zoomed.
        getPresenter().onScaleChanged(cameraMemberModel, scaleFactor != 1.0f);
    }

    @Override
    public void onSynchronizedScaleOrPositionChanged(CameraMemberModel cameraMemberModel, float previousXPercent, float previousYPercent, float scaleFactor)
    {
        // This holder is passed along so that the presenter can tell which page started the change
        // when it keeps the other players in step.
        getPresenter().onSynchronizedScaleOrPositionChanged(this, cameraMemberModel, previousXPercent, previousYPercent, scaleFactor);
    }

    @Override
    public void enhancedModeSurfaceCreated(CameraMemberModel cameraMemberModel)
    {
        // The device's API level check (Marshmallow or later) is passed so that the presenter can
        // choose how to use the new surface.
        getPresenter().enhancedModeSurfaceCreated(this, cameraMemberModel, VersionUtils.isAtLeastMarshmallow());
    }

    @Override
    public void onEnhanceAnimationEnd(CameraMemberModel cameraMemberModel)
    {
        // Re-enables the toggle that showEnhanceProgressBar disabled while RTSP or the animation
        // was active.
        mEnhanceToggleButton.setEnabled(true);
    }

    @Override
    public void onDoubleTap(CameraMemberModel cameraMemberModel)
    {
        getPresenter().onDoubleTap(this, cameraMemberModel);
    }

    @Override
    public void onRestartButtonClicked(CameraMemberModel cameraMemberModel)
    {
        // The analytics event is logged before the presenter starts playing the camera.
        ADCAnalyticsUtilsActions.feature("Video", "Dashboard", "View Live Video");
        getPresenter().playVideoButtonClicked(cameraMemberModel);
    }

    @Override
    public void onMjpegSurfaceCreated(CameraMemberModel cameraMemberModel)
    {
        getPresenter().mjpegSurfaceCreated(cameraMemberModel);
    }

    @Override
    public void onMjpegSurfaceDestroyed(CameraMemberModel cameraMemberModel)
    {
        getPresenter().mjpegSurfaceDestroyed(cameraMemberModel);
    }

    @Override
    public BlockingQueue<Bitmap> getVideoFrameStream(CameraMemberModel cameraMemberModel)
    {
        // The presenter owns the frame queue; the player reads MJPEG frames from it for this
        // camera.
        return getPresenter().getVideoFrameStream(cameraMemberModel);
    }

    @Override
    public void onRtspSurfaceCreated(CameraMemberModel cameraMemberModel)
    {
        getPresenter().rtspSurfaceCreated(cameraMemberModel);
    }

    @Override
    public void onRtspSurfaceDestroyed(CameraMemberModel cameraMemberModel)
    {
        getPresenter().rtspSurfaceDestroyed(cameraMemberModel);
    }

    @Override
    public void onFirstMjpegFrameConsumed(CameraMemberModel cameraMemberModel)
    {
        getPresenter().onFirstMjpegFrameConsumed(cameraMemberModel);
    }

    @Override
    public void onTroubleshootClicked(CameraMemberModel cameraMemberModel)
    {
        getPresenter().onTroubleshootClicked(cameraMemberModel);
    }

    @Override
    public void onRetryClicked(CameraMemberModel cameraMemberModel)
    {
        getPresenter().retryClicked(cameraMemberModel);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        if (requestCode == MICROPHONE_PERMISSION_CODE)
        {
            // RECORD_AUDIO is looked up in the result arrays, and the presenter is told the
            // outcome whether it was granted or denied.
            final boolean isPermissionAllowed = BaseActivity.didGrantPermission(permissions, grantResults, Manifest.permission.RECORD_AUDIO);
            AlarmLogger.d(isPermissionAllowed ? "Permission granted" : "Permission not granted");

            getPresenter().microphonePermissionAllowed(isPermissionAllowed);
        }
    }

    @Override
    public void showExternalPushToTalkButton(boolean showExternalPttButton)
    {
        getPresenter().showExternalPushToTalkButton(this, showExternalPttButton);
    }

    public void onExternalPushToTalkButtonPushed(boolean isPttButtonPushed, View listViewRow)
    {
        // The pressed state for the given list row is updated first; then the press takes the same
        // presenter path as the in-frame button.
        mTwoWayAudioView.showPushToTalkButtonPushed(isPttButtonPushed, listViewRow);
        onPushToTalkButtonPushed(isPttButtonPushed);
    }

    @Override
    public void onPushToTalkButtonPushed(boolean isPttButtonPushed)
    {
        getPresenter().pttButtonPushed(isPttButtonPushed);
    }

    @Override
    public void onMuteButtonClicked()
    {
        getPresenter().muteButtonClicked();
    }

    @Override
    public boolean isPushToTalkEnabled()
    {
        return getPresenter().isPushToTalkEnabled();
    }

    @Override
    public void showSpeakerEnabled(boolean isMuted)
    {
        mTwoWayAudioView.showSpeakerEnabled(isMuted);
    }

    @Override
    public void cancelHideControls()
    {
        getPresenter().cancelHideControls();
    }

    @Override
    public void toggleVideoFrameSize(CameraMemberModel cameraMemberModel)
    {
        mVideoPlayer.toggleVideoFrameSize(cameraMemberModel);
    }

    @Override
    public void showPlayAllButton(boolean displayPlayAllButton)
    {
        // GONE rather than INVISIBLE, so the hidden button takes no layout space.
        mPlayAllButton.setVisibility(displayPlayAllButton ? View.VISIBLE : View.GONE);
    }

    @Override
    public void restartStream()
    {
        getPresenter().restartStream();
    }

    @Override
    public void fullscreenButtonClicked()
    {
        getPresenter().fullscreenButtonClicked();
    }

    @Override
    public void recordNowButtonClicked()
    {
        getPresenter().recordNowButtonClicked();
    }

    @Override
    public void presetsButtonClicked()
    {
        getPresenter().presetsButtonClicked();
    }

    @Override
    public void gridViewToggleButtonClicked()
    {
        getPresenter().gridViewToggleButtonClicked();
    }

}
