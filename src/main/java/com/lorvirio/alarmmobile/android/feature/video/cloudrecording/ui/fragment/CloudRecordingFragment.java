/*
 * Runs the cloud recording playback screen. It inflates the player frame, the timeline scrubber
 * and the calendar bottom sheets, and passes every button, tap, surface and scrubber callback on
 * to a CloudRecordingPresenter. The presenter calls back through the CloudRecordingView methods,
 * chiefly updateView, to switch the overlays and enable or disable controls for each
 * CloudRecorderState state. The CloudRecorderState the presenter works on is taken from a mailbox
 * item in the arguments when one exists, otherwise a new one is made. The video surface view is
 * only built in initCloudRecording, so getSurfaceForVideoStream depends on that call having run
 * first.
 */
package com.lorvirio.alarmmobile.android.feature.video.cloudrecording.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.content.LocalBroadcastManager;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.AlarmMobile;
import com.lorvirio.alarmmobile.android.activity.LandscapeFullscreenActivity;
import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.feature.common.view.SynchronousSurfaceView;
import com.lorvirio.alarmmobile.android.feature.trouble.businessobject.TroubleConditionTypeEnum;
import com.lorvirio.alarmmobile.android.feature.trouble.ui.fragment.TroubleshootWebViewFragment;
import com.lorvirio.alarmmobile.android.feature.video.cloudrecording.model.CloudRecorderState;
import com.lorvirio.alarmmobile.android.feature.video.cloudrecording.model.TimelineScaleEnum;
import com.lorvirio.alarmmobile.android.feature.video.cloudrecording.presenter.CloudRecordingClient;
import com.lorvirio.alarmmobile.android.feature.video.cloudrecording.presenter.CloudRecordingPresenter;
import com.lorvirio.alarmmobile.android.feature.video.cloudrecording.presenter.CloudRecordingPresenterImpl;
import com.lorvirio.alarmmobile.android.feature.video.cloudrecording.view.CCRCalendarLayout;
import com.lorvirio.alarmmobile.android.feature.video.cloudrecording.view.TimelineScrubberControlsView;
import com.lorvirio.alarmmobile.android.feature.video.cloudrecording.webservice.response.ContinuousRecordingEvent;
import com.lorvirio.alarmmobile.android.feature.video.common.listener.VideoDoubleTapListener;
import com.lorvirio.alarmmobile.android.feature.video.common.listener.VideoGestureListener;
import com.lorvirio.alarmmobile.android.feature.video.common.listener.VideoScaleListener;
import com.lorvirio.alarmmobile.android.feature.video.common.util.PlaybackSpeedEnum;
import com.lorvirio.alarmmobile.android.feature.video.common.view.VideoPlayerContainer;
import com.lorvirio.alarmmobile.android.fragment.AlarmMvpFragment;
import com.lorvirio.alarmmobile.android.fragment.BaseVideoFragmentMvp;
import com.lorvirio.alarmmobile.android.fragment.VideoFragmentMvp;
import com.lorvirio.alarmmobile.android.fragment.VideoSettingsFragment;
import com.lorvirio.alarmmobile.android.listener.FireOnceOnItemSelectedListener;
import com.lorvirio.alarmmobile.android.util.PresenterCache;
import com.lorvirio.alarmmobile.android.util.PresenterMailboxDelegate;
import com.lorvirio.alarmmobile.android.view.FixedAspectRatioFrameLayout;

import java.util.Date;
import java.util.List;

/**
 * Acts as the presenter's view, the listener for the scrubber controls and the listener for the
 * video surface, so most overrides just forward the event to getPresenter() with this fragment as
 * the view argument.
 */
