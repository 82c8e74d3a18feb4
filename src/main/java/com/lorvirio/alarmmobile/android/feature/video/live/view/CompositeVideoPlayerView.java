package com.lorvirio.alarmmobile.android.feature.video.live.view;

import android.graphics.Bitmap;
import android.view.Surface;
import android.widget.ImageView;

import com.lorvirio.alarmmobile.android.feature.video.live.model.CameraGroupModel;
import com.lorvirio.alarmmobile.android.feature.video.live.model.CameraMemberModel;

import java.util.concurrent.BlockingQueue;

/**
 * Also listens for cell weight changes, so grid resize animations can drive this view.
 */
public interface CompositeVideoPlayerView extends VideoGridLayout.OnCellWeightChangedListener {

	/**
	 * Every callback names the camera it concerns, so one listener can serve all cameras on the
	 * grid.
	 */
	interface LivePlayerViewEventListener {

		/**
		 * Callback method when the MjpegSurfaceView's Surface is created.
		 * 
		 * @param camera
		 *            The member that wraps the MjpegSurfaceView instance
		 *            having been created
		 */
		void onMjpegSurfaceCreated(CameraMemberModel camera);

		/**
		 * Callback method when the MjpegSurfaceView's Surface is destroyed.
		 * 
		 * @param camera
		 *            The member that wraps the MjpegSurfaceView instance
		 *            having been destroyed
		 */
		void onMjpegSurfaceDestroyed(CameraMemberModel camera);

		/**
		 * Callback method when the StreamingSurfaceView's Surface is created.
		 * This is the RTSP video player.
		 * 
		 * @param camera
		 *            The member that wraps the StreamingSurfaceView instance
		 *            having been created
		 */
		void onRtspSurfaceCreated(CameraMemberModel camera);

		/**
		 * Callback method when the StreamingSurfaceView's Surface is destroyed.
		 * This is the RTSP video player.
		 * 
		 * @param camera
		 *            The member that wraps the StreamingSurfaceView instance
		 *            having been destroyed
		 */
		void onRtspSurfaceDestroyed(CameraMemberModel camera);

		/**
		 * This event fires when the stream of Bitmaps are ready to be drawn by
		 * the video player instance.
		 * 
		 * @param camera
		 *            The member that carries the Surface and the video player
		 *            instance
		 * @return The stream of video frames in the Bitmap form
		 */
		BlockingQueue<Bitmap> getVideoFrameStream(CameraMemberModel camera);

		/**
		 * This event fires when the camera is double-tapped.
		 * 
		 * @param camera
		 *            The model for the camera being double-tapped
		 */
		void onDoubleTap(CameraMemberModel camera);

		/**
		 * Callback method when the Surface that draws the background on which
		 * you be able to draw something while enhancing is presented to the
		 * screen.
		 * 
		 * @param camera
		 *            The member that is to be enhanced
		 */
		void enhancedModeSurfaceCreated(CameraMemberModel camera);

		/**
		 * This event fires when the camera-view is long-pressed.
		 * 
		 * @param camera
		 *            The model for the camera being long-pressed
		 * @param panX
		 *            X co-ordinate (where long-press took place)
		 * @param panY
		 *            Y co-ordinate (where long-press took place)
		 */
		void onLongPressed(CameraMemberModel camera, int panX, int panY);

		/**
		 * This event fires when the MJPEG live player draws its first frame.
		 * 
		 * @param camera
		 *            The model for the camera whose frame is now consumed
		 */
		void onFirstMjpegFrameConsumed(CameraMemberModel camera);

		/**
		 * This event fires when the live player is single-tapped.
		 * 
		 * @param camera
		 *            The model for the camera being tapped
		 */
		void onLivePlayerSingleTap(CameraMemberModel camera);

		/**
		 * Called when zoom level on any of the live players is changed.
		 * 
		 * @param camera
		 *            The camera model whose gesture has caused the scale change
		 * @param scaleFactor
		 *            The most recent scale factor
		 */
		void onScaleChanged(CameraMemberModel camera, float scaleFactor);

