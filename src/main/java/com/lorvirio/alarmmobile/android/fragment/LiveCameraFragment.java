/*
 * Hosts a horizontally paged list of live camera video pages, together with a spinner for choosing
 * a camera group, a dot page indicator, an optional external push-to-talk button and a fullscreen
 * button. It is the view for a MultipleLiveVideoPresenter. The presenter pushes group lists,
 * selections and per-camera UI state into it. The fragment sends page swipes, spinner picks,
 * dialog results, audio focus loss and permission results back to the presenter. Each page is a
 * view holder in the RecyclerView, and most per-camera calls walk the attached holders and act on
 * the first one that matches. Setup runs in a fixed order in onViewCreated, and the selector's
 * width-dependent margin waits for global layout callbacks registered in onResume.
 */
package com.lorvirio.alarmmobile.android.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ListPopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.activity.DoorbellStreamActivity;
import com.lorvirio.alarmmobile.android.activity.LandscapeFullscreenActivity;
import com.lorvirio.alarmmobile.android.activity.MainActivity;
import com.lorvirio.alarmmobile.android.adapter.BrandedSpinnerAdapter;
import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.businessobject.WebViewItemEnum;
import com.lorvirio.alarmmobile.android.feature.trouble.businessobject.TroubleConditionTypeEnum;
import com.lorvirio.alarmmobile.android.feature.trouble.ui.fragment.TroubleshootWebViewFragment;
import com.lorvirio.alarmmobile.android.feature.video.live.fragment.LiveVideoView;
import com.lorvirio.alarmmobile.android.feature.video.live.fragment.MultipleLiveVideoView;
import com.lorvirio.alarmmobile.android.feature.video.live.model.BoundedCameraGroupModel;
import com.lorvirio.alarmmobile.android.feature.video.live.model.CameraGroupModel;
import com.lorvirio.alarmmobile.android.feature.video.live.model.CameraMemberModel;
import com.lorvirio.alarmmobile.android.feature.video.live.presenter.LiveVideoPresenter;
import com.lorvirio.alarmmobile.android.feature.video.live.presenter.MultipleLiveVideoClient;
import com.lorvirio.alarmmobile.android.feature.video.live.presenter.MultipleLiveVideoPresenter;
import com.lorvirio.alarmmobile.android.feature.video.live.presenter.MultipleLiveVideoPresenterImpl;
import com.lorvirio.alarmmobile.android.feature.video.live.util.CameraSelectionOriginatedFrom;
import com.lorvirio.alarmmobile.android.listener.FireOnceOnItemSelectedListener;
import com.lorvirio.alarmmobile.android.permission.PermissionsChecker;
import com.lorvirio.alarmmobile.android.permission.VideoPermissionsChecker;
import com.lorvirio.alarmmobile.android.util.AdcVibrator;
import com.lorvirio.alarmmobile.android.util.AlarmLogger;
import com.lorvirio.alarmmobile.android.util.BundleUtils;
import com.lorvirio.alarmmobile.android.util.Connectivity;
import com.lorvirio.alarmmobile.android.util.DialogFactory;
import com.lorvirio.alarmmobile.android.util.OnPageSnappedListener;
import com.lorvirio.alarmmobile.android.util.SlideUpDownAnimationHelper;
import com.lorvirio.alarmmobile.android.util.ViewUtils;
import com.lorvirio.alarmmobile.android.view.DotsPagerIndicatorDecoration;
import com.lorvirio.alarmmobile.android.view.wrapper.DynamicWidthSpinner;
import com.lorvirio.alarmmobile.android.webservice.response.PanTiltPreset;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Serves three listener roles at once: audio focus callbacks, the presenter's view interface and
 * the card header's inner button. This lets both the presenter and an enclosing card drive the
 * same fragment.
 */
