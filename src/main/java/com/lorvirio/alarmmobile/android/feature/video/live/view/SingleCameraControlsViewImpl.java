/*
 * Binds the single-camera controls to views found in a wrapper layout and forwards their clicks to
 * a SingleCameraControlsViewListener. The constructor looks up the views, installs click handlers
 * and loads slide animations. The fullscreen button exists only if the user may go fullscreen, so
 * each use of it checks for null. Hiding can run as a slide animation whose end listener sets the
 * container or the name overlay to GONE. Until then the view still reports as visible. Showing is
 * always immediate.
 */
package com.lorvirio.alarmmobile.android.feature.video.live.view;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.bestbuy.R;

public class SingleCameraControlsViewImpl implements SingleCameraControlsView {
    private ImageView mCameraPresetsButton;
    private ImageView mCameraFullscreenButton;
    private ImageView mCameraRecordNowButton;
    private View mCameraControlsContainer;
    private View mTopCameraControlsContainer;
    private Animation mSlideUpAnimationTopCameraControls;
    /**
     * Loaded only when the fullscreen button exists; it stays null otherwise.
     */
    private Animation mSlideDownAnimationFullscreenButton;
    private Animation mSlideUpAnimationCameraName;
    private final TextView mCameraNameOverlay;
    private final SingleCameraControlsViewListener mListener;
    private ImageView mGridViewToggleButton;

    /**
     * The presets, record and grid toggle buttons are found inside the top container, while the
     * fullscreen button is found inside the main controls container and only when
     * userCanFullscreen is true.
     */
    public SingleCameraControlsViewImpl(View videoLiveScreenWrapperView, SingleCameraControlsViewListener listener, boolean userCanFullscreen) {
        mCameraControlsContainer = videoLiveScreenWrapperView.findViewById(R.id.camera_controls_container);
        mTopCameraControlsContainer = videoLiveScreenWrapperView.findViewById(R.id.top_camera_controls_container);
        mCameraPresetsButton = (ImageView) mTopCameraControlsContainer.findViewById(R.id.video_camera_presets_button);
        mCameraRecordNowButton = (ImageView) mTopCameraControlsContainer.findViewById(R.id.video_camera_record_now_button);
        mGridViewToggleButton = (ImageView)mTopCameraControlsContainer.findViewById(R.id.video_camera_grid_view_toggle_button);

        mCameraFullscreenButton = userCanFullscreen ? (ImageView) mCameraControlsContainer.findViewById(R.id.video_camera_fullscreen_button) : null;
        mCameraNameOverlay = (TextView) videoLiveScreenWrapperView.findViewById(R.id.feature_camera_name_overlay);

        initListeners(videoLiveScreenWrapperView.getContext());
        initFullscreenButton(videoLiveScreenWrapperView.getContext());
        initSlideUpAnimation(videoLiveScreenWrapperView.getContext());

        // The click handlers installed above read mListener only when a click happens, after the
        // constructor has returned, so assigning it last still gives them the listener.
        mListener = listener;
    }