public class CloudRecordingFragment
        extends BaseVideoFragmentMvp<CloudRecordingClient, CloudRecordingView, CloudRecordingPresenter>
        implements SynchronousSurfaceView.SurfaceListener, CloudRecordingView,
        TimelineScrubberControlsView.TimelineScrubberControlsListener {

    private FrameLayout mSvrFrameLayout;
    private SynchronousSurfaceView mVideoView;
    protected View mMaximizeMinimizeScreenButton;
    private ImageView mStartButton;
    private ProgressBar mProgressBar;
    private FixedAspectRatioFrameLayout mFixedAspectRatioLayout;
    private VideoPlayerContainer mSvrVideoContainer;
    /**
     * One double-tap listener shared by the video container, the scale listener and the gesture
     * listener, so single-tap, zoom and pan handling all work on the same layout.
     */
    private VideoDoubleTapListener mOnDoubleTapListener;
    private ProgressBar mSVRFrameProgressBar;
    private View mSVRPlayerShadow;
    private ImageView mSVRPreview;
    /**
     * Posted on mUiThreadHandler to hide the maximize/minimize button;
     * setFullscreenButtonVisibility re-posts it each time the button is shown, so only the latest
     * show counts.
     */
    private Runnable mFullScreenButtonVisibilityTask;
    protected TextView mSVRMessageText;
    protected Button mTroubleshootButton;
    /**
     * Turns a camera spinner selection into presenter.cameraSelected; handed to the base class
     * through getItemSelectedListener.
     */
    protected FireOnceOnItemSelectedListener mSpinnerCallback;

    /**
     * Playback state object shared with the presenter through createPresenter; it is never null
     * after onCreate.
     */
    private CloudRecorderState mCloudRecorderState;

    private TimelineScrubberControlsView mCloudRecordingControlsView;

    private View mEndOfLatestRecordingView;
    private View mRestartStreamButton;
    private View mViewLiveButton;

    /**
     * The two bottom-sheet behaviors below are always driven through
     * setTimeScrubberBottomSheetState or setCalendarBottomSheetState, which keep hideable true
     * only while the sheet is set to STATE_HIDDEN.
     */
    private BottomSheetBehavior mBottomSheetBehaviorTimeScrubber;
    private View mTimelineScrubberBottomSheet;
    private BottomSheetBehavior mBottomSheetBehaviorCalendar;
    private View mCalendarBottomSheet;

    /**
     * Stays null when the fragment reports landscape fullscreen, because onCreateOptionsMenu only
     * builds it in the non-fullscreen case.
     */
    private MenuItem mSettingsButton;


    /**
     * Sets an empty argument bundle so getArguments in onCreate is never null for instances made
     * here, then calls removePresenterFromCacheIfPresent on the new fragment before returning it.
     */
    public static CloudRecordingFragment newInstance() {
        CloudRecordingFragment fragment = new CloudRecordingFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        fragment.removePresenterFromCacheIfPresent();
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The arguments may carry a mailbox delegate whose item is the CloudRecorderState handed
        // over under the "CCR_FEATURE_SCREEN_TO_CCR_FULLSCREEN" key; taking it lets this screen
        // continue with the same playback state.
        Bundle extras = getArguments();

        if (extras != null) {
            PresenterMailboxDelegate<CloudRecorderState> mailboxDelegate =
                    (PresenterMailboxDelegate) super.getMailboxDelegate(extras);
            // getMailboxDelegate can return null when the bundle carries no delegate, as with the
            // empty bundle from newInstance, so the state stays null and falls through to the
            // default below.
            if (mailboxDelegate != null) {
                mCloudRecorderState =
                        mailboxDelegate
                                .takeMailboxItem(
                                        PresenterCache.getInstance(),
                                        "CCR_FEATURE_SCREEN_TO_CCR_FULLSCREEN");
            }
        }

        // Covers both a missing delegate and a delegate whose mailbox gave back null, so
        // createPresenter never receives a null state.
        if (mCloudRecorderState == null) {
            mCloudRecorderState = new CloudRecorderState();
        }

        // The state is settled before the base class's onCreate runs, so it is already in place if
        // the presenter is created during that call.
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        final View view = inflater.inflate(R.layout.cloud_streaming_fragment, container, false);
        mSvrVideoContainer = (VideoPlayerContainer) view.findViewById(R.id.svr_video_player_container);
        mFixedAspectRatioLayout = (FixedAspectRatioFrameLayout) view.findViewById(R.id.svr_fixed_aspect_ratio_layout);

        mSvrFrameLayout = (FrameLayout) view.findViewById(R.id.svr_frame);
        mMaximizeMinimizeScreenButton = view.findViewById(R.id.ccr_maximize_minimize_screen_button);
        mStartButton = (ImageView) view.findViewById(R.id.svr_camera_start_glyph);
        mProgressBar = (ProgressBar) view.findViewById(R.id.video_svr_view_progress_bar);
        mCloudRecordingControlsView = (TimelineScrubberControlsView) view.findViewById(R.id.cloud_recording_controls_container);
        CCRCalendarLayout ccrCalendarLayout = (CCRCalendarLayout) view.findViewById(R.id.calendar_layout);
        // The controls view is given the calendar layout that sits in a separate bottom sheet, so
        // calendar interaction can be handled by the controls view and reach this fragment through
        // its listener.
        mCloudRecordingControlsView.setCalendarLayout(ccrCalendarLayout);

        mSVRFrameProgressBar = (ProgressBar) view.findViewById(R.id.svr_frame_progress_bar);
        mSVRPlayerShadow = view.findViewById(R.id.svr_end_shadow);
        mSVRPreview = (ImageView) view.findViewById(R.id.svr_preview);
        mSVRMessageText = (TextView) view.findViewById(R.id.svr_message_text);
        mTroubleshootButton = (Button) view.findViewById(R.id.svr_troubleshoot);

        mEndOfLatestRecordingView = view.findViewById(R.id.ccr_end_of_latest_recording_view);
        mRestartStreamButton = view.findViewById(R.id.ccr_restart_stream_button);
        mViewLiveButton = view.findViewById(R.id.ccr_view_live_button);

        // Must follow the findViewById calls above, because initButtonListeners dereferences the
        // buttons found there.
        initButtonListeners();

        mCloudRecordingControlsView.setListener(this);

        mOnDoubleTapListener = new VideoDoubleTapListener(mFixedAspectRatioLayout);
        // A confirmed single tap on the video first collapses any bottom sheet that is showing,
        // then tells the presenter the frame was touched. Returning false leaves the event
        // unconsumed.
        mOnDoubleTapListener.setOnSingleTapConfirmedListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Sheets that were hidden on purpose, as on the no-camera or error views, stay
                // hidden; only visible sheets are pulled back to collapsed.
                if (!bottomSheetsAreHidden()) {
                    setBottomSheetStates(BottomSheetBehavior.STATE_COLLAPSED);
                }
                getPresenter().videoFrameTouched(CloudRecordingFragment.this);
                return false;
            }
        });
        mSvrVideoContainer.setDoubleTapListener(mOnDoubleTapListener);

        // Runnable to hide the fullscreen button after a period of inactivity
        mFullScreenButtonVisibilityTask = new Runnable() {
            @Override
            public void run() {
                setFullscreenButtonVisibility(false, true);
            }
        };

        // Callback is named FireOnceOnItemSelectedListener; its onNewItemSelected forwards the
        // position to the presenter and then undoes any zoom or pan, so a newly chosen camera
        // starts unscaled.
        mSpinnerCallback = new FireOnceOnItemSelectedListener() {
            @Override
            public void onNewItemSelected(View view, int position) {
                getPresenter().cameraSelected(CloudRecordingFragment.this, position);
                resetScaleAndPosition();
            }
        };

        mTimelineScrubberBottomSheet = view.findViewById(R.id.timeline_scrubber_bottom_sheet);
        mBottomSheetBehaviorTimeScrubber = BottomSheetBehavior.from(mTimelineScrubberBottomSheet);

        mCalendarBottomSheet = view.findViewById(R.id.calendar_bottom_sheet);
        mBottomSheetBehaviorCalendar = BottomSheetBehavior.from(mCalendarBottomSheet);
        // Both sheets start collapsed, which also clears their hideable flag so
        // bottomSheetsAreHidden reports false.
        setBottomSheetStates(BottomSheetBehavior.STATE_COLLAPSED);

        return view;
    }

    /**
     * Wires the four overlay buttons. Maximize, restart and go-live call the presenter directly,
     * while the start glyph reuses the scrubber's play button handler so that both play controls
     * take the same path.
     */
    private void initButtonListeners() {
        mMaximizeMinimizeScreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getPresenter().maximizeMinimizeScreenButtonClicked(CloudRecordingFragment.this);
            }
        });

        mStartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Guards against the controls view being null, in which case the tap is ignored.
                if (mCloudRecordingControlsView != null) {
                    mCloudRecordingControlsView.playButtonClicked();
                }
            }
        });

        mRestartStreamButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getPresenter().restartStreamButtonClicked(CloudRecordingFragment.this);
            }
        });

        mViewLiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getPresenter().goLiveButtonClicked(CloudRecordingFragment.this);
            }
        });
    }


    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // The settings cog and the presenter's menu setup are skipped in landscape fullscreen.
        // isLandscapeFullscreen returns false here, so this branch always runs for this class
        // unless a subclass overrides it.
        if (!isLandscapeFullscreen()) {
            // Initialize the settings glyph menu button.
            mSettingsButton = initializeMenuGlyphButton(menu, 1, R.string.settings, R.string.video_settings,
                    R.drawable.icn_cog, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            getPresenter().settingsMenuItemClicked(CloudRecordingFragment.this);
                        }
                    });
            getAlarmActivity().updateForFragmentProperties(this);
            getPresenter().onCreateOptionsMenu(this);
        }
    }

    /**
     * Fixed to false for this class; subclasses used in fullscreen can override it to turn off the
     * settings menu item.
     */
    @Override
    public boolean isLandscapeFullscreen() {
        return false;
    }

    @Override
    public void goToLiveLandscapeFullscreen() {
        //No-Op
    }

    /**
     * Each camera-selection setter and getter below stores or reads the camera per customer id
     * through the activity, so different customers keep separate selections.
     */
    @Override
    public void setLastLiveCameraSelected(String macAddress) {
        getAlarmActivity().setSelectedLiveCameraMac(getSelectedCustomerId(), macAddress);
    }

    /**
     * Returns defaultCameraMac through the activity when nothing is stored for the current
     * customer, going by the parameter's role.
     */
    @Override
    public String getLastSelectedCloudCameraMac(String defaultCameraMac) {
        return getAlarmActivity().getSelectedCloudCameraMac(getSelectedCustomerId(), defaultCameraMac);
    }

    @Override
    public void setLastCloudCameraSelected(String macAddress) {
        getAlarmActivity().setSelectedCloudCameraMac(getSelectedCustomerId(), macAddress);
    }

    /**
     * Shows the maximize/minimize button and schedules it to hide after 3000 ms, or hides it at
     * once or with a 300 ms fade. Example: show at t=0 and again at t=2000 cancels the first
     * pending hide, so the button hides at t=5000.
     */
    @Override
    public void setFullscreenButtonVisibility(boolean visible, boolean animate) {

        Context context = getContext();
        // Returns quietly when the view is torn down, the fragment is detached, or the handler is
        // not yet available, because the steps below need all three.
        if (mMaximizeMinimizeScreenButton == null || context == null || mUiThreadHandler == null) {
            return;
        }

        if (visible) {
            mUiThreadHandler.removeCallbacks(mFullScreenButtonVisibilityTask);
            mUiThreadHandler.postDelayed(mFullScreenButtonVisibilityTask, 3000);
            mMaximizeMinimizeScreenButton.setVisibility(View.VISIBLE);
        } else if (!animate) {
            mUiThreadHandler.removeCallbacks(mFullScreenButtonVisibilityTask);
            mMaximizeMinimizeScreenButton.setVisibility(View.GONE);
        } else {
            // The animated path leaves any pending auto-hide in place; the button is only set GONE
            // when the fade ends, and clearAnimation resets it so a later VISIBLE shows fully
            // opaque.
            Animation slideout = AnimationUtils.loadAnimation(context, R.anim.fade_out);
            slideout.setDuration(300);
            slideout.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mMaximizeMinimizeScreenButton.setVisibility(View.GONE);
                    mMaximizeMinimizeScreenButton.clearAnimation();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            mMaximizeMinimizeScreenButton.startAnimation(slideout);
        }
    }

    @Override
    public void minimizeView() {
        // No-op
    }

    @Override
    public void startCameraSettingsView() {
        startNewFragment(new VideoSettingsFragment(), true);
    }

    @Override
    public void disableSettingsButton() {
        // mSettingsButton is null when the menu was built in landscape fullscreen or has not been
        // created yet; setMenuItemEnabled receives it as it is.
        super.setMenuItemEnabled(mSettingsButton, false);
    }


    @Override
    public void onStart() {
        super.onStart();
        // Tells the presenter after the base class's onStart has run.
        getPresenter().onStartCalled(this);
    }

    @Override
    public AdapterView.OnItemSelectedListener getItemSelectedListener() {
        return mSpinnerCallback;
    }

    /**
     * Undoes pinch-zoom and pan on the fixed-aspect layout; called on camera change, new surface
     * and end of recording so each new picture starts unscaled.
     */
    private void resetScaleAndPosition() {
        mFixedAspectRatioLayout.resetScaleAndPosition();
    }

    public static String getTitle() {
        return AlarmMobile.getApplicationInstance().getString(R.string.cloud_recording);
    }

    @Override
    public CloudRecordingPresenter createPresenter() {
        // Hands the presenter the application, the UI handler and the shared state from onCreate,
        // so the presenter and this view work on the same CloudRecorderState object.
        return new CloudRecordingPresenterImpl(getApplicationInstance(), mUiThreadHandler, mCloudRecorderState);
    }

    @Override
    public void onPlayPauseButtonClicked() {
        getPresenter().playButtonClicked(this);
    }

    /**
     * Toggles the scrubber sheet: expanded goes to collapsed, and any other state, including
     * hidden, goes to expanded and so clears hideable.
     */
    @Override
    public void onTabClicked() {
        setTimeScrubberBottomSheetState(mBottomSheetBehaviorTimeScrubber.getState() == BottomSheetBehavior.STATE_EXPANDED
                ? BottomSheetBehavior.STATE_COLLAPSED
                : BottomSheetBehavior.STATE_EXPANDED);
    }

    /**
     * Same toggle as onTabClicked but for the calendar sheet; the scrubber sheet is left as it
     * was.
     */
    @Override
    public void onCalendarButtonClicked() {
        setCalendarBottomSheetState(mBottomSheetBehaviorCalendar.getState() == BottomSheetBehavior.STATE_EXPANDED
                ? BottomSheetBehavior.STATE_COLLAPSED
                : BottomSheetBehavior.STATE_EXPANDED);
    }

    @Override
    public void onPlaybackSpeedButtonClicked() {
        getPresenter().playbackSpeedButtonClicked(this);
    }

    private void setBottomSheetStates(final int bottomSheetBehaviorState) {
        setTimeScrubberBottomSheetState(bottomSheetBehaviorState);
        setCalendarBottomSheetState(bottomSheetBehaviorState);
    }

    /**
     * Hideable is set before the state because BottomSheetBehavior only lets STATE_HIDDEN take
     * effect on a hideable sheet; setting hideable false for other states also stops users swiping
     * it away.
     */
    private void setTimeScrubberBottomSheetState(int bottomSheetBehaviorState) {
        mBottomSheetBehaviorTimeScrubber.setHideable(bottomSheetBehaviorState == BottomSheetBehavior.STATE_HIDDEN);
        mBottomSheetBehaviorTimeScrubber.setState(bottomSheetBehaviorState);
    }

    private void setCalendarBottomSheetState(int bottomSheetBehaviorState) {
        mBottomSheetBehaviorCalendar.setHideable(bottomSheetBehaviorState == BottomSheetBehavior.STATE_HIDDEN);
        mBottomSheetBehaviorCalendar.setState(bottomSheetBehaviorState);
    }

    /**
     * Uses the hideable flag as a hidden marker, since the two setters make it true only for
     * STATE_HIDDEN; returns true only when both sheets are marked, so one hidden sheet is not
     * enough.
     */
    private boolean bottomSheetsAreHidden() {
        return mBottomSheetBehaviorTimeScrubber.isHideable() && mBottomSheetBehaviorCalendar.isHideable();
    }

    @Override
    public void onDateSelected(Date startDate) {
        getPresenter().dateSelected(this, startDate);
    }

    @Override
    public void onTimelineScrubberDateSelected(Date selectedDate) {
        getPresenter().timelineScrubberDateSelected(this, selectedDate);
    }

    @Override
    public void onJumpBackwardClicked() {
        getPresenter().jumpBackwardClicked(this);
    }

    @Override
    public void onJumpForwardClicked() {
        getPresenter().jumpForwardClicked(this);
    }

    @Override
    public void onPreviousVideoClipButtonClicked() {
        getPresenter().previousVideoClipButtonClicked(this);
    }

    @Override
    public void onNextVideoClipButtonClicked() {
        getPresenter().nextVideoClipButtonClicked(this);
    }

    @Override
    public void onGapFound(ContinuousRecordingEvent gapEvent) {
        getPresenter().gapFound(this, gapEvent);
    }

    @Override
    public void onGoLiveButtonClicked() {
        getPresenter().goLiveButtonClicked(this);
    }

    @Override
    public void onTimelineScaleSelected(TimelineScaleEnum timelineScaleEnum) {
        getPresenter().timelineScaleSelected(timelineScaleEnum);
    }

    @Override
    public void onTimelineScrubberStartTrackingTouch() {
        getPresenter().timelineScrubberStartTrackingTouch();
    }

    /**
     * A new surface resets zoom and pan so the first frames are drawn unscaled.
     */
    @Override
    public void surfaceCreated() {
        getPresenter().surfaceCreated();
        resetScaleAndPosition();
    }

    @Override
    public void surfaceDestroyed() {
        getPresenter().surfaceDestroyed();
    }

    @Override
    public Surface getSurfaceForVideoStream() {
        // mVideoView is only assigned in initCloudRecording, so this depends on that call having
        // run first.
        return mVideoView.getSurface();
    }

    @Override
    public void setCameraList(List<String> cameraNames, int selectedCameraPosition) {
        // Passes the names and the selected index to the base class's camera spinner, which
        // reports changes back through mSpinnerCallback.
        super.setCameraItems(cameraNames, selectedCameraPosition);
    }

    /**
     * Each empty-state view here shows its message, removes the video surface and hides both
     * sheets, so collapseBottomSheetsIfHidden can bring them back later.
     */
    @Override
    public void showNoCamerasView() {
        showEmptyViewWithMessage(R.string.cloud_no_cameras_message);
        setBottomSheetStates(BottomSheetBehavior.STATE_HIDDEN);
    }

    @Override
    public void showNoStreamPermissionsView() {
        showEmptyViewWithMessage(R.string.cloud_insufficient_permissions);
        setBottomSheetStates(BottomSheetBehavior.STATE_HIDDEN);
    }

    /**
     * Builds a new surface view each time and replaces whatever was in the frame, so only one
     * surface is ever attached; gesture detectors are rebuilt to match.
     */
    @Override
    public void initCloudRecording() {
        mVideoView = new SynchronousSurfaceView(getContext());
        mVideoView.setSurfaceListener(this);
        mSvrFrameLayout.removeAllViews();
        mSvrFrameLayout.addView(mVideoView);
        setGestureDetectors();
    }


    /**
     * Clears the shared overlays first, enables the controls from the state's clip and jump flags,
     * then adjusts the overlays for the specific state, and finally pushes the whole state into
     * the scrubber.
     */
    @Override
    public void updateView(CloudRecorderState cloudRecorderState) {
        mProgressBar.setVisibility(View.GONE);
        mSVRMessageText.setVisibility(View.GONE);
        mTroubleshootButton.setVisibility(View.GONE);
        // Turns off the go-live view and the end-of-recording banner unless the
        // REACHED_END_OF_LATEST_RECORDING case below turns them back on.
        showEndOfRecordingViews(false);

        // Makes both sheets visible again after an empty-state view; this sets View visibility
        // only and leaves the behavior's hideable flag and state unchanged.
        mTimelineScrubberBottomSheet.setVisibility(View.VISIBLE);
        mCalendarBottomSheet.setVisibility(View.VISIBLE);

        // The nine flags switch individual scrubber controls on. The previous and next clip flags
        // follow the state, and the last flag is true exactly when there is no next clip.
        mCloudRecordingControlsView.setEnabled(true, true, cloudRecorderState.hasPreviousVideoClip(),
                cloudRecorderState.hasNextVideoClip(),
                true, cloudRecorderState.canJumpBackward(), cloudRecorderState.canJumpForward(), true, !cloudRecorderState.hasNextVideoClip());

        switch (cloudRecorderState.getState()) {
            case CONNECTING:
                mSVRPreview.setVisibility(View.GONE);
                mSVRPlayerShadow.setVisibility(View.GONE);
                mStartButton.setVisibility(View.GONE);
                mSVRFrameProgressBar.setVisibility(View.VISIBLE);
                // While connecting, every control is switched off, overriding the call above, so
                // input is blocked until the stream starts.
                mCloudRecordingControlsView.setEnabled(false, false, false, false,
                        false, false, false, false, false);
                break;
            case PLAYING:
                mSVRPreview.setVisibility(View.GONE);
                mSVRPlayerShadow.setVisibility(View.GONE);
                mStartButton.setVisibility(View.GONE);
                mSVRFrameProgressBar.setVisibility(View.GONE);
                break;
            case STOPPED:
                mSVRPlayerShadow.setVisibility(View.VISIBLE);
                mStartButton.setVisibility(View.VISIBLE);
                mSVRPreview.setVisibility(View.VISIBLE);
                mSVRFrameProgressBar.setVisibility(View.GONE);
                break;
            case DISCONNECTING:
                mSVRPreview.setVisibility(View.GONE);
                mSVRPlayerShadow.setVisibility(View.GONE);
                mStartButton.setVisibility(View.VISIBLE);
                mSVRFrameProgressBar.setVisibility(View.GONE);
                break;
            // READY shows the preview, shadow and start glyph like STOPPED and also shows the
            // fullscreen button, which auto-hides after 3000 ms.
            case READY:
                mSVRPlayerShadow.setVisibility(View.VISIBLE);
                mStartButton.setVisibility(View.VISIBLE);
                mSVRPreview.setVisibility(View.VISIBLE);
                mSVRFrameProgressBar.setVisibility(View.GONE);
                setFullscreenButtonVisibility(true, false);
                break;
            // Only adds the end-of-recording views; the preview, shadow, glyph and frame spinner
            // keep whatever visibility they already had.
            case REACHED_END_OF_LATEST_RECORDING:
                showEndOfRecordingViews(true);
                break;
        }

        // Runs for every state, after the enable flags are set, so the scrubber always reflects
        // the latest state.
        mCloudRecordingControlsView.update(cloudRecorderState);
    }

    /**
     * Shows only the main progress bar, hiding the preview, glyph, messages and end-of-recording
     * views; the bottom sheets and controls are left as they are.
     */
    @Override
    public void showLoadingView() {
        mSVRPreview.setVisibility(View.GONE);
        mSVRPlayerShadow.setVisibility(View.GONE);
        mStartButton.setVisibility(View.GONE);
        mSVRFrameProgressBar.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);
        mSVRMessageText.setVisibility(View.GONE);
        mTroubleshootButton.setVisibility(View.GONE);
        showEndOfRecordingViews(false);
    }

    @Override
    public void showCameraNotRespondingView(final CloudRecorderState mCloudRecorderState) {
        showEmptyViewWithMessage(R.string.card_video_cant_connect);
        setBottomSheetStates(BottomSheetBehavior.STATE_HIDDEN);

        mTroubleshootButton.setVisibility(View.VISIBLE);
        mTroubleshootButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startNewFragment(TroubleshootWebViewFragment.newInstance(
                        mCloudRecorderState.getSelectedCloudRecordingDevice().getDeviceId(),
                        TroubleConditionTypeEnum.CAMERA_NOT_COMMUNICATING), true);
            }
        });
    }

    @Override
    public void collapseBottomSheetsIfHidden() {
        // Brings the sheets back to collapsed only if both were marked hidden.
        if (bottomSheetsAreHidden()) {
            setBottomSheetStates(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    @Override
    public void showErrorFromBackend(String errorMessage) {
        showToastFromBackground(errorMessage);
    }

    @Override
    public void showRtspError() {
        showToastFromBackground(R.string.cloud_recording_rtsp_error);
    }

    @Override
    public void detachSurfaceView() {
        // May be called after the view is destroyed or before onCreateView, hence the null check.
        if (mSvrFrameLayout != null) {
            mSvrFrameLayout.removeAllViews();
        }
    }

    @Override
    public void updateTimelineScrubberInitialState(CloudRecorderState mCloudRecorderState) {
        mCloudRecordingControlsView.setInitialState(mCloudRecorderState);
    }

    /**
     * Each method in this group unpacks the given state into the matching call on the scrubber
     * controls view.
     */
    @Override
    public void updateTimelineEvents(CloudRecorderState mCloudRecorderState) {
        mCloudRecordingControlsView.setTimelineEvents(mCloudRecorderState);
    }

    @Override
    public void seekScrubberOutsideOfGap(CloudRecorderState mCloudRecorderState) {
        mCloudRecordingControlsView.seekScrubberOutsideOfGap(mCloudRecorderState);
    }

    @Override
    public void updatePlaybackProgress(CloudRecorderState mCloudRecorderState) {
        // Progress is measured from the clip start date to the current progress date, and the
        // scrubber's date label is updated to the same current date.
        mCloudRecordingControlsView.updatePlaybackProgress(mCloudRecorderState.getCurrentProgressDate(), mCloudRecorderState.getClipStartDate());
        mCloudRecordingControlsView.updatePlaybackDate(mCloudRecorderState.getCurrentProgressDate());
    }

    @Override
    public void setSelectedCalendarDate(CloudRecorderState mCloudRecorderState) {
        // The earliest recording date of the selected device is passed with the clip start date,
        // letting the calendar selection be bounded by it.
        mCloudRecordingControlsView.setSelectedCalendarDate(mCloudRecorderState.getClipStartDate(),
                mCloudRecorderState.getSelectedCloudRecordingDevice().getParsedEarliestRecordingDateUtc());
    }

    @Override
    public void showTimelineLoadingView() {
        // Uses the one-argument setEnabled overload, which updateView's nine-flag call overrides
        // on the next update.
        mCloudRecordingControlsView.setEnabled(false);
    }

    /**
     * Showing the views also resets zoom and pan; both branches set the scrubber's go-live view
     * and the banner to the same visibility.
     */
    private void showEndOfRecordingViews(boolean shouldShow) {
        if (shouldShow) {
            resetScaleAndPosition();
            mCloudRecordingControlsView.showGoLiveView(true);
            mEndOfLatestRecordingView.setVisibility(View.VISIBLE);
        } else {
            mCloudRecordingControlsView.showGoLiveView(false);
            mEndOfLatestRecordingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void goToLiveTab() {
        // Broadcast synchronously through LocalBroadcastManager, so receivers have run before the
        // parent fragment is asked to switch tabs; the extra marks that the cloud camera should
        // play on the live tab.
        final Intent intent = new Intent("CLOUD_TO_LIVE")
                .putExtra("PLAY_SELECTED_CLOUD_CAMERA_IN_LIVE", true);
        LocalBroadcastManager.getInstance(getContext()).sendBroadcastSync(intent);

        ((VideoFragmentMvp) getParentFragment()).goToLiveTab();
    }

    @Override
    public void setSpeedButtonState(PlaybackSpeedEnum playbackSpeedEnum) {
        mCloudRecordingControlsView.setSpeedButtonState(playbackSpeedEnum);
    }

    @Override
    public void startFullscreenView(PresenterMailboxDelegate mailboxDelegate) {
        // Packs the mailbox delegate into a bundle for the fullscreen activity; the other side can
        // read the state back in onCreate under the same mailbox scheme.
        Bundle cloudBundle = AlarmMvpFragment.initMailboxDelegateBundle(mailboxDelegate);

        startActivity(
                LandscapeFullscreenActivity.getLandscapeFullscreenActivityIntent(
                        getContext(),
                        new LandscapeFullscreenActivity.CloudLazyFragmentInitializer(),
                        cloudBundle,
                        false
                )
        );
    }


    /**
     * Called from initCloudRecording after each new surface; the scale and gesture listeners share
     * mOnDoubleTapListener and the fixed-aspect layout so zoom, pan and double-tap act on the same
     * view.
     */
    private void setGestureDetectors() {
        mSvrVideoContainer.setDoubleTapListener(mOnDoubleTapListener);
        ScaleGestureDetector scaleGestureDetector = new ScaleGestureDetector(getContext(),
                new VideoScaleListener(mFixedAspectRatioLayout, mSvrVideoContainer, mOnDoubleTapListener));
        mSvrVideoContainer.setScaleGestureDetector(scaleGestureDetector);
        mSvrVideoContainer.setGestureDetector(new GestureDetector(getContext(), new VideoGestureListener(mFixedAspectRatioLayout,
                mSvrVideoContainer, mOnDoubleTapListener)));

    }

    @Override
    public void showNotSupportedView() {
        showEmptyViewWithMessage(R.string.live_streaming_not_supported);
        setBottomSheetStates(BottomSheetBehavior.STATE_HIDDEN);
    }

    /**
     * Common base of every empty or error state: it hides all player overlays, shows the message
     * text, removes the surface view from the frame and turns off the end-of-recording views.
     * Callers hide the sheets themselves.
     */
    private void showEmptyViewWithMessage(int messageResId) {
        mSVRPreview.setVisibility(View.GONE);
        mSVRPlayerShadow.setVisibility(View.GONE);
        mStartButton.setVisibility(View.GONE);
        mSVRFrameProgressBar.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);
        mSVRMessageText.setVisibility(View.VISIBLE);
        mSVRMessageText.setText(messageResId);
        mSvrFrameLayout.removeAllViews();
        showEndOfRecordingViews(false);

    }

    /**
     * The spinner and the title are mutually exclusive; both read the same presenter flag.
     */
    @Override
    public boolean hasSpinner() {
        return getPresenter().shouldShowSpinner();
    }

    @Override
    public boolean hasTitle() {
        return !getPresenter().shouldShowSpinner();
    }

    @Override
    protected void onFragmentVisibilityChanged(boolean isVisibleToUser) {
        super.onFragmentVisibilityChanged(isVisibleToUser);

        // Forwarded after the base class has handled the visibility change.
        getPresenter().fragmentVisibilityChanged(this, isVisibleToUser);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // The presenter is told after the base class has written its own state into the bundle.
        getPresenter().onSavedInstanceState();
    }

}