public class LiveCameraFragment
        extends BaseVideoFragmentMvp<MultipleLiveVideoClient, MultipleLiveVideoView, MultipleLiveVideoPresenter>
        implements AudioManager.OnAudioFocusChangeListener,
                   MultipleLiveVideoView,
                   CardHeaderInnerButtonDelegate.CardHeaderInnerButtonListener {

    /**
     * Protected like the other view fields so subclasses can supply different layouts; the
     * selection methods null-check it before use.
     */
    protected DynamicWidthSpinner mCameraSpinner;
    /**
     * The overlay that holds the spinner. Its end margin is recomputed from the pager width once
     * layout has measured that width.
     */
    protected View mCameraSelectorContainer;
    /**
     * Shown by showNoCameraItemsView and hidden on every item-list update. Each use null-checks
     * it, so it may stay null.
     */
    protected View mNoCamerasView;

    protected RecyclerView mRecyclerViewPager;

    protected DotsPagerIndicatorDecoration mDotsPagerIndicator;

    /**
     * Reports drag start, idle and snapped page to the presenter. scrollRecyclerToPosition also
     * arms it for programmatic jumps.
     */
    protected OnPageSnappedListener mOnPageSnappedListener;

    private VideoViewItemAdapter mSwipePageAdapter;
    /**
     * Makes the RecyclerView settle on one full page after a fling, which turns it into a pager.
     */
    private final SnapHelper mPagerSnapper = new PagerSnapHelper();

    private AudioManager mAudioManager;

    private CardHeaderInnerButtonDelegate mCardGridToggleDelegate;

    /**
     * The last spinner position applied by moveToLastSelectedCamera. updateCameraItemList skips
     * reselecting when the presenter sends the same position again. It starts at NO_POSITION, so
     * the first valid position always differs and is applied.
     */
    protected int mLastSpinnerPosition = FireOnceOnItemSelectedListener.NO_POSITION;

    private AdcVibrator mVibrator;

    /**
     * The holder that last asked for microphone permission. The next permission result is routed
     * to it and then the field is cleared. A second request made before a result arrives replaces
     * it.
     */
    private LiveVideoView mViewHolderRequestingPermission;

    private View mExternalPttButton;

    private View mExternalPttButtonWrapper;

    private BrandedSpinnerAdapter mCameraSpinnerAdapter;

    /**
     * Pager width in pixels, recorded on the first layout pass where the width is above zero. It
     * stays 0 until then, which keeps the selector margin update waiting.
     */
    private int mRecyclerWidth;

    /**
     * One instance is registered both as the item-selected listener and as the set-selection
     * listener. That way the origin recorded by setSelection is seen by the next selection event.
     */
    private SpinnerOnItemSelectedListener spinnerOnItemSelectedListener = new SpinnerOnItemSelectedListener();

    /**
     * Passed into the page adapter when the pager is built in onViewCreated. A subclass must set
     * it before then for it to take effect.
     */
    protected boolean mShouldPlaySoundByDefault;

    /**
     * Toggles the PTT wrapper between its two states. Its expanded flag decides which direction
     * the next toggle goes.
     */
    private SlideUpDownAnimationHelper mPttSlideAnimationHelper;
    private Animation mPttFadeInAnimation;
    private Animation mPttFadeOutAnimation;

    //----------------------------------------------------------------------------------------------
    // Lifecycle Functions
    //----------------------------------------------------------------------------------------------
    public LiveCameraFragment() {
        //Required empty constructor
    }

    /**
     * Stores the event source and doorbell flag as fragment arguments. createPresenter and
     * startFullscreenLiveVideoView read the flag, and getEventSource reads the source.
     */
    public static LiveCameraFragment newInstance(String eventSource, boolean shouldIncludeDoorbellCams){
        LiveCameraFragment fragment = new LiveCameraFragment();
        Bundle args = new Bundle();
        args.putString("EVENT_SOURCE", eventSource);
        args.putBoolean("EXTRA_INCLUDE_DOORBELL_CAMS", shouldIncludeDoorbellCams);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created once per fragment instance rather than per view, so it survives view recreation.
        mVibrator = new AdcVibrator(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        return inflate(inflater, container);
    }

    /**
     * Kept separate from onCreateView so subclasses can inflate another layout. Any such layout
     * must contain the ids looked up in onViewCreated, at least the pager and the spinner, because
     * those are used without a null check.
     */
    public View inflate(LayoutInflater inflater, ViewGroup container){
        return inflater.inflate(R.layout.live_camera_fragment, container, false);
    }

    @Override
    public MultipleLiveVideoPresenter createPresenter() {
        // The presenter receives a fixed Dashboard source label, the doorbell flag stored by
        // newInstance, and the localized label for the all-cameras group.
        return new MultipleLiveVideoPresenterImpl(getAlarmApplication(),
                "Dashboard",
                BundleUtils.getBoolean(getArguments(), "EXTRA_INCLUDE_DOORBELL_CAMS"),
                getString(R.string.all_cameras_group));
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        // Order matters here. The pager and the dots decoration must exist before the presenter
        // pushes items. The PTT wrapper must be looked up before initAnimations wraps it in the
        // slide helper. The spinner must exist before its close listener is attached.
        initAudioManager();
        initRecyclerViewPager(v);
        initDotsIndicator();
        initCameraSpinner(v);
        initExternalPushToTalkButton(v);
        initFullScreenButton(v);
        initAnimations();
        initCameraSpinnerCloseListener();

    }

    /**
     * Both the wrapper and the button are optional in the layout. Without the wrapper no touch
     * listener is set, and hasExternalPushToTalkButton reports false.
     */
    private void initExternalPushToTalkButton(View v) {
        mExternalPttButtonWrapper = v.findViewById(R.id.external_twa_ptt_button_wrapper);
        mExternalPttButton = v.findViewById(R.id.external_twa_ptt_button);

        if (mExternalPttButtonWrapper != null) {
            // A touch listener, rather than a click listener, drives push-to-talk, so talking
            // lasts exactly as long as the finger is down.
            mExternalPttButtonWrapper.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Masking strips the pointer index. A second finger's down therefore arrives
                    // as ACTION_POINTER_DOWN and is ignored instead of restarting talk.
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_DOWN:
                            onPushToTalk(true);
                            break;
                        case MotionEvent.ACTION_POINTER_DOWN:
                            break;
                        case MotionEvent.ACTION_MOVE:
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            onPushToTalk(false);
                            //We don't utilize the event in onTouch() here so we call performClick() off.
                            v.performClick();
                            break;
                        case MotionEvent.ACTION_OUTSIDE:
                            break;
                    }
                    // Returning true consumes every event, including the first down. That keeps
                    // the later move, up and cancel events of the same gesture coming to this
                    // listener.
                    return true;
                }
            });
        }
    }

    private void initAnimations() {
        // Needs mExternalPttButtonWrapper already set by initExternalPushToTalkButton. When the
        // layout has no wrapper the helper receives null, but showExternalPushToTalkButton only
        // uses the helper after checking the wrapper.
        mPttSlideAnimationHelper = new SlideUpDownAnimationHelper(mExternalPttButtonWrapper);

        mPttFadeInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in);
        // Both fades run for 400 ms, overriding whatever duration the animation resources define.
        mPttFadeInAnimation.setDuration(400);
        mPttFadeOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out);
        mPttFadeOutAnimation.setDuration(400);
    }

    private void initFullScreenButton(View v) {
        View fullScreenButton = v.findViewById(R.id.video_camera_fullscreen_button);
        if (fullScreenButton != null) {
            // Permission is checked once, when the view is created. Without it the button is
            // disabled and gets no click listener.
            boolean hasStreamingPermission = getPresenter().hasStreamingPermission();

            if (hasStreamingPermission) {
                fullScreenButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passing no camera makes the fullscreen bundle carry a null MAC address.
                        startFullscreenLiveVideoView(null);
                    }
                });
            }
            else {
                ViewUtils.setEnabled(fullScreenButton, false);
            }
        }
    }

    private void initAudioManager() {
        // Used by requestAudioFocus and abandonAudioFocus. It is set first in onViewCreated,
        // before the presenter can call either.
        mAudioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Subclasses return false to stop horizontal paging altogether. The layout manager combines
     * this with isZooming on every check.
     */
    protected boolean scrollsHorizontally() {
        return true;
    }

    private void initRecyclerViewPager(View v) {
        mRecyclerViewPager = (RecyclerView) v.findViewById(R.id.recycler_view_pager);

        mRecyclerViewPager.setHasFixedSize(true);

        // canScrollHorizontally is queried during touch scrolling. Paging is therefore blocked
        // while any attached page is zooming and resumes as soon as none is.
        mRecyclerViewPager.setLayoutManager(new LinearLayoutManager(getActivity(), getRecyclerOrientation(), false) {
            @Override
            public boolean canScrollHorizontally() {
                return scrollsHorizontally() && !isZooming();
            }
        });

        // The adapter receives the presenter and the sound flag at construction. Changing
        // mShouldPlaySoundByDefault afterwards does not reach it.
        mSwipePageAdapter = new VideoViewItemAdapter(getPresenter(), getRecyclerItemLayout(), getAlarmApplication(), mShouldPlaySoundByDefault);
        mRecyclerViewPager.setAdapter(mSwipePageAdapter);

        // The snapper and the scroll listener attach after the adapter is set. Both are protected
        // hooks that subclasses can replace.
        attachSnapper();
        initOnPageSnappedListener();
    }


    protected void registerRecyclerTreeObserver(){
        // Waits for a layout pass where the pager has a nonzero width and records that width. It
        // then removes itself, so it acts at most once per registration, and invalidates the
        // selector container now that the width is known. It is registered on each onResume.
        mRecyclerViewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if(mRecyclerViewPager.getWidth() > 0){
                    mRecyclerWidth = mRecyclerViewPager.getWidth();
                    ViewTreeObserver recyclerViewTreeObserver = mRecyclerViewPager.getViewTreeObserver();
                    recyclerViewTreeObserver.removeOnGlobalLayoutListener(this);
                    mCameraSelectorContainer.invalidate();
                }

            }
        });
    }

    /**
     * Paired with registerRecyclerTreeObserver. On each layout of the selector container it does
     * nothing until mRecyclerWidth is known, then sets the margin once and removes itself. Because
     * mRecyclerWidth keeps its value, on later resumes it applies on the very first layout.
     */
    protected void registerCameraSelectorTreeObserver()
    {
        mCameraSelectorContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if(mRecyclerWidth > 0) {
                    updateCameraSelectorMargin();
                    mCameraSelectorContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    /**
     * True if any attached page reports zooming; false when there are no pages.
     */
    private boolean isZooming(){
        boolean isZooming = false;
        for(VideoPageViewHolder pageVH : getVisibleViewHolders()){
            if(pageVH.isZooming()){
                isZooming = true;
                break;
            }
        }
        return isZooming;
    }

    protected int getRecyclerItemLayout() {
        return R.layout.video_camera_item;
    }

    protected void attachSnapper() {
        mPagerSnapper.attachToRecyclerView(mRecyclerViewPager);
    }

    protected void initOnPageSnappedListener() {
        // Each callback passes this fragment as the view, so the presenter can act back on it.
        mOnPageSnappedListener = new OnPageSnappedListener(mUiThreadHandler) {
            @Override
            public void onPageSwipeStarted() {
                getPresenter().scrollStateChangedStateDragging(LiveCameraFragment.this);
            }

            @Override
            public void onPageSwipeEnded() {
                getPresenter().scrollStateChangedStateIdle(LiveCameraFragment.this);
            }

            @Override
            public void onPageSnapped(View newVisibleChild, int position) {
                getPresenter().onPageSnapped(LiveCameraFragment.this, position);
            }
        };
        mRecyclerViewPager.addOnScrollListener(mOnPageSnappedListener);
    }

    /**
     * Read once, when the layout manager is built in initRecyclerViewPager.
     */
    protected int getRecyclerOrientation() {
        return LinearLayoutManager.HORIZONTAL;
    }

    protected void initDotsIndicator() {
        // Built once with the active and inactive colors. addDotsIndicator attaches this same
        // instance to the pager on each item-list update.
        mDotsPagerIndicator = new DotsPagerIndicatorDecoration(getColorActiveCircleIndicator(),
                getColorInactiveCircleIndicator(),
                true,
                getViewContext());
    }

    private int getColorActiveCircleIndicator() {
        return getColor(R.color.video_page_indicator_active);
    }

    private int getColorInactiveCircleIndicator() {
        return getColor(R.color.video_page_indicator_inactive);
    }


    //----------------------------------------------------------------------------------------------
    // Dialog Listener Methods
    //----------------------------------------------------------------------------------------------
    @Override
    public void onDialogFinished(int requestCode, int resultCode, Intent data) {
        // Request codes 2 and 3 match the dialog types that showDialog uses for the record-now and
        // presets dialogs. Results with any other request code fall through and are ignored.
        switch (requestCode) {
            case 1: {
                // Only result code 2 acts here. Result 1 and any other code do nothing.
                if (resultCode != 1) {
                    if (resultCode == 2) {
                        // Contact Support button clicked
                        startNewFragment(WebViewBasicFragment.newInstance(WebViewItemEnum.CONTACT_SUPPORT,
                                R.string.menu_support), true);
                    }
                }
                break;
            }
            case 2: {
                if (resultCode == 1) {
                    // Reads back the SELECTED_CAMERA_MAC key that showRecordNowDialog put in the
                    // dialog extras. Both data and its extra bundle are dereferenced without
                    // checks when the result is 1.
                    Bundle resultArgs = data.getBundleExtra("extra_args");
                    String cameraMacAddress = resultArgs.getString("SELECTED_CAMERA_MAC");
                    getPresenter().recordNowOkDialogButtonClicked(this, cameraMacAddress);
                }
                break;

            }
            case 3: {
                if (resultCode == 1) {

                    Bundle resultArgs = data.getBundleExtra("extra_args");
                    String cameraMacAddress = resultArgs.getString("SELECTED_CAMERA_MAC");
                    boolean cameraSupportsEnhancedMode = resultArgs.getBoolean("CAMERA_SUPPORTS_ENHANCED_MODE");
                    PanTiltPreset presetToMove = resultArgs.getParcelable("selected_single_choice_item");
                    // The move is skipped unless both a preset was chosen and the MAC is present.
                    // A missing enhanced-mode flag reads as false, as Bundle.getBoolean returns by
                    // default.
                    if (presetToMove != null && cameraMacAddress != null) {
                        getPresenter().presetDialogSelected(cameraMacAddress, cameraSupportsEnhancedMode, presetToMove);
                    }
                }
                break;
            }
        }
    }

    @Override
    protected boolean trackFlurrySession() {
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the external PTT wrapper while the fragment is paused.
        if (mExternalPttButtonWrapper != null) {
            mExternalPttButtonWrapper.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each attached page is redisplayed before the layout observers are registered again.
        // Pages not attached to the pager are not touched.
        for(VideoPageViewHolder pageVH : getVisibleViewHolders()){
            pageVH.displayVideoPage();
        }

        // These are added again on every resume. Each listener removes itself once it has acted.
        registerRecyclerTreeObserver();
        registerCameraSelectorTreeObserver();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only pages still attached to the pager are detached.
        for(VideoPageViewHolder pageVH : getVisibleViewHolders()){
            pageVH.detachViewVideo();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Same walk as onDestroyView, but this time each page is asked to destroy its video.
        for(VideoPageViewHolder pageVH : getVisibleViewHolders()){
            pageVH.destroyVideo();
        }
    }

    //----------------------------------------------------------------------------------------------
    // FragmentContract children required flags
    //----------------------------------------------------------------------------------------------
    @Override
    public boolean showHistory() {
        return true;
    }

    @Override
    public boolean canRefresh() {
        return true;
    }

    @Override
    public PermissionsChecker getPermissionsChecker() {
        // A new checker is created on every call.
        return new VideoPermissionsChecker();
    }

    //----------------------------------------------------------------------------------------------
    // Camera Adapter View Holder Listener methods
    //----------------------------------------------------------------------------------------------
    private void showDialog(final int dialogType, Bundle dialogArgs, ArrayList<PanTiltPreset> presets) {
        // Maps dialog types 2, 3 and 4 to the record-now, presets and pan/tilt instruction
        // builders. Any other type leaves the dialog null, and nothing is shown. The preset list
        // is only used by type 3.
        DialogFragment dialog = null;

        switch (dialogType) {
            case 2:
                dialog = DialogFactory.buildRecordNowDialog(LiveCameraFragment.this, dialogType, dialogArgs);
                break;
            case 3:
                dialog = DialogFactory.buildPresetsDialog(LiveCameraFragment.this, presets, dialogType, dialogArgs);
                break;
            case 4:
                // The instruction dialog is built from the listener tag rather than from this
                // fragment, and it takes no extras.
                dialog = DialogFactory.buildPantiltInstructionDialog(getListenerTag(), dialogType);
                break;
        }

        if (dialog != null) {
            showFragmentDialog(dialog);
        }
    }

    @Override
    public void requestRecordAudioPermissions(LiveVideoView viewHolderRequestingPermission, int requestCode) {
        // Remembered so onRequestPermissionsResult can hand the result back to this holder.
        mViewHolderRequestingPermission = viewHolderRequestingPermission;

        requestPermissions(requestCode, new String[]{Manifest.permission.RECORD_AUDIO});
    }

    @Override
    public int determineResolutionForAutoMode() {
        // Returns 1 when not on Wi-Fi. On Wi-Fi it returns 2 only when both screen dimensions
        // strictly exceed 480 by 320 for the current orientation; otherwise it returns 1,
        // including for orientations that are neither portrait nor landscape. Example: portrait
        // 1080x1920 gives 1920 > 480 and 1080 > 320, so 2. Portrait 320x480 fails 480 > 480, so 1.
        // Landscape 800x480 passes 480 > 320 and 800 > 480, so 2.
        int resolution;
        if (!Connectivity.isConnectedWifi(getActivity())) {

            resolution = 1;
        }
        else {

            int orientation = getResources().getConfiguration().orientation;
            int hpx = getResources().getDisplayMetrics().heightPixels;
            int wpx = getResources().getDisplayMetrics().widthPixels;

            if ((orientation == Configuration.ORIENTATION_PORTRAIT && hpx > 480 && wpx > 320)
                    || (orientation == Configuration.ORIENTATION_LANDSCAPE && hpx > 320 && wpx > 480)) {
                resolution = 2;
            }
            else {
                resolution = 1;
            }
        }
        return resolution;
    }

    //----------------------------------------------------------------------------------------------
    // MultipleLiveVideoView Methods
    //----------------------------------------------------------------------------------------------
    @Override
    public List<LiveVideoView> getVisibleViews() {
        return getVisibleLiveVideoViews();
    }

    @Override
    public Set<LiveVideoView> getBoundViewHolders() {
        // Comes from the adapter's own record of bound holders, not from the pager's attached
        // children as getVisibleViews does.
        return mSwipePageAdapter.getBoundViewHolders();
    }
    @Override
    public boolean hasRecordAndAudioPermission() {

        return hasSystemPermission(Manifest.permission.RECORD_AUDIO);
    }


    //----------------------------------------------------------------------------------------------
    // Audio Focus Change
    //----------------------------------------------------------------------------------------------
    @Override
    public void onAudioFocusChange(int focusChange) {
        // Only permanent loss reaches the presenter. Transient losses, ducking and all gains are
        // ignored.
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_LOSS:
                getPresenter().audioFocusLoss(this);

                break;
            case AudioManager.AUDIOFOCUS_GAIN:
                break;

            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                break;
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                break;
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE:
                break;
        }
    }

    @Override
    protected void onFragmentVisibilityChanged(boolean isVisible) {
        super.onFragmentVisibilityChanged(isVisible);

        // Each attached page is told the new visibility after the base class has handled it.
        for(VideoPageViewHolder pageVH : getVisibleViewHolders()){
            pageVH.onFragmentVisibilityChanged(isVisible);
        }
    }

    public void doRefreshLiveVideoCalled() {
        getPresenter().doRefreshCalled(this);
    }

    private boolean isConnected(){
        return Connectivity.isConnected(getContext());
    }

    public boolean shouldRefreshLiveVideo()
    {
        return getPresenter().shouldRefreshCard();
    }

    public boolean hasCameraItems() {
        // Returns false when the presenter does not exist yet, instead of failing.
        return getPresenter() != null && getPresenter().hasCameraItems();
    }

    //***********************************************************************************************
    // END Of FragmentContract methods
    //***********************************************************************************************
    protected List<VideoPageViewHolder> getVisibleViewHolders(){
        // Returns the pager's attached children in child order, which can include pages that are
        // only partly on screen. Every child holder is cast, so the adapter must only produce
        // VideoPageViewHolder items. Returns an empty list while the pager does not exist.
        final int childCount = mRecyclerViewPager != null ? mRecyclerViewPager.getChildCount() : 0;

        List<VideoPageViewHolder> visibleViewHolders = new ArrayList<>(childCount);

        for (int i = 0; i < childCount; i++) {
            VideoPageViewHolder holder = (VideoPageViewHolder) mRecyclerViewPager.getChildViewHolder(mRecyclerViewPager.getChildAt(i));
            visibleViewHolders.add(holder);
        }
        return visibleViewHolders;
    }

    private List<LiveVideoView> getVisibleLiveVideoViews() {
        final int childCount = mRecyclerViewPager != null ? mRecyclerViewPager.getChildCount() : 0;

        List<LiveVideoView> visibleViewHolders = new ArrayList<>(childCount);

        for (int i = 0; i < childCount; i++) {
            // Same walk as getVisibleViewHolders, but cast to the LiveVideoView interface that the
            // presenter works with.
            LiveVideoView holder = (LiveVideoView) mRecyclerViewPager.getChildViewHolder(mRecyclerViewPager.getChildAt(i));
            visibleViewHolders.add(holder);
        }
        return visibleViewHolders;
    }
    protected VideoPageViewHolder getSelectedViewHolder() {

        VideoPageViewHolder returnHolder = null;
        for (VideoPageViewHolder pageVH : getVisibleViewHolders()) {
            // Picks the attached page whose left edge is nearest the pager's left edge in absolute
            // terms. Example: pages at left -300 and 780 give 300 < 780, so the first page wins.
            // On a tie the earlier child stays, because the comparison is strict. Returns null
            // when there are no children.
            if (returnHolder == null || Math.abs(returnHolder.itemView.getLeft()) > Math.abs(pageVH.itemView.getLeft())) {
                returnHolder = pageVH;
            }
        }
        return returnHolder;
    }

    @Override
    public boolean isTwoWayAudioEnabled() {
        return true;
    }

    @Override
    public void requestAudioFocus(CameraMemberModel camera) {
        // Requests permanent focus on the music stream with this fragment as listener, so a later
        // permanent loss reaches onAudioFocusChange.
        mAudioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    @Override
    public void abandonAudioFocus() {
        mAudioManager.abandonAudioFocus(this);
    }

    @Override
    public boolean hasConnectivity() {
        return isConnected();
    }

    @Override
    public void updateCameraItemList(List<BoundedCameraGroupModel> boundedCameraGroups,
                                     List<CameraGroupModel> cameraGroupList,
                                     List<String> cameraGroupDescriptions,
                                     int spinnerPosition,
                                     int recyclerPosition,
                                     boolean cameraSelectorEnabled,
                                     int gridToggleIconResId,
                                     boolean showToggleGrid) {

        if (mNoCamerasView != null) {
            mNoCamerasView.setVisibility(View.GONE);
        }
        // addDotsIndicator removes the decoration before adding it, so there is exactly one dots
        // decoration however often the list updates.
        addDotsIndicator();

        mSwipePageAdapter.setAdapterItems(boundedCameraGroups);

        mSwipePageAdapter.notifyDataSetChanged();

        // The spinner is refilled before any selection is made, so setSelection targets the new
        // entries.
        updateCameraSelector(cameraGroupDescriptions, cameraSelectorEnabled);

        // Selection moves only when there are groups, the position is real, and it differs from
        // the last one applied. A refresh that repeats the same position leaves the current page
        // alone.
        if (!cameraGroupList.isEmpty() && spinnerPosition != FireOnceOnItemSelectedListener.NO_POSITION && spinnerPosition != mLastSpinnerPosition){
            moveToLastSelectedCamera(spinnerPosition, recyclerPosition, CameraSelectionOriginatedFrom.UPDATE);
        }
        // Only has an effect while a card delegate is registered.
        updateGridToggleButtonIfCard(gridToggleIconResId, showToggleGrid);
    }

    private void updateGridToggleButtonIfCard(int gridButtonIconResId, boolean showToggleGrid) {
        if(mCardGridToggleDelegate != null) {
            mCardGridToggleDelegate.updateCardHeaderInnerButtonState(gridButtonIconResId, showToggleGrid);
        }
    }

    protected void moveToLastSelectedCamera(int spinnerPosition, int recyclerPosition, CameraSelectionOriginatedFrom cameraSelectionFrom){
        // Recorded before selecting, so a later refresh that repeats this position is skipped by
        // updateCameraItemList.
        mLastSpinnerPosition = spinnerPosition;
        selectCamera(spinnerPosition, recyclerPosition, cameraSelectionFrom);
    }

    @Override
    public boolean isFullscreen() {
        //Can't be fullscreen, this is the multiview.
        return false;
    }

    @Override
    public boolean hasExternalPushToTalkButton() {
        return mExternalPttButtonWrapper != null;
    }

    @Override
    public void showExternalPushToTalkButton(LiveVideoView liveVideoView, boolean show) {
        // Only the page returned by getSelectedViewHolder may show or hide the button. Requests
        // from other attached pages are ignored.
        if (mExternalPttButtonWrapper != null && mExternalPttButton != null &&
                liveVideoView == getSelectedViewHolder()) {

            // Both branches toggle the helper with the same argument, and isExpanded decides the
            // direction. Repeated show or hide calls do nothing while the state already matches.
            if (show && !mPttSlideAnimationHelper.isExpanded()) {
                mPttSlideAnimationHelper.performAnimation(6.0F);
                mExternalPttButton.startAnimation(mPttFadeInAnimation);
            }
            else if (!show && mPttSlideAnimationHelper.isExpanded()) {
                mPttSlideAnimationHelper.performAnimation(6.0F);
                mExternalPttButton.startAnimation(mPttFadeOutAnimation);
            }
        }
    }

    @Override
    public void updateEnhancedModeView(CameraMemberModel camera, boolean isEnhanced, int enhanceResId) {

        // Updates only the first attached view whose selected group's single member equals the
        // camera and whose presenter reports that camera as streaming.
        for (LiveVideoView view : getVisibleViews()) {

            LiveVideoPresenter presenter = view.getPresenter();
            if (presenter.getSelectedCameraGroup().getSingleMember().equals(camera) && presenter.isVideoStreamerStreaming(camera)) {
                view.updateEnhancedModeView(camera, isEnhanced, enhanceResId);
                break;
            }
        }
    }

    @Override
    public void updateUnenhancedModeView(CameraMemberModel camera, boolean needsEnhancement) {

        // Unlike the enhanced variant, there is no streaming check here. The first attached page
        // showing this camera gets the update.
        for (VideoPageViewHolder vh : getVisibleViewHolders()) {

            if (vh.getPresenter().getSelectedCameraGroup().getSingleMember().equals(camera)) {
                vh.updateUnenhancedModeView(camera, needsEnhancement);
                break;
            }
        }
    }

    @Override
    public void showEnhanceButton(CameraMemberModel camera, boolean show, boolean enabled, int enhanceResId) {

        // Uses the same streaming-checked match as updateEnhancedModeView.
        for (LiveVideoView view : getVisibleViews()) {

            LiveVideoPresenter presenter = view.getPresenter();
            if (presenter.getSelectedCameraGroup().getSingleMember().equals(camera) && presenter.isVideoStreamerStreaming(camera)) {
                view.showEnhanceButton(camera, show, enabled, enhanceResId);
                break;
            }
        }
    }

    @Override
    public void showEnhanceProgressBar(CameraMemberModel camera, boolean show, boolean blockUi) {

        // Matches on the camera only, like updateUnenhancedModeView.
        for (VideoPageViewHolder vh : getVisibleViewHolders()) {

            if (vh.getPresenter().getSelectedCameraGroup().getSingleMember().equals(camera)) {
                vh.showEnhanceProgressBar(camera, show, blockUi);
                break;
            }
        }
    }

    /**
     * Casts the host activity to MainActivity, so this view must be hosted there or the cast
     * throws.
     */
    @Override
    public void lockMenus(boolean lockMenus) {
        ((MainActivity) getAlarmActivity()).lockMenuAndHistoryDrawers(lockMenus);
    }

    @Override
    public void showGeneralOverlay(boolean show) {
        //This version of the camera fragment does not have an overlay with a fullscreen button.
    }

    public void onPushToTalk(boolean isPushed) {

        // The press goes to the page nearest the left edge. With no pages, the press is dropped.
        VideoPageViewHolder pageVH = getSelectedViewHolder();

        if (pageVH != null) {
            pageVH.onExternalPushToTalkButtonPushed(isPushed, mExternalPttButtonWrapper);
        }
    }

    @Override
    public boolean shouldDisplayCameraNameOverlay() {
        return false;
    }

    @Override
    public boolean showOverlayedFullScreenButton() {
        return false;
    }

    @Override
    public void keepScreenOn(boolean keepScreenOn) {
        super.keepScreenOn(keepScreenOn);
    }

    protected void initCameraSpinner(View v) {
        mCameraSpinner = (DynamicWidthSpinner) v.findViewById(R.id.video_camera_spinner);
        // The adapter starts with an empty list. updateCameraSelector fills it from the
        // presenter's group descriptions.
        mCameraSpinnerAdapter = new BrandedSpinnerAdapter(getApplicationInstance(), mCameraSpinner, getSpinnerLayout(), R.layout.camera_spinner_item, new ArrayList<String>());
        mCameraSpinner.setAdapter(mCameraSpinnerAdapter);
        // Opening the dropdown is reported to the presenter.
        mCameraSpinner.setOnDisplayListListener(new DynamicWidthSpinner.OnDisplayListListener() {
            @Override
            public void onDisplayList() {
                getPresenter().onDisplayList(LiveCameraFragment.this);
            }
        });
        mCameraSpinner.setOnItemSelectedListener(spinnerOnItemSelectedListener);
        mCameraSpinner.setOnSpinnerSetSelectionCalledListener(spinnerOnItemSelectedListener);
        setCameraSpinnerBackground();
        // The selector container is looked up here, so registerCameraSelectorTreeObserver relies
        // on initCameraSpinner having already run.
        mCameraSelectorContainer = v.findViewById(R.id.general_video_overlay);
    }

    protected void setCameraSpinnerBackground() {
        mCameraSpinner.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.video_camera_spinner_background));
    }

    protected void updateCameraSelectorMargin(){
        RelativeLayout.LayoutParams cameraSpinnerLayoutParams = (RelativeLayout.LayoutParams) mCameraSelectorContainer.getLayoutParams();
        // The end margin is half the dots' total width for at most 5 dots, plus half the pager
        // width. Example: 8 cameras count as 5 dots; if their width were 100 and the pager were
        // 1080 wide, the margin would be 50 + 540 = 590. Integer division drops odd halves.
        int marginEndAmount = DotsPagerIndicatorDecoration.getTotalDotIndicatorWidth(Math.min(getPresenter().getNumberOfCameras(), 5)) / 2 + mRecyclerWidth / 2;
        cameraSpinnerLayoutParams.setMarginEnd(marginEndAmount);
        mCameraSelectorContainer.setLayoutParams(cameraSpinnerLayoutParams);
    }

    protected int getSpinnerLayout() {
        return R.layout.camera_spinner_layout_item;
    }

    private void updateCameraSelectorHeight(int numberOfCameras) {
        // Only lists of more than 4 groups are capped, and only while the fragment is attached,
        // since the item height is read from resources.
        if (numberOfCameras > 4 && isAdded()) {
            try {
                // Reads Spinner's private popup field by reflection. If the field is missing or
                // inaccessible, or the popup is not a ListPopupWindow, the catch below logs the
                // failure and the height stays unchanged.
                Field popup = Spinner.class.getDeclaredField("mPopup");
                popup.setAccessible(true);

                // Get private mPopup member variable and try cast to ListPopupWindow
                final ListPopupWindow popupWindow = (ListPopupWindow) popup.get(mCameraSpinner);

                // Caps the dropdown at 4 item heights. For example, 6 groups with a 48 px item
                // dimension give a 192 px list that scrolls.
                popupWindow.setHeight(getViewContext().getResources().getDimensionPixelSize(R.dimen.video_camera_dropdown_item) * 4);
            }
            catch (NoClassDefFoundError | ClassCastException
                    | NoSuchFieldException | IllegalAccessException e) {
                AlarmLogger.e(e, "Camera Selector popup field not found on LiveCameraFragment");
            }
        }
    }

    private void updateCameraSelector(List<String> cameraGroupDescriptions, boolean cameraSpinnerEnabled) {
        if (mCameraSpinnerAdapter != null) {
            mCameraSpinnerAdapter.clear();
            mCameraSpinnerAdapter.addAll(cameraGroupDescriptions);
            mCameraSpinnerAdapter.notifyDataSetChanged();
            mCameraSpinner.setEnabled(cameraSpinnerEnabled);
            // The height is based on the new description count, not on the previous one.
            updateCameraSelectorHeight(cameraGroupDescriptions.size());
        }
    }

    protected void selectCamera(int spinnerPosition, int recyclerPosition, CameraSelectionOriginatedFrom cameraSelectionFrom){
        if (mCameraSpinner != null) {
            // The origin travels with the selection, so the set-selection listener registered in
            // initCameraSpinner can store it before the item-selected event reaches the presenter.
            mCameraSpinner.setSelection(spinnerPosition, cameraSelectionFrom);
        }
    }

    @Override
    public void cameraGroupChanged(CameraGroupModel newCameraGroup, boolean requestVideo) {
        for(VideoPageViewHolder pageVH : getVisibleViewHolders()){
            // Every attached page whose current group equals the new group is reset: its two-way
            // audio UI is hidden first, and then the group is applied again.
            if (pageVH.getPresenter().getSelectedCameraGroup().equals(newCameraGroup)) {
                pageVH.showTwoWayAudioUi(false);
                pageVH.setCameraItem(newCameraGroup, requestVideo);
            }
        }
    }

    @Override
    public void startTroubleshootView(int cameraId) {
        startNewFragment(TroubleshootWebViewFragment.newInstance(cameraId, TroubleConditionTypeEnum.CAMERA_NOT_COMMUNICATING), true);
    }

    protected void addDotsIndicator() {
        // Removal first keeps repeated calls from stacking duplicate decorations.
        mRecyclerViewPager.removeItemDecoration(mDotsPagerIndicator);
        mRecyclerViewPager.addItemDecoration(mDotsPagerIndicator);
    }

    @Override
    public void startCameraSettingsView() {
    }

    @Override
    public void disableSettingsButton() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The result goes only to the holder that made the request. If no holder is waiting, the
        // result is ignored.
        if (mViewHolderRequestingPermission != null) {
            mViewHolderRequestingPermission.onRequestPermissionsResult(requestCode, permissions, grantResults);
            mViewHolderRequestingPermission = null;
        }
    }

    @Override
    public void showNoCameraItemsView() {
        if (mNoCamerasView != null) {
            mNoCamerasView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void vibrate() {
        mVibrator.vibrate();
    }

    @Override
    public String getEventSource() {
        String eventSource = BundleUtils.getAndRemoveString(getArguments(), "EVENT_SOURCE");
        return eventSource;
    }

    @Override
    public void showRecordNowDialog(CameraMemberModel camera) {

        Bundle extras = new Bundle();
        // The key matches what onDialogFinished reads for request code 2.
        extras.putString("SELECTED_CAMERA_MAC", camera.getMacAddress());
        showDialog(2, extras, null);
    }

    @Override
    public void startDoorbellStream(int deviceId) {
        startActivity(DoorbellStreamActivity.getDoorbellStreamIntent(getAlarmActivity(), deviceId, "Dashboard"));
    }

    @Override
    public void showStreamingNotSupportedDialog() {
        showGenericFragmentDialog(R.string.skybell_streaming_not_supported);
    }

    @Override
    public void setCardHeaderInnerButtonIcon(int resId) {
        if(mCardGridToggleDelegate != null) {
            mCardGridToggleDelegate.setCardHeaderInnerButtonIcon(resId);
        }
    }

    @Override
    public void showVideoRecordingToast() {
        showToastFromBackground(R.string.live_video_recording_toast);
    }

    @Override
    public void showPresetsDialog(CameraMemberModel camera) {
        Bundle extras = new Bundle();
        extras.putString("SELECTED_CAMERA_MAC", camera.getMacAddress());
        // The MAC and enhanced-mode keys match those read for request code 3 in onDialogFinished.
        extras.putBoolean("CAMERA_SUPPORTS_ENHANCED_MODE", camera.supportsEnhancedMode());
        showDialog(3, extras, camera.getPanTiltPresetItems());
    }

    @Override
    public void showPanTiltInstructionDialog() {
        showDialog(4, null, null);
    }

    @Override
    public void startFullscreenLiveVideoView(CameraMemberModel camera) {

        // A null camera gives a null MAC. This fragment's doorbell flag is copied, so the
        // fullscreen activity receives the same flag.
        Bundle args = BundleUtils.newBundle("MAC_ADDRESS", camera == null ? null : camera.getMacAddress());
        boolean shouldIncludeDoorbell = BundleUtils.getBoolean(getArguments(), "EXTRA_INCLUDE_DOORBELL_CAMS");
        args.putBoolean("EXTRA_INCLUDE_DOORBELL_CAMS", shouldIncludeDoorbell);

        startActivity(LandscapeFullscreenActivity.getLandscapeFullscreenActivityIntent(getContext(), new LandscapeFullscreenActivity.LiveLazyFragmentInitializer(), args, true));
    }

    @Override
    public void scrollRecyclerToPosition(int position){
        // Armed before the jump because scrollToPosition moves the pager without a user drag. The
        // listener is asked to report the snap for this programmatic move.
        mOnPageSnappedListener.scheduleOnPageSnappedCallback(mRecyclerViewPager);
        mRecyclerViewPager.scrollToPosition(position);
    }

    @Override
    public void notifyDataSetChanged(List<BoundedCameraGroupModel> cameraGroups) {
        // Unlike updateCameraItemList, this only swaps the pages. The spinner, the dots and the
        // selection stay as they are.
        mSwipePageAdapter.setAdapterItems(cameraGroups);
        mSwipePageAdapter.notifyDataSetChanged();
    }

    @Override
    public void setCameraGroupSpinnerPosition(int spinnerPosition, int recyclerPosition, CameraSelectionOriginatedFrom spinnerItemSelectedFrom) {
        if (mCameraSpinner != null) {
            mCameraSpinner.setSelection(spinnerPosition, spinnerItemSelectedFrom);
        }
    }

    @Override
    public void onCardHeaderButtonClicked(){
        getPresenter().cardHeaderInnerButtonClicked();
    }

    public void registerCardHeaderInnerButton(CardHeaderInnerButtonDelegate delegate){
        // The enclosing card registers and clears the delegate, and every use of it null-checks
        // it.
        mCardGridToggleDelegate = delegate;
    }

    public void unregisterCardHeaderInnerButton(){
        mCardGridToggleDelegate = null;
    }

    /**
     * Carries the origin of a selection from setSelection through to the presenter.
     * mmSpinnerItemSelectedFrom starts as null.
     */
    private class SpinnerOnItemSelectedListener extends FireOnceOnItemSelectedListener implements DynamicWidthSpinner.OnSpinnerSetSelectionCalledListener {
        private CameraSelectionOriginatedFrom mmSpinnerItemSelectedFrom;

        @Override
        public void onNewItemSelected(View view, int position) {
            // Reports the stored origin, then resets it to SPINNER_POPUP. A later selection that
            // setSelection did not precede is then reported as a popup pick.
            getPresenter().onSpinnerItemSelected(LiveCameraFragment.this, position, mmSpinnerItemSelectedFrom);
            mmSpinnerItemSelectedFrom = CameraSelectionOriginatedFrom.SPINNER_POPUP;

            // Keeps the selected label on one line with an end ellipsis. This is skipped when the
            // view has no text1.
            TextView label = (TextView) view.findViewById(R.id.text1);
            if (label != null) {
                label.setSingleLine(true);
                label.setEllipsize(TextUtils.TruncateAt.END);
            }
        }

        @Override
        public void onSpinnerSetSelectionCalled(CameraSelectionOriginatedFrom spinnerItemSelectedFrom) {
            mmSpinnerItemSelectedFrom = spinnerItemSelectedFrom;
        }
    }

    protected LiveVideoView getCurrentVisibleView(){
        List<LiveVideoView> visibleLiveVideoViews = getVisibleLiveVideoViews();
        // Takes the first attached child. During a swipe this can differ from
        // getSelectedViewHolder's nearest-to-left choice.
        return visibleLiveVideoViews.isEmpty() ? null : visibleLiveVideoViews.get(0);
    }

    private void initCameraSpinnerCloseListener(){
        if(mCameraSpinner != null) {
            mCameraSpinner.setOnCloseListener(new DynamicWidthSpinner.OnSpinnerCloseListener() {
                @Override
                public void onSpinnerClosed() {
                    // After the spinner closes, the first attached page's presenter debounces its
                    // camera controls for the camera last chosen. Nothing happens when either the
                    // camera or the page is missing.
                    CameraMemberModel newCameraSelected = getPresenter().getLastCameraMemberModel();
                    LiveVideoView currentVisibleView = getCurrentVisibleView();
                    if(currentVisibleView != null && newCameraSelected != null){
                        currentVisibleView.getPresenter().debounceCameraControls(newCameraSelected);
                    }
                }
            });
        }
    }

    @Override
    public boolean getSpinnerIsOpenState(){
        // False when there is no spinner.
        return mCameraSpinner != null ? mCameraSpinner.getOpenInitiated() : false;
    }
}