    private void initListeners(final Context context) {
        // The fullscreen button's content description is set in initFullscreenButton, because that
        // button may not exist.
        mCameraRecordNowButton.setContentDescription(context.getString(R.string.record_video_clip));
        mCameraPresetsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.presetsButtonClicked();
            }
        });
        mCameraRecordNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.recordNowButtonClicked();
            }
        });
        mGridViewToggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.gridViewToggleButtonClicked();
            }
        });
    }

    /**
     * Two separate Animation objects are loaded from the same resource so that each can carry its
     * own end listener and hide a different view.
     */
    private void initSlideUpAnimation(final Context context) {
        // Slide up animation on controls
        mSlideUpAnimationTopCameraControls = AnimationUtils.loadAnimation(context, R.anim.slide_up);
        mSlideUpAnimationTopCameraControls.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hides the whole controls container, not just the top row, once the top row has
                // slid up; the fullscreen button's slide-down animation has no listener of its
                // own.
                mCameraControlsContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // Slide up animation on overlay camera name
        mSlideUpAnimationCameraName = AnimationUtils.loadAnimation(context, R.anim.slide_up);
        mSlideUpAnimationCameraName.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                // The overlay stays VISIBLE while it slides and only becomes GONE here, at the
                // end.
                mCameraNameOverlay.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
    }

    private void initFullscreenButton(final Context context) {
        if (mCameraFullscreenButton != null) {
            mCameraFullscreenButton.setContentDescription(context.getString(R.string.fullscreen_live_video));
            mCameraFullscreenButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.fullscreenButtonClicked();
                }
            });
            // Paired with the top controls' slide-up in showCameraControlsContainer so both leave
            // the screen together.
            mSlideDownAnimationFullscreenButton = AnimationUtils.loadAnimation(context, R.anim.slide_down);
        }
    }

    /**
     * When animating and the controls are visible, slides the top controls up and the fullscreen button down, and
     * hides the controls container once the animation ends. Otherwise shows or hides the container directly.
     *
     * @param shouldAnimate  True if you should animate, false if otherwise.
     * @param shouldHideControls True to hide the container when not animating.
     */
    @Override
    public void showCameraControlsContainer(boolean shouldAnimate, boolean shouldHideControls) {
        // When animating, shouldHideControls is ignored and nothing happens unless the container
        // is currently VISIBLE; without animation the container is shown or hidden at once.
        if (shouldAnimate) {
            if (mCameraControlsContainer.getVisibility() == View.VISIBLE) {
                mTopCameraControlsContainer.startAnimation(mSlideUpAnimationTopCameraControls);
                if (mCameraFullscreenButton != null) {
                    mCameraFullscreenButton.startAnimation(mSlideDownAnimationFullscreenButton);
                }
            }
        } else {
            mCameraControlsContainer.setVisibility(shouldHideControls ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void updateCameraNameOverlay(String description, boolean nameOverlayShouldBeVisible) {
        mCameraNameOverlay.setText(description);
        updateCameraNameOverlayVisibility(nameOverlayShouldBeVisible);
    }

    @Override
    public void setCameraControlsVisibility(int value) {
        // Applies the same value to every button and to the container, so passing View.VISIBLE
        // also shows the presets and record buttons even if their own show methods were never
        // called.
        mCameraPresetsButton.setVisibility(value);
        if (mCameraFullscreenButton != null) {
            mCameraFullscreenButton.setVisibility(value);
        }
        mCameraRecordNowButton.setVisibility(value);
        mGridViewToggleButton.setVisibility(value);
        mCameraControlsContainer.setVisibility(value);
    }

    @Override
    public boolean areCameraControlsVisible() {
        // During a slide-up this still returns true, since the container becomes GONE only when
        // the animation ends.
        return mCameraControlsContainer.getVisibility() == View.VISIBLE;
    }

    @Override
    public void updateCameraNameOverlayVisibility(boolean visible) {
        // Showing is immediate; hiding animates only when the overlay is currently VISIBLE, so a
        // hidden overlay is not animated again.
        if (visible) {
            mCameraNameOverlay.setVisibility(View.VISIBLE);
        }
        else if (mCameraNameOverlay.getVisibility() == View.VISIBLE) {
            mCameraNameOverlay.startAnimation(mSlideUpAnimationCameraName);
        }
    }

    @Override
    public void showFullscreenAndMinimizeButtons(boolean userCanFullscreen, boolean isFullscreen, boolean shouldShowMaximizeToggle, boolean isCameraInSingleView) {
        if (mCameraFullscreenButton!=null) {
            // Visible only if the user may go fullscreen and is not already fullscreen:
            // userCanFullscreen true and isFullscreen false gives VISIBLE, while isFullscreen true
            // gives GONE.
            mCameraFullscreenButton.setVisibility(!userCanFullscreen || isFullscreen ? View.GONE:View.VISIBLE);
        }
        // The icon follows the current mode, the single-view icon when the camera is in single
        // view and the grid icon otherwise.
        mGridViewToggleButton.setImageResource(isCameraInSingleView ? R.drawable.icn_single_view : R.drawable.icn_grid_view);
        // Visible only when all three hold, the user may go fullscreen, is fullscreen and the
        // toggle is wanted; for example userCanFullscreen true, isFullscreen true and
        // shouldShowMaximizeToggle false gives GONE.
        mGridViewToggleButton.setVisibility(!userCanFullscreen || !isFullscreen || !shouldShowMaximizeToggle ?View.GONE:View.VISIBLE);
    }

    @Override
    public void showPresetsButton() {
        mCameraPresetsButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void showRecordNowButton() {
        mCameraRecordNowButton.setVisibility(View.VISIBLE);
    }
}
