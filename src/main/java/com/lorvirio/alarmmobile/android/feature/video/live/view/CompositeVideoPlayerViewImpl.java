/*
 * Shows live video for one camera as a stack of layers: a container for the video player, with
 * overlays above it for slow-connection text, a preview image, a not-supported message, a pan/tilt
 * target, a restart or progress control and a can't-connect panel. The show* methods switch those
 * overlays on and off. createVideoView builds one of three player views, tags it "SURFACE_TAG" and
 * wires the container's gesture detectors to it. Surface lifecycle, tap, zoom and pan events are
 * forwarded to the registered LivePlayerViewEventListener, which for MJPEG also supplies the frame
 * stream. Enhanced mode adds a second surface beneath the current one, moves the RTSP surface
 * listener onto it and wipes the old frame away, then retags the new surface as the active player.
 * Players are found by view tag rather than held in fields, so lookups return null once the
 * container has been cleared.
 */
package com.lorvirio.alarmmobile.android.feature.video.live.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.feature.common.view.SynchronousSurfaceView;
import com.lorvirio.alarmmobile.android.feature.video.common.listener.OnPositionChangedListener;
import com.lorvirio.alarmmobile.android.feature.video.common.listener.OnScaleChangedListener;
import com.lorvirio.alarmmobile.android.feature.video.common.listener.VideoDoubleTapListener;
import com.lorvirio.alarmmobile.android.feature.video.common.listener.VideoGestureListener;
import com.lorvirio.alarmmobile.android.feature.video.common.listener.VideoScaleListener;
import com.lorvirio.alarmmobile.android.feature.video.common.view.VideoPlayerContainer;
import com.lorvirio.alarmmobile.android.feature.video.live.model.CameraGroupModel;
import com.lorvirio.alarmmobile.android.feature.video.live.model.CameraMemberModel;
import com.lorvirio.alarmmobile.android.util.ScreenUtils;
import com.lorvirio.alarmmobile.android.util.VideoUtils;
import com.lorvirio.alarmmobile.android.view.BrandedProgressBar;

/**
 * Implements OnFirstFrameConsumedListener so that the MJPEG players built in createVideoView can
 * report their first decoded frame back through this view. The three-argument constructor is the
 * one that sets the camera and the event listener.
 */
public class CompositeVideoPlayerViewImpl extends FrameLayout implements CompositeVideoPlayerView, VideoPlayerView.OnFirstFrameConsumedListener {

    /**
     * Holds the active player and, during enhanced mode, the second surface as well. When no
     * player is attached it holds an empty FrameLayout placeholder.
     */
    private VideoPlayerContainer mVideoPlayerContainer;

    /**
     * Index at which players are inserted into the container. It is static, so it is shared by
     * every instance, and it is never reassigned in this class, so it stays 0.
     */
    private static int CURRENT_PLAYER_INDEX = 0;

    private ImageView mRestartButton;
    private RelativeLayout mRestartButtonContainer;
    private TextView mNotSupportedView;
    private ConstraintLayout mCantConnectLayout;
    private ImageView mPanTiltClickTargetView;
    private RelativeLayout mRestartLiveVideoLayout;
    private ProgressBar mProgressBar;
    private FrameLayout mConnectionTextContainer;
    private View mPreviewOverlayWrapper;

    /**
     * Set while the pan/tilt target's fade sequence runs. A second long press during those 2
     * seconds neither restarts the animation nor schedules more runnables.
     */
    private boolean mAnimatingTapToCenter;

    private CompositeVideoPlayerView.LivePlayerViewEventListener mLivePlayerTouchListener;
    private CameraMemberModel mCamera;
    private OnTouchListener mVideoPlayerOnTouchListener;

    /**
     * Only stored by setGridPosition and returned by getGridPosition; nothing else in this view
     * reads it.
     */
    private int mGridPosition;

    public CompositeVideoPlayerViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    /**
     * The delegated constructor runs init() before the camera and listener are assigned. The click
     * handlers created in init() are not affected, because they read these fields at click time.
     */
    public CompositeVideoPlayerViewImpl(Context context, CameraMemberModel camera, CompositeVideoPlayerView.LivePlayerViewEventListener listener) {
        this(context, null);

        mCamera = camera;
        mLivePlayerTouchListener = listener;
    }

