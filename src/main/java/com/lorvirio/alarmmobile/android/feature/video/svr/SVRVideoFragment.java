/*
 * Shows video playback for a chosen camera and date and passes user input to an SVRVideoPresenter,
 * which calls back through the SVRVideoView methods to switch between loading, empty-message and
 * playback layouts. newInstance packs the start date and the server and camera ids into arguments,
 * and onCreateView hands them to the presenter after the presenter's own onCreateView. initSvr
 * builds a fresh SynchronousSurfaceView whose surface callbacks tell the presenter when the stream
 * can be drawn. The controls, the start glyph and the tap and pinch gestures all forward to the
 * presenter, and updateView posts its layout changes to the UI thread.
 */
package com.lorvirio.alarmmobile.android.feature.video.svr;

import android.annotation.SuppressLint;
import android.os.Bundle;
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.AlarmMobile;
import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.feature.common.view.SynchronousSurfaceView;
import com.lorvirio.alarmmobile.android.feature.trouble.businessobject.TroubleConditionTypeEnum;
import com.lorvirio.alarmmobile.android.feature.trouble.ui.fragment.TroubleshootWebViewFragment;
import com.lorvirio.alarmmobile.android.feature.video.common.listener.VideoDoubleTapListener;
import com.lorvirio.alarmmobile.android.feature.video.common.listener.VideoGestureListener;
import com.lorvirio.alarmmobile.android.feature.video.common.listener.VideoScaleListener;
import com.lorvirio.alarmmobile.android.feature.video.common.view.VideoPlayerContainer;
import com.lorvirio.alarmmobile.android.feature.video.svr.model.SVRScale;
import com.lorvirio.alarmmobile.android.feature.video.svr.model.SVRState;
import com.lorvirio.alarmmobile.android.feature.video.svr.view.SVRControlsView;
import com.lorvirio.alarmmobile.android.fragment.BaseVideoFragmentMvp;
import com.lorvirio.alarmmobile.android.fragment.VideoSettingsFragment;
import com.lorvirio.alarmmobile.android.listener.FireOnceOnItemSelectedListener;
import com.lorvirio.alarmmobile.android.util.AlarmDateUtils;
import com.lorvirio.alarmmobile.android.util.AlarmLogger;
import com.lorvirio.alarmmobile.android.view.FixedAspectRatioFrameLayout;
import com.lorvirio.alarmmobile.android.webservice.response.SVRSupportedPlaybackSpeed;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SVRVideoFragment extends BaseVideoFragmentMvp<SVRClient, SVRVideoView, SVRVideoPresenter>
        implements SynchronousSurfaceView.SurfaceListener, SVRVideoView, SVRControlsView.SVRControlsListener {

    /**
     * Playback control bar; it reports speed, scale, date and play actions through the
     * SVRControlsListener methods at the end of this class, and taps and several states in
     * updateView show it again.
     */
    private SVRControlsView mSVRControlsView;
    private VideoPlayerContainer mSvrVideoContainer;
    private ImageView mStartButton;
    /**
     * Zoomable layout that the gesture listeners scale and pan; resetScaleAndPosition returns it
     * to normal after a camera change or a new surface.
     */
    private FixedAspectRatioFrameLayout mFixedAspectRatioLayout;
    /**
     * Holds only the current SynchronousSurfaceView, because initSvr and detachSurfaceView clear
     * it.
     */
    private FrameLayout mSvrFrameLayout;
    /**
     * Full-screen loading spinner, shown only by showLoadingView and hidden by updateView and the
     * empty views.
     */
    private ProgressBar mProgressBar;
    /**
     * Smaller spinner over the video frame, shown during CONNECTING or when onCreateView finds
     * that the stream should restart.
     */
    private ProgressBar mSVRFrameProgessBar;
    /**
     * Created in initSvr and null until then.
     */
    private SynchronousSurfaceView mVideoView;

    private View mSVRPlayerShadow;
    private ImageView mSVRPreview;
    /**
     * Root of the inflated layout. Its click listener shows the controls while updateView is in
     * charge, and the loading and empty views remove it so taps do nothing there.
     */
    private View mScreen;
    private TextView mSVRMessageText;
    private Button mTroubleShootButton;
    private MenuItem mSettingsButton;
    /**
     * Given to the base class through getItemSelectedListener. A selection tells the presenter the
     * new position and resets the zoom.
     */
    private FireOnceOnItemSelectedListener mSpinnerCallback;

    /**
     * Builds a fragment whose arguments carry an optional start date and a server and camera pair.
     * For example, a date of 12:00:30 is stored as 12:00:20. The ids are stored only if both are
     * positive; otherwise onCreateView reads the -1 default for both, and with no date it passes
     * null to setSvrPlayDate.
     */
    public static SVRVideoFragment newInstance(Date date, int serverId, int cameraId) {

        Bundle args = new Bundle();

        if (date != null) {
            // Start playback ten seconds before the requested time
            date = AlarmDateUtils.addDate(date, java.util.Calendar.SECOND, -10);
            args.putSerializable("SELECTED_SVR_DATE", date);
        }

        if (serverId > 0 && cameraId > 0) {
            args.putInt("SELECTED_SVR_CAMERA_ID", cameraId);
            args.putInt("SELECTED_SVR_ID", serverId);
        }

        SVRVideoFragment fragment = new SVRVideoFragment();
        fragment.setArguments(args);
        fragment.removePresenterFromCacheIfPresent();
        return fragment;
    }
    
    @Override
    public int getTitleResource() {
        return R.string.video_svr;
    }

    @Override
    public SVRVideoPresenter createPresenter() {
        return new SVRVideoPresenterImpl(AlarmMobile.getApplicationInstance());
    }

    /**
     * Static counterpart of getTitleResource that resolves the same string through the application
     * instance, so it needs no fragment.
     */
    public static String getTitle() {
        String stringId = AlarmMobile.getApplicationInstance().getString(R.string.video_svr);
        return stringId;
    }

    @Override
    public void showCameraSettings() {
        VideoSettingsFragment fragment = new VideoSettingsFragment();
        startNewFragment(fragment, true);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @SuppressLint({"ClickableViewAccessibility", "AndroidLintInflateParams"})
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.svr_fragment, container, false);

        mSvrVideoContainer = (VideoPlayerContainer) view.findViewById(R.id.svr_video_player_container);
        mFixedAspectRatioLayout = (FixedAspectRatioFrameLayout) view.findViewById(R.id.svr_fixed_aspect_ratio_layout);
        mSvrFrameLayout = (FrameLayout) view.findViewById(R.id.svr_frame);
        mStartButton = (ImageView) view.findViewById(R.id.svr_camera_start_glyph);
        mProgressBar = (ProgressBar) view.findViewById(R.id.video_svr_view_progress_bar);
        mSVRControlsView = (SVRControlsView) view.findViewById(R.id.video_svr_controls_layout);
        mSVRFrameProgessBar = (ProgressBar) view.findViewById(R.id.svr_frame_progress_bar);
        mSVRPlayerShadow = view.findViewById(R.id.svr_end_shadow);
        mSVRPreview = (ImageView) view.findViewById(R.id.svr_preview);
        mSVRMessageText = (TextView) view.findViewById(R.id.svr_message_text);

        // The start glyph and the play button in the controls both call playButtonClicked.
        mStartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().playButtonClicked();
            }
        });
        mSVRControlsView.setListener(this);
        mScreen = view;

        mTroubleShootButton = (Button)view.findViewById(R.id.svr_troubleshoot);
        mSpinnerCallback = new FireOnceOnItemSelectedListener() {
            @Override
            public void onNewItemSelected(View view, int position) {
                getPresenter().cameraSelected(position);
                resetScaleAndPosition();
            }
        };

        // This runs before the arguments are applied, so the date and ids from newInstance are set
        // after whatever the presenter does with savedInstanceState.
        getPresenter().onCreateView(savedInstanceState);

        // When a restart is due, the frame spinner replaces the start glyph until updateView
        // applies a state.
        if (getPresenter().shouldRestartStream()) {
            mStartButton.setVisibility(View.GONE);
            mSVRFrameProgessBar.setVisibility(View.VISIBLE);
        }

        Bundle arguments = getArguments();
        if (arguments != null) {
            Date svrPlayDate = (Date) arguments.getSerializable("SELECTED_SVR_DATE");
            int svrId = arguments.getInt("SELECTED_SVR_ID", -1);
            int cameraId = arguments.getInt("SELECTED_SVR_CAMERA_ID", -1);
            getPresenter().setSvrPlayDate(svrPlayDate);
            getPresenter().setSVRAndCamera(svrId, cameraId);
        }

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        View.OnClickListener settingsButtonCallback = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getPresenter().settingsMenuButtonClicked();
            }
        };

        // Adds the settings cog as the first menu item; its click goes to the presenter, not
        // straight to showCameraSettings.
        mSettingsButton = initializeMenuGlyphButton(menu, Menu.FIRST, R.string.settings,
                R.string.video_settings, R.drawable.icn_cog, settingsButtonCallback);


        getAlarmActivity().updateForFragmentProperties(this);
        getPresenter().onCreateOptionsMenu();
    }

    @Override
    public void onStart() {
        super.onStart();
        getPresenter().onStartCalled();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The presenter writes into the same bundle that Android later passes back to
        // onCreateView.
        getPresenter().onSaveInstanceState(outState);
    }

    @Override
    public AdapterView.OnItemSelectedListener getItemSelectedListener() {
        return mSpinnerCallback;
    }

    private void resetScaleAndPosition() {
        mFixedAspectRatioLayout.resetScaleAndPosition();
    }

    @Override
    public void initSvr() {
        AlarmLogger.d("initSvr");
        // Posted to the UI thread because it creates and adds views. The previous surface view is
        // removed first, so the frame holds exactly one, and the new view's surfaceCreated
        // callback then reaches the presenter.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mVideoView = new SynchronousSurfaceView(getContext());
                mVideoView.setSurfaceListener(SVRVideoFragment.this);
                mSvrFrameLayout.removeAllViews();
                mSvrFrameLayout.addView(mVideoView);
                // The gesture listeners are rebuilt each time the surface view is replaced.
                setGestureDetectors();
            }
        });
    }

    /**
     * Applies a playback state on the UI thread. It first hides the loading spinner, message and
     * troubleshoot button and restores tap-to-show-controls, undoing showLoadingView and
     * showEmptyViewWithMessage. It then sets the glyph, preview, shadow and frame spinner for the
     * state and passes every value to the controls.
     */
    @Override
    public void updateView(final SVRState state,
                           final int currentPlaybackSpeed,
                           final SVRScale currentForwardSpeed,
                           final Date selectedPlayDate,
                           final Date firstRecordDate,
                           final Date currentProgressDate,
                           final ArrayList<SVRSupportedPlaybackSpeed> supportedPlaybackSpeeds) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressBar.setVisibility(View.GONE);
                mSVRMessageText.setVisibility(View.GONE);
                mTroubleShootButton.setVisibility(View.GONE);
                mScreen.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mSVRControlsView.show();
                    }
                });

                // READY and STOPPED look the same: preview, shadow and start glyph over the frame,
                // with the controls shown. DISCONNECTING shows the glyph without the preview, and
                // CONNECTING swaps the glyph for the frame spinner. A state not listed here leaves
                // these views as they were.
                switch (state) {
                    case READY:
                        mSVRPlayerShadow.setVisibility(View.VISIBLE);
                        mStartButton.setVisibility(View.VISIBLE);
                        mSVRPreview.setVisibility(View.VISIBLE);
                        mSVRFrameProgessBar.setVisibility(View.GONE);
                        mSVRControlsView.show();
                        break;
                    case PLAYING:
                        mSVRPreview.setVisibility(View.GONE);
                        mSVRPlayerShadow.setVisibility(View.GONE);
                        mStartButton.setVisibility(View.GONE);
                        mSVRFrameProgessBar.setVisibility(View.GONE);
                        break;
                    case STOPPED:
                        mSVRPlayerShadow.setVisibility(View.VISIBLE);
                        mStartButton.setVisibility(View.VISIBLE);
                        mSVRPreview.setVisibility(View.VISIBLE);
                        mSVRFrameProgessBar.setVisibility(View.GONE);
                        mSVRControlsView.show();
                        break;
                    case DISCONNECTING:
                        mSVRPreview.setVisibility(View.GONE);
                        mSVRPlayerShadow.setVisibility(View.GONE);
                        mStartButton.setVisibility(View.VISIBLE);
                        mSVRFrameProgessBar.setVisibility(View.GONE);
                        mSVRControlsView.show();
                        break;
                    case CONNECTING:
                        mSVRPreview.setVisibility(View.GONE);
                        mSVRPlayerShadow.setVisibility(View.GONE);
                        mStartButton.setVisibility(View.GONE);
                        mSVRFrameProgessBar.setVisibility(View.VISIBLE);
                        break;
                }

                // The controls get every value even when the state branch changed nothing, so
                // dates and speeds stay current during PLAYING.
                mSVRControlsView.update(state,
                        currentPlaybackSpeed,
                        currentForwardSpeed,
                        selectedPlayDate,
                        firstRecordDate,
                        currentProgressDate,
                        supportedPlaybackSpeeds);
            }
        });
    }
    @Override
    public void updateSelectedCalendarDate(Date date, Date recentDate) {
        mSVRControlsView.setSelectedCalendarDate(date, recentDate);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setGestureDetectors() {
        VideoDoubleTapListener videoDoubleTapListener = new VideoDoubleTapListener(mFixedAspectRatioLayout);
        videoDoubleTapListener.setOnSingleTapConfirmedListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mSVRControlsView.show();
                return false;
            }
        });

        mSvrVideoContainer.setDoubleTapListener(videoDoubleTapListener);

        mSvrVideoContainer.setScaleGestureDetector((new ScaleGestureDetector(getContext(), new VideoScaleListener(mFixedAspectRatioLayout,
                mSvrVideoContainer, videoDoubleTapListener))));

        mSvrVideoContainer.setGestureDetector(new GestureDetector(getContext(), (new VideoGestureListener(mFixedAspectRatioLayout, mSvrVideoContainer,videoDoubleTapListener))));
    }

    @Override
    public void setCameraList(List<String> cameraList, int selectedCamera) {
        super.setCameraItems(cameraList, selectedCamera);
    }

    @Override
    public void showNoCamerasView() {
        showEmptyViewWithMessage(R.string.svr_no_svr_message);
    }

    @Override
    public void showNoStreamPermissionsView() {
        showEmptyViewWithMessage(R.string.svr_insufficient_permissions);
    }

    @Override
    public void showCameraNotRespondingView(final int svrId) {
        showEmptyViewWithMessage(R.string.svr_not_responding);

        mTroubleShootButton.setVisibility(View.VISIBLE);
        mTroubleShootButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startNewFragment(TroubleshootWebViewFragment.newInstance(svrId, TroubleConditionTypeEnum.CAMERA_NOT_COMMUNICATING), true);
            }
        });
    }

    @Override
    public void showNotSupportedView() {
        showEmptyViewWithMessage(R.string.live_streaming_not_supported);
    }

    /**
     * Shared by the four empty-state views: it hides the playback and loading views, shows the
     * message and removes the screen tap listener. Unlike updateView it changes views directly, so
     * callers must be on the UI thread.
     */
    private void showEmptyViewWithMessage(int message) {
        mSVRPreview.setVisibility(View.GONE);
        mSVRPlayerShadow.setVisibility(View.GONE);
        mStartButton.setVisibility(View.GONE);
        mSVRFrameProgessBar.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);
        mSVRMessageText.setVisibility(View.VISIBLE);
        mSVRMessageText.setText(message);
        mScreen.setOnClickListener(null);
    }

    @Override
    public void showLoadingView() {
        mSVRPreview.setVisibility(View.GONE);
        mSVRPlayerShadow.setVisibility(View.GONE);
        mStartButton.setVisibility(View.GONE);
        mSVRFrameProgessBar.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);
        mSVRMessageText.setVisibility(View.GONE);
        mTroubleShootButton.setVisibility(View.GONE);
        mScreen.setOnClickListener(null);
    }

    @Override
    public void detachSurfaceView() {
        if (mSvrFrameLayout != null) {
            mSvrFrameLayout.removeAllViews();
        }
    }
    
    @Override
    protected void onFragmentVisibilityChanged(boolean visible) {
        super.onFragmentVisibilityChanged(visible);
        getPresenter().fragmentVisibilityChanged(visible);
    }

    @Override
    public boolean hasSpinner() {
        return getPresenter().shouldShowSpinner();
    }

    @Override
    public boolean hasTitle() {
        return !getPresenter().shouldShowSpinner();
    }

    @Override
    public Surface getSurfaceForVideoStream() {
        return mVideoView.getSurface();
    }

    @Override
    public void surfaceCreated() {
        getPresenter().surfaceReady();
        resetScaleAndPosition();
    }

    @Override
    public void surfaceDestroyed() {
        getPresenter().onSurfaceDestroyed();
    }

    @Override
    public void onFullscreenButtonClicked() {
    }

    @Override
    public void onSpeedSelected(int speed) {
        getPresenter().playbackSpeedSelected(speed);
    }

    @Override
    public void onScaleSelected(SVRScale scale) {
        getPresenter().playbackScaleSelected(scale);
    }

    @Override
    public void onPlayButtonClicked() {
        getPresenter().playButtonClicked();
    }

    @Override
    public void onDateSelected(Date date) {
        getPresenter().dateSelected(date);
    }
}