		/**
		 * Called when zoom level and/or position on any of the live players is
		 * changed, and the user has opted to synchronize the same on all
		 * visible, zoomed cameras.
		 * 
		 * @param camera
		 *            The camera model whose gesture has caused the scale and/or
		 *            position change
		 * @param scaleFactor
		 *            The most recent scale factor
		 * @param newFocusX
		 *            The most recent X-component of focus point on the view
		 *            while zooming
		 * @param newFocusY
		 *            The most recent Y-component of focus point on the view
		 *            while zooming
		 */
		void onSynchronizedScaleOrPositionChanged(CameraMemberModel camera, float scaleFactor, float newFocusX,
			float newFocusY);

		/**
		 * Called by the underlying live video player to determine whether some
		 * touch event is to be ignored. If so, then the live video player will
		 * not process or consume it.
		 * 
		 * @param camera
		 *            The camera to which the touch event is being applied
		 * @return True if the touch event is to be consumed by the resident live
		 *         video player, false if otherwise
		 */
		boolean isLivePlayerTouchEventRelevant(CameraMemberModel camera);

		/**
		 * This event fires when an animation performed on enhancing a view has
		 * ended.
		 * 
		 * @param camera
		 *            The model for the camera who is now animating from
		 */
		void onEnhanceAnimationEnd(CameraMemberModel camera);

		/**
		 * This event fires when the user has tapped on the 'Retry...' button.
		 * Typically, the state of the corresponding camera would then need to
		 * be reset, and the camera shall be reconnected to as per the current
		 * positioning of it on the grid.
		 *
		 * @param camera
		 *            The model for the camera being retried
		 */
		void onRetryClicked(CameraMemberModel camera);

		/**
		 * This event fires when the user has tapped on the 'Troubleshoot...'
		 * button. Typically, the application should show some information info
		 * box.
		 *
		 * @param camera
		 *            The model for the camera to troubleshoot.
		 */
		void onTroubleshootClicked(CameraMemberModel camera);

        /**
         * When the view is updated to show the Restart Button,
         * this will be the callback for what to do when the restart button is clicked.
         *
         * @param camera
         *            The model for the camera to restart.
         */
		void onRestartButtonClicked(CameraMemberModel camera);
	}

    /**
     * The grid position is a cell index from 0 to 3, matching the cell tags used by
     * VideoGridLayout.
     */
    int getGridPosition();

    void showRestartLayout(CameraMemberModel camera, boolean visible);
    void setRestartIcon(CameraMemberModel camera, int resId);

    /**
     * Lets callers ask whether the enhance transition for this camera should be animated before
     * starting it.
     */
    boolean shouldPerformEnhanceAnimation(CameraMemberModel camera);
    void showSlowConnectionMessage(CameraMemberModel camera, boolean visible);
    void showNotSupported(CameraMemberModel camera, int defaultFrameRate);
    void showEnhancedModeView(CameraMemberModel camera, int defaultFrameRate);
    void showUnableToConnect(CameraMemberModel camera);
    void createEnhancedModeSurface(CameraMemberModel camera);
    void detachSurfaceView(CameraMemberModel camera);
    void showLiveVideoPlayer(CameraMemberModel camera);
    void setVideoBackgroundColor(int backgroundColor);
    void blockGesturesOnVideoPlayer(CameraMemberModel camera, boolean enabled);
    /**
     * The flags choose RTSP or MJPEG playback, whether a black screen is drawn first, and whether
     * the view size is updated.
     */
    void createVideoView(CameraMemberModel camera, boolean playRtsp, boolean shouldDrawBlackScreen, boolean shouldUpdateSize);

    /**
     * The flag decides whether the camera's preview image is actually cleared.
     */
    void clearPreviewImage(CameraMemberModel camera, boolean shouldClearPreviewImage);

    ImageView getPreviewImageView(CameraMemberModel camera);

    /**
     * Gives the Surface created for enhanced mode, on which drawing happens while enhancing.
     */
    Surface getEnhancedModeSurface(CameraMemberModel camera);

    /**
     * Gives the Surface of the RTSP player for this camera.
     */
    Surface getRtspSurface(CameraMemberModel camera);

    /**
     * The flag controls whether the fullscreen button state is refreshed along with the layout
     * switch.
     */
    void switchToGridView(boolean shouldUpdateFullScreenButton, CameraGroupModel cameraGroup);

    /**
     * The listener receives every camera event listed in LivePlayerViewEventListener.
     */
    void setLivePlayerViewEventListener(CompositeVideoPlayerView.LivePlayerViewEventListener listener);

}