    private void init() {
        mVideoPlayerContainer = new VideoPlayerContainer(getContext());
        // createVideoView removes this placeholder with removeAllViews, and detachSurfaceView puts
        // a fresh one back.
        mVideoPlayerContainer.addView(new FrameLayout(getContext())); // Provide a place holder for the SurfaceView to be inserted at position 0.

        final LayoutInflater inflater = LayoutInflater.from(getContext());

        mPreviewOverlayWrapper = inflater.inflate(R.layout.image_view_16x9_layout, this, false);

        // Be sure to also update the Layout XML if these properties are changed here.
        mNotSupportedView = (TextView) inflater.inflate(R.layout.live_video_text_view_layout, this, false);
        // Converts 8 dp to pixels for the current screen density, giving the message equal start
        // and end padding.
        int horizontalPadding = ScreenUtils.dpToPixels(8);
        mNotSupportedView.setPaddingRelative(horizontalPadding, 0, horizontalPadding, 0);

        mPanTiltClickTargetView = new ImageView(getContext());

        mRestartLiveVideoLayout = (RelativeLayout) inflater.inflate(R.layout.live_video_restart_layout, this, false);
        mProgressBar = (BrandedProgressBar) mRestartLiveVideoLayout.findViewById(R.id.live_video_progress_bar);
        mRestartButtonContainer = (RelativeLayout) mRestartLiveVideoLayout.findViewById(R.id.live_video_restart_button);
        mRestartButton = (ImageView) mRestartLiveVideoLayout.findViewById(R.id.live_video_restart_glyph);
        // Only reacts when a listener is registered. It reports the restart and then resets the
        // reported zoom to 1.0.
        mRestartButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isLivePlayerEventListenerRegistered()) {
                    mLivePlayerTouchListener.onRestartButtonClicked(mCamera);
                    // Report the default scale again.
                    mLivePlayerTouchListener.onScaleChanged(mCamera, 1.0f);
                }
            }
        });

        // The text is wrapped in a container and left VISIBLE, so showing or hiding the
        // slow-connection message only ever changes the container's visibility.
        mConnectionTextContainer = new FrameLayout(getContext());
        TextView connectionText =  (TextView) inflater.inflate(R.layout.live_video_connection_text, this, false);
        connectionText.setVisibility(View.VISIBLE);
        mConnectionTextContainer.addView(connectionText);
        mConnectionTextContainer.setVisibility(View.GONE);

        mCantConnectLayout = (ConstraintLayout) inflater.inflate(R.layout.live_video_cant_connect_layout, this, false);

        // Setup buttons.
        View troubleshootButton = mCantConnectLayout.findViewById(R.id.live_troubleshoot);
        troubleshootButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isLivePlayerEventListenerRegistered()) {
                    mLivePlayerTouchListener.onTroubleshootClicked(mCamera);
                }
            }
        });

        // Setup buttons.
        View retryButton = mCantConnectLayout.findViewById(R.id.live_retry);
        retryButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isLivePlayerEventListenerRegistered()) {
                    mLivePlayerTouchListener.onRetryClicked(mCamera);
                }
            }
        });


        mPanTiltClickTargetView.setImageResource(R.drawable.icon_video_click_target);
        // Starting INVISIBLE rather than GONE lets the target take part in layout while it is
        // hidden. onLiveVideoLongPressed reads its width and height to center it on the press.
        mPanTiltClickTargetView.setVisibility(INVISIBLE);

        // The post defers hiding until the queued runnable runs on the UI thread, after the
        // current setup has finished.
        mPanTiltClickTargetView.post(new Runnable() {
            public void run() {
                mPanTiltClickTargetView.setVisibility(GONE);
            }
        });

        mRestartLiveVideoLayout.setVisibility(View.GONE);

        mCantConnectLayout.setVisibility(View.GONE);

        // Must run last in init(), after every overlay has been inflated and configured.
        addChildViews();
    }

    /**
     * Children of a FrameLayout are drawn in index order, so the video container at 0 is at the
     * bottom and the can't-connect panel at 6 is on top. Only the pan/tilt target and the restart
     * layout wrap their content and are centered; the other layers fill this view.
     */
    private void addChildViews() {
        // Note: The VideoPlayerContainer will be populated with a video player dynamically using
        // createVideoView() when we are ready to begin streaming.
        addView(mVideoPlayerContainer, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        addView(mConnectionTextContainer, 1, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        addView(mPreviewOverlayWrapper, 2, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        addView(mNotSupportedView, 3, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        addView(mPanTiltClickTargetView, 4, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(mRestartLiveVideoLayout, 5, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(mCantConnectLayout, 6, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    private boolean isLivePlayerEventListenerRegistered() {
        return mLivePlayerTouchListener != null;
    }

    /**
     * Fades the target in to 75% alpha over 500 ms and holds it. The fade-out starts at 1500 ms
     * and lasts 500 ms. At 2000 ms the target is hidden and the flag is cleared. The Handler uses
     * the looper of the calling thread.
     */
    private void doTapToCenterAnimation() {

        if (!mAnimatingTapToCenter) {

            mAnimatingTapToCenter = true;
            Handler handler = new Handler();

            Animation fadeInAnimation = new AlphaAnimation(0.00f, 0.75f);
            fadeInAnimation.setDuration(500);
            // fillAfter keeps the final alpha once the animation ends; without it the target would
            // jump back to full opacity during the hold.
            fadeInAnimation.setFillAfter(true);

            final Animation fadeOutAnimation = new AlphaAnimation(0.75f, 0.00f);
            fadeOutAnimation.setDuration(500);
            fadeOutAnimation.setFillAfter(true);

            mPanTiltClickTargetView.startAnimation(fadeInAnimation);
            mPanTiltClickTargetView.setVisibility(VISIBLE);

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPanTiltClickTargetView.startAnimation(fadeOutAnimation);
                }
            }, 1500);

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Runs 500 ms after the fade-out began, which is exactly when the fade-out
                    // finishes, so hiding the view causes no visible jump.
                    mPanTiltClickTargetView.setVisibility(GONE);
                    mAnimatingTapToCenter = false;
                }
            }, 2000);
        }
    }

    /**
     * Looks the image up inside the inflated wrapper on every call. clearPreviewImage guards
     * against a null result.
     */
    private ImageView getPreviewOverlay() {
        return (ImageView) mPreviewOverlayWrapper.findViewById(R.id.image_view_16x9);
    }

    @Override
    public void setLivePlayerViewEventListener(CompositeVideoPlayerView.LivePlayerViewEventListener livePlayerTouchListener) {
        this.mLivePlayerTouchListener = livePlayerTouchListener;
    }

    @Override
    public void setVideoBackgroundColor(int resourceId) {
        // The argument is a color resource id, not a color value, and it is resolved against the
        // current theme.
        int color = ContextCompat.getColor(getContext(), resourceId);
        mVideoPlayerContainer.setBackgroundColor(color);
    }

    @Override
    public void setRestartIcon(CameraMemberModel camera, int resourceId) {
        // The camera argument is ignored; this view serves only the camera it was constructed
        // with.
        mRestartButton.setImageResource(resourceId);
    }

    @Override
    public void showLiveVideoPlayer(CameraMemberModel camera) {
        // Hide view for specific messages like "not supported" and "can't connect"
        mConnectionTextContainer.setVisibility(GONE);
        // Hides every overlay so that only the player container shows through. The pan/tilt target
        // is left to its own animation.
        mPreviewOverlayWrapper.setVisibility(GONE);
        mNotSupportedView.setVisibility(GONE);
        mRestartLiveVideoLayout.setVisibility(GONE);
        mCantConnectLayout.setVisibility(GONE);
    }

    /**
     * Shared by both restart paths. It leaves the preview overlay as it is; the public overload
     * turns the preview on first.
     */
    private void showRestartLayout(boolean showProgressBar) {
        mConnectionTextContainer.setVisibility(GONE);
        mNotSupportedView.setVisibility(GONE);
        mRestartLiveVideoLayout.setVisibility(VISIBLE);
        // The progress bar and the restart button are mutually exclusive: exactly one of the two
        // is shown.
        if (showProgressBar) {
            mProgressBar.setVisibility(VISIBLE);
            mRestartButtonContainer.setVisibility(GONE);
        }
        else {
            mProgressBar.setVisibility(GONE);
            mRestartButtonContainer.setVisibility(VISIBLE);
        }

        mCantConnectLayout.setVisibility(GONE);
    }

    @Override
    public void showRestartLayout(CameraMemberModel camera, boolean showProgressBar) {
        // The preview image at index 2 sits beneath the restart layout at index 5, so the last
        // frame or default image shows behind the spinner or button.
        mPreviewOverlayWrapper.setVisibility(View.VISIBLE);
        this.showRestartLayout(showProgressBar);
    }

    @Override
    public ImageView getPreviewImageView(CameraMemberModel camera) {
        return getPreviewOverlay();
    }

    @Override
    public void showEnhancedModeView(CameraMemberModel camera, final int firstFrameScrubberColor) {
        // inactiveFrame is the current "SURFACE_TAG" player and activeEnhancedFrame is the surface
        // added by createEnhancedModeSurface. The casts assume both are SynchronousSurfaceView
        // instances.
        final SynchronousSurfaceView inactiveFrame = getSynchronousSurfaceView();
        final SynchronousSurfaceView activeEnhancedFrame = getEnhancedModeView();


        // sometimes we can get out of sync if these steps don't play in order and we get here but inactiveFrame is null
        if (inactiveFrame == null || activeEnhancedFrame == null)
        {
            // Re-enables touch handling on the container for this early exit, as the end of the
            // animation does on the normal path, so gestures are not left blocked.
            blockGesturesOnVideoPlayer(mCamera, false);
            return;
        }

        doEnhancedModeAnimation(inactiveFrame, firstFrameScrubberColor, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {

                // Removing the old frame leaves the enhanced surface as the container's only
                // player view.
                mVideoPlayerContainer.removeView(inactiveFrame);

                mLivePlayerTouchListener.onEnhanceAnimationEnd(mCamera);

                blockGesturesOnVideoPlayer(mCamera, false);

                // The view is fetched by tag again because the container may have been cleared
                // during the 3-second wipe. Retagging it "SURFACE_TAG" makes getVideoPlayerView
                // find it, and from then on getEnhancedModeView and shouldPerformEnhanceAnimation
                // no longer see an enhanced surface.
                SynchronousSurfaceView activeFrame = getEnhancedModeView();
                if (activeFrame != null) {
                    activeFrame.setTag("SURFACE_TAG");
                    // Rebinding the gestures to the new view also reports scale 1.0, because
                    // setGestureDetectors does that on every call.
                    setGestureDetectors(activeFrame);
                }
            }
        });
    }

    /**
     * Wipes the old frame away from left to right over 3 seconds. Clipping it reveals the enhanced
     * surface, which createEnhancedModeSurface inserted at index 0 beneath it. The frame's own
     * clip edge trails the texture's clip edge by scrubberWidth, so a thin strip of the frame's
     * background color marks the wipe edge.
     */
    private void doEnhancedModeAnimation(final SynchronousSurfaceView inactiveFrame, final int firstFrameScrubberColor, AnimatorListenerAdapter animEndListener) {

        final int width = getMeasuredWidth();
        final int height = getMeasuredHeight();

        // Uses horizontal scale as the current zoom level, so the strip keeps about 5 on-screen
        // pixels of width at any zoom.
        final float scaleFactor = inactiveFrame.getScaleX();

        // This will be the top layer that hides the old stream
        final Rect childClipArea = new Rect(0, 0, width, height);

        // This will be the background layer that stays hidden until the new stream shows
        final Rect parentClipArea = new Rect(0, 0, width, height);

        // Scrubber width compensated for the current zoom
        final int scrubberWidth = (int) (5.0f / scaleFactor);

        // This color is visible only in the gap between the two clip edges, which is what draws
        // the scrubber strip.
        inactiveFrame.setBackgroundColor(firstFrameScrubberColor);

        // Example: width 1000, zoom 2.0, so scrubberWidth is (int) 2.5 = 2. At animated value 600,
        // dynamicWidth is 400. The texture is clipped to 400..1000, the frame to 398..1000, and
        // pixels 398..400 show the scrubber color. At value 0 everything is clipped away.
        ValueAnimator anim = ValueAnimator.ofInt(width, 0);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int decreasingVal = (int) valueAnimator.getAnimatedValue();
                int dynamicWidth = width - decreasingVal;

                // Moving the left edge of the texture's clip rectangle right hides the old stream
                // progressively from the left.
                childClipArea.left = dynamicWidth;

                // When the scrubber goes over and old frame, we shouldn't show
                // the scrubber at all until we reach the beginning of the new stream
                parentClipArea.left = dynamicWidth - scrubberWidth;

                inactiveFrame.getTextureView().setClipBounds(childClipArea);
                inactiveFrame.setClipBounds(parentClipArea);
            }
        });
        anim.addListener(animEndListener);
        anim.setDuration(3000);
        anim.start();
    }

    /**
     * Builds the second surface with true as the flag that createVideoView passes as
     * useTextureView. Inserting it at index 0 pushes the current player to index 1, so the current
     * player stays on top until the wipe clips it away.
     */
    @Override
    public void createEnhancedModeSurface(CameraMemberModel camera) {
        final SynchronousSurfaceView backgroundPlayer = new SynchronousSurfaceView(getContext(), true);

        backgroundPlayer.setTag("ENHANCED_MODE_SURFACE_TAG");

        backgroundPlayer.setSurfaceListener(new SynchronousSurfaceView.SurfaceListener() {
            @Override
            public void surfaceCreated() {
                // When the new surface exists, the listener is told first. Then the RTSP binder is
                // moved off the old player and onto the new surface, so later create and destroy
                // events for the stream come from the new surface. Removing the old player at the
                // end of the wipe then reports nothing.
                mLivePlayerTouchListener.enhancedModeSurfaceCreated(mCamera);

                final SynchronousSurfaceView inactiveFrame = getSynchronousSurfaceView();
                SynchronousSurfaceView.SurfaceListener rtspSurfaceBinder = inactiveFrame.getSurfaceListener();
                inactiveFrame.removeSurfaceListener();
                backgroundPlayer.setSurfaceListener(rtspSurfaceBinder);
            }

            @Override
            public void surfaceDestroyed() {

            }
        });

        mVideoPlayerContainer.addView(backgroundPlayer, CURRENT_PLAYER_INDEX, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    @Override
    public Surface getEnhancedModeSurface(CameraMemberModel camera) {
        // Valid only after createEnhancedModeSurface has run and before the wipe ends, because the
        // end of the wipe retags this surface.
        return getEnhancedModeView().getSurface();
    }

    @Override
    public boolean shouldPerformEnhanceAnimation(CameraMemberModel camera) {
        // True only while both an enhanced surface and an active player exist in the container.
        return getEnhancedModeView() != null && getVideoPlayerView() != null;
    }

    @Override
    public void blockGesturesOnVideoPlayer(CameraMemberModel camera, boolean blockGestures) {
        // Passing true makes the container stop handling touches, which covers pinch, pan, tap and
        // long press.
        mVideoPlayerContainer.disallowTouchEvents(blockGestures);
    }

    /**
     * Intentionally does nothing in this single-camera view.
     */
    @Override
    public void switchToGridView(boolean isGridEnabled, CameraGroupModel cameraGroup) {

    }

    public void setGridPosition(int position) { mGridPosition = position; }

    @Override
    public int getGridPosition() {
        return mGridPosition;
    }

    @Override
    public void clearPreviewImage(CameraMemberModel camera, boolean useBlackBg) {
        // The background color fills the area around the preview image.
        mPreviewOverlayWrapper.setBackgroundColor(useBlackBg ? Color.BLACK : Color.WHITE);

        ImageView preview = getPreviewOverlay();
        if (preview != null) {
            // Resets the preview to the default camera image and hides the can't-connect panel;
            // the other overlays keep their current state.
            preview.setImageResource(R.drawable.video_card_default_camera_preview);
        }
        mCantConnectLayout.setVisibility(GONE);
    }

    @Override
    public void showUnableToConnect(CameraMemberModel camera) {
        mConnectionTextContainer.setVisibility(GONE);
        mNotSupportedView.setVisibility(GONE);
        mRestartLiveVideoLayout.setVisibility(GONE);

        // The preview is shown beneath the can't-connect panel, which sits at the top of the
        // stack.
        mPreviewOverlayWrapper.setVisibility(VISIBLE);

        mCantConnectLayout.setVisibility(VISIBLE);

        TextView cantConnectText = (TextView) mCantConnectLayout.findViewById(R.id.live_video_cant_connect_message);
        // The message is formatted with the description of the camera given at construction, not
        // of the camera argument.
        String cameraDisconnected = getContext().getString(R.string.camera_disconnected, mCamera.getCameraDescription());
        cantConnectText.setText(cameraDisconnected);
    }

    @Override
    public void showNotSupported(CameraMemberModel camera, int resourceId) {
        mConnectionTextContainer.setVisibility(GONE);
        mPreviewOverlayWrapper.setVisibility(GONE);
        mNotSupportedView.setVisibility(VISIBLE);
        // resourceId must be a string resource.
        mNotSupportedView.setText(getContext().getString(resourceId));
        mRestartLiveVideoLayout.setVisibility(GONE);
        mCantConnectLayout.setVisibility(GONE);
    }

    @Override
    public void showSlowConnectionMessage(CameraMemberModel camera, boolean showMessage) {
        mConnectionTextContainer.setVisibility(showMessage ? VISIBLE : GONE);
    }

    /**
     * Sizes the video container to the largest 16:9 area that fits when letterboxing,
     * otherwise lets it fill this view.
     */
    private void letterboxIfNeeded(boolean showLetterbox) {

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mVideoPlayerContainer.getLayoutParams();

        // Uses the measured size, so letterboxing before the first measure pass would give the
        // container a size of 0 by 0.
        if (showLetterbox) {
            int actualWidth = getMeasuredWidth();
            int actualHeight = getMeasuredHeight();

            // Example: a 1080 by 1920 view gives 1080/16 = 67 and 1920/9 = 213. The smaller value,
            // 67, becomes the coefficient, so the container is 1072 by 603. Because integer
            // division rounds down, the box can fall a few pixels short of the view.
            int widthQuotient = actualWidth / 16;
            int heightQuotient = actualHeight / 9;
            int letterBoxCoefficient = widthQuotient > heightQuotient ? heightQuotient : widthQuotient;

            params.width = 16 * letterBoxCoefficient;
            params.height = 9 * letterBoxCoefficient;
        }
        else {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }

        // The container's centered gravity, set in addChildViews, keeps the box centered, leaving
        // equal bars on either side.
        mVideoPlayerContainer.setLayoutParams(params);
    }

    /**
     * Clears the container, including any placeholder or enhanced surface, and then picks a
     * player. RTSP always uses SynchronousSurfaceView. MJPEG uses a TextureView player below
     * Android N or when useTextureView is requested, and a SurfaceView player otherwise. Example:
     * API 26 with isRtsp and useTextureView both false gives VideoPlayerSurfaceView.
     */
    @Override
    public void createVideoView(CameraMemberModel camera, boolean isRtsp, boolean useTextureView, boolean isFullscreenExpanded) {
        mVideoPlayerContainer.removeAllViews();
        letterboxIfNeeded(isFullscreenExpanded);

        View videoPlayer;
        if (isRtsp) {
            RtspSurfaceBinder rtspSurfaceBinder = new RtspSurfaceBinder();
            SynchronousSurfaceView newVideoPlayer = new SynchronousSurfaceView(getContext(), useTextureView);
            newVideoPlayer.setSurfaceListener(rtspSurfaceBinder);
            videoPlayer = newVideoPlayer;
        }
        else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N || useTextureView) {
            VideoPlayerTextureView newVideoPlayer = new VideoPlayerTextureView(getContext());
            newVideoPlayer.setFirstFrameConsumedListener(this);
            newVideoPlayer.setListener(new MJpegSurfaceBinder(newVideoPlayer));
            videoPlayer = newVideoPlayer;
        }
        else {
            VideoPlayerSurfaceView newVideoPlayer =  new VideoPlayerSurfaceView(getContext());
            newVideoPlayer.setFirstFrameConsumedListener(this);
            newVideoPlayer.setSurfaceHolderCallback(new MJpegSurfaceBinder(newVideoPlayer));
            videoPlayer = newVideoPlayer;
        }

        // getVideoPlayerView and the gesture and scale code locate the active player by this tag.
        videoPlayer.setTag("SURFACE_TAG");

        // Must run before any tap can arrive, because the single-tap handler built in
        // setGestureDetectors calls this listener.
        setVideoPlayerOnTouchListener();
        setGestureDetectors(videoPlayer);
        // The container was just emptied, so this player becomes its only child.
        mVideoPlayerContainer.addView(videoPlayer, CURRENT_PLAYER_INDEX, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    @Override
    public Surface getRtspSurface(CameraMemberModel camera) {
        // Expects the tagged player to be a SynchronousSurfaceView, which createVideoView builds
        // only for RTSP.
        return getSynchronousSurfaceView().getSurface();
    }

    private View getVideoPlayerView() {
        // findViewWithTag searches the container and its descendants and returns null when nothing
        // carries the tag.
        return mVideoPlayerContainer.findViewWithTag("SURFACE_TAG");
    }

    private SynchronousSurfaceView getSynchronousSurfaceView() {
        return (SynchronousSurfaceView) getVideoPlayerView();
    }

    private SynchronousSurfaceView getEnhancedModeView() {
        return (SynchronousSurfaceView) mVideoPlayerContainer.findViewWithTag("ENHANCED_MODE_SURFACE_TAG");
    }

    @Override
    public void detachSurfaceView(CameraMemberModel camera) {
        // Drops every player and restores the empty placeholder, so any later tag lookup returns
        // null.
        mVideoPlayerContainer.removeAllViews();
        mVideoPlayerContainer.addView(new FrameLayout(getContext()));
    }

    /**
     * Forwards RTSP surface creation and destruction to the listener, when one is registered, so
     * the caller can attach the stream to the surface or detach it.
     */
    public class RtspSurfaceBinder implements SynchronousSurfaceView.SurfaceListener {
        @Override
        public void surfaceCreated() {
            if (isLivePlayerEventListenerRegistered()) {
                mLivePlayerTouchListener.onRtspSurfaceCreated(mCamera);
            }
        }

        @Override
        public void surfaceDestroyed() {
            if (isLivePlayerEventListenerRegistered()) {
                mLivePlayerTouchListener.onRtspSurfaceDestroyed(mCamera);
            }
        }
    }

    /**
     * Serves both MJPEG player types: SurfaceHolder callbacks come from the SurfaceView player and
     * SurfaceTexture callbacks from the TextureView player. Both funnel into one create path and
     * one destroy path.
     */
    public class MJpegSurfaceBinder implements SurfaceHolder.Callback, TextureView.SurfaceTextureListener {

        private VideoPlayerView mmVideoPlayerView;

        public MJpegSurfaceBinder(VideoPlayerView videoPlayerView) {
            this.mmVideoPlayerView = videoPlayerView;
        }

        private void onSurfaceCreated() {
            if (isLivePlayerEventListenerRegistered()) {
                mLivePlayerTouchListener.onMjpegSurfaceCreated(mCamera);
                // The stream is requested from the listener again on each surface creation, so a
                // recreated surface gets a fresh binding. Nothing is bound when no listener is
                // registered.
                mmVideoPlayerView.bindStream(mLivePlayerTouchListener.getVideoFrameStream(mCamera));
            }
        }

        private void onSurfaceDestroyed() {
            if (isLivePlayerEventListenerRegistered()) {
                mLivePlayerTouchListener.onMjpegSurfaceDestroyed(mCamera);
                // The listener is told about the destruction before the stream is unbound from the
                // player.
                mmVideoPlayerView.unbindStream();
            }
        }

        @Override
        public void surfaceCreated(SurfaceHolder surfaceHolder) {
            onSurfaceCreated();
        }

        @Override
        public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) { }

        @Override
        public void surfaceDestroyed(SurfaceHolder surfaceHolder) { onSurfaceDestroyed(); }

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i1) { onSurfaceCreated(); }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) { }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
            onSurfaceDestroyed();
            // Returning true lets the TextureView release the SurfaceTexture itself after this
            // callback.
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) { }
    }

    /**
     * Built anew for each player. It forwards every touch it receives as a single tap and consumes
     * the event by returning true.
     */
    private void setVideoPlayerOnTouchListener() {

        mVideoPlayerOnTouchListener = new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mLivePlayerTouchListener.onLivePlayerSingleTap(mCamera);

                return true;
            }
        };
    }

    /**
     * Only acts when the listener says the camera supports pan/tilt and the press lies strictly
     * inside the view. It centers the target on the press, plays the fade and reports the position
     * as whole percentages. Example: a view at left 0, top 100, 800 by 450, pressed at (200, 325),
     * gives position (200, 225), which is reported as 25% and 50%.
     */
    private void onLiveVideoLongPressed(View v, float x, float y) {
        boolean cameraSupportPanTilt = mLivePlayerTouchListener.isLivePlayerTouchEventRelevant(mCamera);

        // make sure click happened within view
        float positionX = x - v.getLeft();
        float positionY = y - v.getTop();
        if (!cameraSupportPanTilt || positionX <= 0 || positionX >= v.getWidth() || positionY <= 0 || positionY >= v.getHeight())
        {
            return;
        }

        // set target to center of long press event relative to view
        int panTiltTargetX = (int) x - (mPanTiltClickTargetView.getWidth() / 2);
        int panTiltTargetY = (int) y - (mPanTiltClickTargetView.getHeight() / 2);

        mPanTiltClickTargetView.setX(panTiltTargetX);
        mPanTiltClickTargetView.setY(panTiltTargetY);

        doTapToCenterAnimation();

        // calculate as percentage
        int xPercent = (int)((positionX / (float)v.getWidth()) * 100);
        int yPercent = (int)((positionY / (float)v.getHeight()) * 100);

        mLivePlayerTouchListener.onLongPressed(mCamera, xPercent, yPercent);
    }

    /**
     * VideoUtils returns the visible center as percentages, x at index 0 and y at index 1. Nothing
     * is reported when no listener is registered or no player is attached.
     */
    private void onSynchronizedScaleOrPositionChanged(float scaleFactor) {
        View videoPlayerView = getVideoPlayerView();

        if (isLivePlayerEventListenerRegistered() && videoPlayerView != null) {

            double[] XYCenterPercentage = VideoUtils.computeCenterCoordinates(mVideoPlayerContainer, videoPlayerView, scaleFactor);

            mLivePlayerTouchListener.onSynchronizedScaleOrPositionChanged(mCamera,
                    (float) XYCenterPercentage[0], (float) XYCenterPercentage[1], scaleFactor);
        }
    }

    /**
     * Called for each new player and again after the enhanced wipe. Each call replaces every
     * detector and listener on the container and immediately reports scale 1.0. Pinch zoom goes
     * through VideoScaleListener and panning through VideoGestureListener; both report back
     * through the listeners built here.
     */
    private void setGestureDetectors(final View video) {

        OnScaleChangedListener onScaleChangedListener = new OnScaleChangedListener() {
            @Override
            public void onScaleChanged(float scale) {
                if (isLivePlayerEventListenerRegistered()) {
                    mLivePlayerTouchListener.onScaleChanged(mCamera, scale);
                }
            }

            @Override
            public void onSynchronizedScaleChanged(float scale) {
                onSynchronizedScaleOrPositionChanged(scale);
            }
        };

        // Report the default scale.
        onScaleChangedListener.onScaleChanged(1.0f);

        OnPositionChangedListener onPositionChangedListener = new OnPositionChangedListener() {
            @Override
            public void onPositionChanged() {
                View videoPlayerView = getVideoPlayerView();

                if (videoPlayerView != null) {
                    // The player's horizontal scale serves as the zoom factor when a pan changes
                    // the visible center.
                    float scaleFactor = videoPlayerView.getScaleX();

                    onSynchronizedScaleOrPositionChanged(scaleFactor);
                }
            }
        };

        VideoDoubleTapListener videoDoubleTapListener = new VideoDoubleTapListener(video, onScaleChangedListener);
        videoDoubleTapListener.setOnSingleTapConfirmedListener(new android.view.View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // A single tap is forwarded only when the player is not zoomed (scale exactly 1).
                // Returning false leaves the event unconsumed.
                if (view.getScaleX() == 1) {
                    mVideoPlayerOnTouchListener.onTouch(view, event);
                }
                return false;
            }
        });

        videoDoubleTapListener.setOnLongPressedListener(new VideoDoubleTapListener.OnLongPressedListener() {
            @Override
            public void onLongPressed(View view, MotionEvent event) {
                if (isLivePlayerEventListenerRegistered()) {
                    // The press coordinates come straight from the MotionEvent and are checked
                    // against the view's bounds in onLiveVideoLongPressed.
                    onLiveVideoLongPressed(view, event.getX(), event.getY());
                }
            }
        });

        videoDoubleTapListener.setOnDoubleTapListener(new VideoDoubleTapListener.OnDoubleTapListener() {
            @Override
            public void onDoubleTap() {
                if (isLivePlayerEventListenerRegistered()) {
                    mLivePlayerTouchListener.onDoubleTap(mCamera);
                }
            }
        });

        // Assign listeners to VideoPlayerContainer so they intercept and delegate onTouch Events.
        mVideoPlayerContainer.setOnScaleChangedListener(onScaleChangedListener);
        mVideoPlayerContainer.setDoubleTapListener(videoDoubleTapListener);
        mVideoPlayerContainer.setScaleGestureDetector(new ScaleGestureDetector(getContext(),
                new VideoScaleListener(video,
                        mVideoPlayerContainer,
                        videoDoubleTapListener,
                        onScaleChangedListener)));
        mVideoPlayerContainer.setGestureDetector(new GestureDetector(getContext(),
                new VideoGestureListener(video,
                        mVideoPlayerContainer,
                        videoDoubleTapListener,
                        onPositionChangedListener)));
    }

    @Override
    public void onFirstMjpegFrameConsumed() {
        // Called by the MJPEG players once they have consumed their first frame; it forwards the
        // event together with this view's camera.
        mLivePlayerTouchListener.onFirstMjpegFrameConsumed(mCamera);
    }

    @Override
    public void onCellWeightChanged(float weight) {
        // Only players that are VideoPlayerView instances receive the new weight. Other players,
        // or an empty container, are skipped.
        View videoPlayerView = getVideoPlayerView();
        if (videoPlayerView instanceof VideoPlayerView){
            ((VideoPlayerView)videoPlayerView).onCellWeightChanged(weight);
        }
    }
}
