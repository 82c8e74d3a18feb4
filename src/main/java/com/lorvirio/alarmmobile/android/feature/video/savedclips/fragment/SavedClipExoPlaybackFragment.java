/*
 * Plays a list of saved video clips one at a time with ExoPlayer and lets the user download,
 * share, delete, protect or unprotect, rename and donate the clip on screen. Clip ids come from
 * the arguments or from a clicked history item, and clip details come from a cached or freshly
 * requested saved-clips history. startSelectedClip plays a local copy from the app's files
 * directory if one exists, or queues a SavedClipRequest whose bytes doHandleUpdate writes to that
 * file and then plays. The playback methods share mCurrentIndex, mStartTime and the dialog and
 * pending-action flags. The player is built and released in onStart/onStop above API 23 and in
 * onResume/onPause otherwise.
 */
package com.lorvirio.alarmmobile.android.feature.video.savedclips.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.LongSparseArray;
import android.support.v4.view.MenuItemCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.lorvirio.alarmmobile.android.activity.MainActivity;
import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.businessobject.ClipFilterNew;
import com.lorvirio.alarmmobile.android.businessobject.ParcelableMenuItem;
import com.lorvirio.alarmmobile.android.businessobject.PermissionEnum;
import com.lorvirio.alarmmobile.android.businessobject.WebViewItemEnum;
import com.lorvirio.alarmmobile.android.feature.dashboard.ui.adapter.HistoryItemClickedListener;
import com.lorvirio.alarmmobile.android.feature.video.savedclips.view.AlarmPlaybackControlView;
import com.lorvirio.alarmmobile.android.feature.video.savedclips.view.AlarmPlayerView;
import com.lorvirio.alarmmobile.android.fragment.AlarmFragment;
import com.lorvirio.alarmmobile.android.fragment.dialog.AlarmDialogFragmentNew;
import com.lorvirio.alarmmobile.android.permission.PermissionsChecker;
import com.lorvirio.alarmmobile.android.permission.SavedClipsHistoryPermissionsChecker;
import com.lorvirio.alarmmobile.android.permission.ViewSavedClipsPermissionsChecker;
import com.lorvirio.alarmmobile.android.util.ADCAnalyticsUtilsActions;
import com.lorvirio.alarmmobile.android.util.AlarmLogger;
import com.lorvirio.alarmmobile.android.util.BundleUtils;
import com.lorvirio.alarmmobile.android.util.FileUtils;
import com.lorvirio.alarmmobile.android.util.IntentUtils;
import com.lorvirio.alarmmobile.android.util.StringUtils;
import com.lorvirio.alarmmobile.android.util.Utils;
import com.lorvirio.alarmmobile.android.util.VersionUtils;
import com.lorvirio.alarmmobile.android.view.AlarmTextView;
import com.lorvirio.alarmmobile.android.view.HistoryItem;
import com.lorvirio.alarmmobile.android.webservice.listener.BaseModelRequestListener;
import com.lorvirio.alarmmobile.android.webservice.request.DeleteSavedClipsRequest;
import com.lorvirio.alarmmobile.android.webservice.request.DonateSavedClipsRequest;
import com.lorvirio.alarmmobile.android.webservice.request.ProtectSavedClipsRequest;
import com.lorvirio.alarmmobile.android.webservice.request.RenameSavedClipRequest;
import com.lorvirio.alarmmobile.android.webservice.request.SavedClipRequest;
import com.lorvirio.alarmmobile.android.webservice.request.SavedClipsHistoryRequest;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;
import com.lorvirio.alarmmobile.android.webservice.response.DeleteSavedClipsResponse;
import com.lorvirio.alarmmobile.android.webservice.response.DonateSavedClipsResponse;
import com.lorvirio.alarmmobile.android.webservice.response.GetSavedClipsHistoryResponse;
import com.lorvirio.alarmmobile.android.webservice.response.ProtectSavedClipsResponse;
import com.lorvirio.alarmmobile.android.webservice.response.RenameSavedClipResponse;
import com.lorvirio.alarmmobile.android.webservice.response.SavedClipResponse;
import com.lorvirio.alarmmobile.android.webservice.response.SavedClipsHistoryItem;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class SavedClipExoPlaybackFragment extends AlarmFragment implements HistoryItemClickedListener
{

    /**
     * Directory holding local copies of clips, set in onCreateView to the app's internal files
     * directory. It is static, so every instance shares the last value assigned.
     */
    private static String FILE_PATH;
    /**
     * Key for the clip ids carried in request-listener bundles: SavedClipRequest, so stale
     * responses can be spotted, and ProtectSavedClipsRequest, so the response handler knows which
     * clip changed.
     */
    private static final String EXTRA_CLIP_IDS = "EXTRA_CLIP_IDS";
    private static final String EXTRA_PROTECT = "EXTRA_PROTECT";
    /**
     * Fragment-results key that onStart reads; when it is true, onStart sends a donation for the
     * EVENT_ID in the same results.
     */
    private static final String EXTRA_MENU_ITEM = "MENU_ITEM";
    private static final String DONATE_CLIP_IDS = "DONATE_CLIP_IDS";
    private static final String EXTRA_EVENT_SOURCE = "EVENT_SOURCE";
    private static final String EXTRA_CLIP_DELETED = "CLIP_DELETED";
    /**
     * Key for the clip id list in this fragment's arguments and in the bundle passed to
     * onHistoryItemClicked.
     */
    private static final String EXTRA_CLIP_IDS_FOR_RESULTS = "CLIP_IDS";
    private static final String EXTRA_SHOULD_SKIP_CACHE = "SHOULD_SKIP_CACHE";
    private static final String EXTRA_CURRENT_CLIP_INDEX = "CURRENT_CLIP_INDEX";
    private static final String EXTRA_CURRENT_CLIP_TIME = "CURRENT_CLIP_TIME";

    /**
     * Request codes handed to AlarmDialogFragmentNew.Builder and matched in onDialogFinished.
     */
    private static final int DIALOG_DELETE = 1;
    private static final int DIALOG_RENAME = 2;
    private static final int DIALOG_PERMISSION_DENIED = 3;
    /**
     * Request code for the runtime storage permission asked for before a download, matched in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_FOR_DOWNLOAD = 1004;

    /**
     * Ordered ids of the clips to step through; mCurrentIndex points into this array.
     */
    private long[] mEventIds;
    private int mCurrentIndex;
    /**
     * Position in milliseconds to seek to on the next playClip. Zero means unset:
     * getCurrentSavedClip then replaces it with the clip's own start offset, and playClip sets it
     * back to zero.
     */
    private long mStartTime;

    /**
     * Menu items are null until initOptionsMenu runs, which is why disableAllButtons checks each
     * one.
     */
    private MenuItem mProtectButton;
    private MenuItem mUnprotectButton;
    private MenuItem mDeleteButton;
    private MenuItem mShareButton;
    private MenuItem mDownloadButton;
    private MenuItem mDonateButton;

    private LinearLayout mClipDetailsContainer;
    private AlarmTextView mSavedClipTimestamp;
    private AlarmTextView mSavedClipCameraName;
    private AlarmTextView mSavedClipDescription;
    private AlarmTextView mNoPermissionsText;
    private ImageView mEditClipDescriptionButton;
    private ProgressBar mProgressBar;

    private SimpleExoPlayer mExoPlayer;
    private AlarmPlayerView mExoPlayerView;

    /**
     * Set when a download or share is asked for before the local copy exists.
     * handleSavedClipResponse carries out the action and clears the flag once the bytes are saved.
     */
    private boolean mDownloadRequested;
    private boolean mShareRequested;
    /**
     * True while a dialog or permission prompt is up. It keeps a newly built player from
     * auto-playing and stops startClip from resuming.
     */
    private boolean mDialogShowing;
    /**
     * Whether the player was set to play when pauseClip ran, so startClip resumes only a clip that
     * was playing.
     */
    private boolean mWasVideoPlaying;
    private boolean mShowPermissionsDeniedDialog;

    private boolean mFullscreen;
    /**
     * Set once initOptionsMenu has created the menu items, so updateMenuItems is not called on
     * null items from the history response.
     */
    private boolean mMenuInitialized;

    /**
     * Clip details keyed by event id, filled from the history response; a clip id missing from
     * here makes getCurrentSavedClip return null.
     */
    private LongSparseArray<SavedClipsHistoryItem> mSavedClipItems;

    /**
     * Delegates with shouldSkipCache false, so a cached history response is reused when present.
     */
    public static SavedClipExoPlaybackFragment newInstance(long[] selectedClipIdsArray, String flurryEventSource)
    {
        return newInstance(selectedClipIdsArray, false, flurryEventSource);
    }

    /**
     * Only stores the ids, the cache flag and the analytics source in the arguments; onCreateView
     * and onCreate read them back.
     */
    public static SavedClipExoPlaybackFragment newInstance(long[] selectedClipIdsArray, boolean shouldSkipCache, String flurryEventSource)
    {
        Bundle args = new Bundle();
        args.putLongArray(EXTRA_CLIP_IDS_FOR_RESULTS, selectedClipIdsArray);
        args.putBoolean(EXTRA_SHOULD_SKIP_CACHE, shouldSkipCache);
        args.putString(EXTRA_EVENT_SOURCE, flurryEventSource);

        SavedClipExoPlaybackFragment frag = new SavedClipExoPlaybackFragment();
        frag.setArguments(args);

        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Reports feature use under the event source from the arguments, or under "Feature Screen"
        // when none was given.
        super.onCreate(savedInstanceState);

        String flurryEventSource = getEventSource();
        if (StringUtils.isNullOrEmpty(flurryEventSource))
        {
            flurryEventSource = "Feature Screen";
        }
        ADCAnalyticsUtilsActions.trackVideoClipFeature(flurryEventSource);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        // Fullscreen applies only in landscape when the activity is not in tablet landscape mode;
        // in fullscreen showClipDetailsContainer never shows the details.
        mFullscreen = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                && !((MainActivity) getActivity()).isTabletLandscapeMode();
        // Pending actions and the dialog state are reset for each new view, so nothing is carried
        // over from an earlier view.
        mDownloadRequested = false;
        mShareRequested = false;
        mDialogShowing = false;
        mWasVideoPlaying = false;

        final View view = inflater.inflate(R.layout.saved_clip_exo_playback_fragment, container, false);
        mClipDetailsContainer = (LinearLayout) view.findViewById(R.id.saved_clip_details_container);
        mSavedClipTimestamp = (AlarmTextView) view.findViewById(R.id.saved_clip_timestamp);
        mSavedClipCameraName = (AlarmTextView) view.findViewById(R.id.saved_clip_camera_name);
        mSavedClipDescription = (AlarmTextView) view.findViewById(R.id.saved_clip_desc);
        mNoPermissionsText = (AlarmTextView) view.findViewById(R.id.video_no_video_permissions_text_view);
        mEditClipDescriptionButton = (ImageView) view.findViewById(R.id.saved_clip_desc_edit_button);
        mProgressBar = (ProgressBar) view.findViewById(R.id.saved_clip_playback_progress);

        // The edit-description button is wired and shown only with write permission for naming and
        // protecting clips; the click pauses playback before the rename dialog opens.
        if (hasWritePermission(PermissionEnum.NAME_AND_PROTECT_VIDEO_CLIPS))
        {
            mEditClipDescriptionButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (getCurrentSavedClip() != null)
                    {
                        pauseClip();
                        mDialogShowing = true;
                        showFragmentDialog(createRenameClipDialog(getCurrentSavedClip()));
                    }
                    else
                    {
                        updateUiForMissingSavedClip();
                    }
                }
            });
            mEditClipDescriptionButton.setVisibility(View.VISIBLE);
        }
        else
        {
            mEditClipDescriptionButton.setVisibility(View.GONE);
        }

        boolean shouldSkipCache = false;
        Bundle args = getArguments();
        if (args != null)
        {
            mEventIds = args.getLongArray(EXTRA_CLIP_IDS_FOR_RESULTS);
            shouldSkipCache = args.getBoolean(EXTRA_SHOULD_SKIP_CACHE);
        }

        // Without clip ids there is nothing to play, so the fragment finishes, and the player view
        // and playback index are left unset.
        if (mEventIds == null)
        {
            finishFragment();
        }
        else
        {
            mExoPlayerView = (AlarmPlayerView) view.findViewById(R.id.saved_clip_playback_view);
            // Prev/next controls are wired only when there is more than one clip, matching
            // updatePrevNextButtonEnabled, which also acts only in that case.
            if (mEventIds.length > 1)
            {
                ADCAnalyticsUtilsActions.trackVideoClipFeature("Multiple Clips");

                mExoPlayerView.setPrevNextOnClickListeners(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        prevClip();
                    }
                }, new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        nextClip();
                    }
                });
            }

            // Ties the clip details panel to the player controls: it is shown when the controls
            // appear and may hide when they do; each helper adds its own conditions.
            mExoPlayerView.setControllerVisibilityListener(new AlarmPlaybackControlView.VisibilityListener()
            {
                @Override
                public void onVisibilityChange(int visibility)
                {
                    if (visibility == View.VISIBLE)
                    {
                        showClipDetailsContainer();
                    }
                    else
                    {
                        hideClipDetailsContainer();
                    }
                }
            });

            // After recreation, playback resumes at the saved clip and position; otherwise it
            // starts at the first clip with the start time unset.
            if (savedInstanceState != null)
            {
                mCurrentIndex = savedInstanceState.getInt(EXTRA_CURRENT_CLIP_INDEX);
                mStartTime = savedInstanceState.getLong(EXTRA_CURRENT_CLIP_TIME);
            }
            else
            {
                mCurrentIndex = 0;
                mStartTime = 0;
            }
        }

        mSavedClipItems = new LongSparseArray<>();
        // A cached history is used unless the caller asked to skip the cache; otherwise the
        // history is requested and handleGetSavedClipsHistoryResponse fills the map and starts
        // playback later.
        GetSavedClipsHistoryResponse cachedSavedClipsHistoryResponse = getCachedResponse(GetSavedClipsHistoryResponse.class);
        if (cachedSavedClipsHistoryResponse != null && !shouldSkipCache)
        {
            addSavedClipsItems(cachedSavedClipsHistoryResponse.getSavedClipsHistoryItems());
        }
        else
        {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getAlarmActivity());
            // The time-frame preference is stored as a string and defaults to "0"; a value that is
            // not an integer makes parseInt throw NumberFormatException.
            int timeFrameType = Integer.parseInt(prefs.getString("event_history_time_frame", Integer.toString(0)));
            ClipFilterNew filters = new ClipFilterNew(timeFrameType, false, "", "", null, null, null, 0);

            SavedClipsHistoryRequest request = new SavedClipsHistoryRequest(getSelectedCustomerId(), filters);
            request.setListener(new BaseModelRequestListener<>(request, getApplicationInstance()));
            getApplicationInstance().getRequestProcessor().queueRequest(request);
        }

        // Set before any clip is resolved, since startSelectedClip, shareClip and downloadClip
        // build file paths from it.
        FILE_PATH = getAlarmActivity().getFilesDir().getPath();

        return view;
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Above API 23 the player is built in onStart and released in onStop; at 23 and below
        // onResume and onPause handle it instead.
        if (Util.SDK_INT > 23)
        {
            initializePlayer();
        }

        // A donation is sent when the fragment results carry MENU_ITEM true;
        // handleDonateSavedClipsResponse clears the results afterwards.
        if (getFragmentResults() != null && getFragmentResults().getBoolean(EXTRA_MENU_ITEM))
        {
            ArrayList<Long> clipIds = new ArrayList<>();
            clipIds.add(getFragmentResults().getLong("EVENT_ID"));
            DonateSavedClipsRequest request = new DonateSavedClipsRequest(getSelectedCustomerId(), clipIds);
            queueBaseModelRequest(request, createDonateClipsBundle(clipIds));
            showProgressIndicator(false);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Registers for saved-clip history item clicks only while resumed; onPause removes the
        // registration.
        HistoryItem.addOnHistoryItemClickListener(HistoryItem.HistoryItemClickType.SAVED_CLIP, this);

        // A denied storage permission is only flagged in onRequestPermissionsResult; the
        // explanation dialog is shown here on the next resume, with the player held paused.
        if (mShowPermissionsDeniedDialog)
        {
            mShowPermissionsDeniedDialog = false;
            mDialogShowing = true;
            showFragmentDialog(createRequirePermissionsDialog());
        }

        // Above API 23 the player built in onStart just resumes; otherwise initializePlayer builds
        // it, and it also re-selects the current clip.
        if (Util.SDK_INT > 23 && mExoPlayer != null)
        {
            mExoPlayer.setPlayWhenReady(true);
        }
        else
        {
            initializePlayer();
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        HistoryItem.removeOnHistoryItemClickedListener(HistoryItem.HistoryItemClickType.SAVED_CLIP);

        // At API 23 and below the player is released here and rebuilt in onResume; above that it
        // is only paused, since onStop releases it.
        if (Util.SDK_INT <= 23)
        {
            releasePlayer();
        }
        else
        {
            mExoPlayer.setPlayWhenReady(false);
        }
    }

    @Override
    public void onStop()
    {
        super.onStop();
        if (Util.SDK_INT > 23)
        {
            releasePlayer();
        }
    }

    @Override
    protected boolean trackFlurrySession()
    {
        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        outState.putInt(EXTRA_CURRENT_CLIP_INDEX, mCurrentIndex);
        // Once the player is released, releasePlayer has already copied its last position into
        // mStartTime, so either source gives the current position.
        outState.putLong(EXTRA_CURRENT_CLIP_TIME, mExoPlayer == null ? mStartTime : mExoPlayer.getCurrentPosition());
        super.onSaveInstanceState(outState);
    }

    /**
     * Every action button starts hidden and disabled; updateMenuItems then shows the ones that fit
     * the current clip and the user's permissions.
     */
    @Override
    protected void initOptionsMenu(Menu menu, MenuInflater inflater)
    {
        mDownloadButton = initializeMenuGlyphButton(menu,
                R.id.download_menu_item,
                R.string.saved_video_context_menu_download,
                R.string.saved_video_context_menu_download,
                R.drawable.icn_download,
                MenuItemCompat.SHOW_AS_ACTION_IF_ROOM,
                new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        ADCAnalyticsUtilsActions.trackDownloadOrShareFeature("Download");
                        downloadMenuItemClicked();
                    }
                });
        mDownloadButton.setVisible(false);
        super.setMenuItemEnabled(mDownloadButton, false);

        mShareButton = initializeMenuGlyphButton(menu,
                R.id.share_menu_item,
                R.string.saved_video_context_menu_share,
                R.string.saved_video_context_menu_share,
                R.drawable.icn_share,
                MenuItemCompat.SHOW_AS_ACTION_IF_ROOM,
                new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        ADCAnalyticsUtilsActions.trackDownloadOrShareFeature("Share");
                        shareMenuItemClicked();
                    }
                });
        mShareButton.setVisible(false);
        super.setMenuItemEnabled(mShareButton, false);

        mDonateButton = initializeMenuGlyphButton(menu,
                R.id.donate_menu_item,
                R.string.donate,
                R.string.donate,
                R.drawable.icn_donate_clip,
                MenuItemCompat.SHOW_AS_ACTION_IF_ROOM,
                new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        SavedClipsHistoryItem currentSavedClip = getCurrentSavedClip();
                        if (currentSavedClip == null)
                        {
                            updateUiForMissingSavedClip();
                        }
                        else
                        {
                            donateMenuItemClicked(currentSavedClip);
                        }
                    }
                });
        mDonateButton.setVisible(false);
        super.setMenuItemEnabled(mDonateButton, false);

        mProtectButton = initializeMenuGlyphButton(menu,
                R.id.protect_menu_item,
                R.string.protect,
                R.string.protect_selected_video_clips,
                R.drawable.icn_lock_locked,
                MenuItemCompat.SHOW_AS_ACTION_IF_ROOM,
                new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        if (getCurrentSavedClip() != null)
                        {
                            protectClip(getCurrentSavedClip());
                        }
                        else
                        {
                            updateUiForMissingSavedClip();
                        }
                    }
                });
        mProtectButton.setVisible(false);
        super.setMenuItemEnabled(mProtectButton, false);

        // Protect and unprotect both call protectClip, which asks for the opposite of the clip's
        // current state, so only the visible button matters.
        mUnprotectButton = initializeMenuGlyphButton(menu,
                R.id.unprotect_menu_item,
                R.string.unprotect,
                R.string.unprotect_selected_video_clips,
                R.drawable.icn_lock_unlocked,
                MenuItemCompat.SHOW_AS_ACTION_IF_ROOM,
                new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        if (getCurrentSavedClip() != null)
                        {
                            protectClip(getCurrentSavedClip());
                        }
                        else
                        {
                            updateUiForMissingSavedClip();
                        }
                    }
                });
        mUnprotectButton.setVisible(false);
        super.setMenuItemEnabled(mUnprotectButton, false);

        mDeleteButton = initializeMenuGlyphButton(menu,
                R.id.delete_menu_item,
                R.string.saved_video_context_menu_delete,
                R.string.saved_video_context_menu_delete,
                R.drawable.icn_trash,
                MenuItemCompat.SHOW_AS_ACTION_IF_ROOM,
                new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        deleteMenuItemClicked();
                    }
                });
        mDeleteButton.setVisible(false);
        super.setMenuItemEnabled(mDeleteButton, false);

        mMenuInitialized = true;
        updateMenuItems();
    }

    private String getEventSource()
    {
        return BundleUtils.getAndRemoveString(getArguments(), EXTRA_EVENT_SOURCE);
    }

    /**
     * Pauses first so the clip does not play on behind the permission prompt or while the download
     * is prepared.
     */
    private void downloadMenuItemClicked()
    {
        if (getCurrentSavedClip() != null)
        {
            pauseClip();
            requestPermissionForDownload(getCurrentSavedClip());
        }
        else
        {
            updateUiForMissingSavedClip();
        }
    }

    private void shareMenuItemClicked()
    {
        if (getCurrentSavedClip() != null)
        {
            pauseClip();
            shareClip(getCurrentSavedClip());
        }
        else
        {
            updateUiForMissingSavedClip();
        }
    }

    /**
     * Does not check for a current clip here; onDialogFinished checks again after the user
     * confirms.
     */
    private void deleteMenuItemClicked()
    {
        pauseClip();
        mDialogShowing = true;
        showFragmentDialog(createDeleteClipsDialog());
    }

    /**
     * Opens the donation agreement web view with an "agree" check-mark item and the clip's event
     * id; the donation itself is sent later from onStart when the results come back.
     */
    private void donateMenuItemClicked(SavedClipsHistoryItem currentSavedClip)
    {
        ParcelableMenuItem menuItems = new ParcelableMenuItem(R.id.check_mark_menu_item,
                R.string.agree_string,
                R.string.agree_string,
                R.drawable.icn_check,
                MenuItemCompat.SHOW_AS_ACTION_ALWAYS,
                false);
        startNewFragment(CustomizableMenuWebViewFragment.newInstance(R.string.empty_string, menuItems, currentSavedClip.getEventId(), WebViewItemEnum.CLIP_DONATION_AGREEMENT), true);
    }

    /**
     * Routes the same item ids through the standard menu path. Download here skips
     * requestPermissionForDownload. Returns false whichever item was chosen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        SavedClipsHistoryItem currentSavedClip = getCurrentSavedClip();
        if (currentSavedClip == null)
        {
            updateUiForMissingSavedClip();
        }
        else
        {
            switch (item.getItemId())
            {
                case R.id.download_menu_item:
                    downloadClip(currentSavedClip);
                    break;
                case R.id.share_menu_item:
                    shareClip(currentSavedClip);
                    break;
                case R.id.delete_menu_item:
                    deleteMenuItemClicked();
                    break;
                case R.id.protect_menu_item:
                case R.id.unprotect_menu_item:
                    protectClip(currentSavedClip);
                    break;
                case R.id.donate_menu_item:
                    donateMenuItemClicked(currentSavedClip);
                    break;
            }
        }
        return false;
    }

    @Override
    public PermissionsChecker getPermissionsChecker()
    {
        return new SavedClipsHistoryPermissionsChecker();
    }

    @Override
    public boolean showHistory()
    {
        return false;
    }

    @Override
    public boolean showBackArrow()
    {
        return true;
    }

    @Override
    public boolean hasTitle()
    {
        return true;
    }

    @Override
    public int getTitleResource()
    {
        return R.string.menu_video;
    }

    @Override
    public String getTitleString()
    {
        return null;
    }

    @Override
    public boolean isFullscreen()
    {
        return mFullscreen;
    }

    /**
     * Builds the player only once and reuses it until releasePlayer. Auto-play is held back while
     * a dialog is showing. In every case it ends by loading the selected clip.
     */
    private void initializePlayer()
    {
        if (mExoPlayer == null)
        {
            BandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
            TrackSelection.Factory videoTrackSelectionFactory =
                    new AdaptiveTrackSelection.Factory(bandwidthMeter);
            TrackSelector trackSelector =
                    new DefaultTrackSelector(videoTrackSelectionFactory);
            LoadControl loadControl = new DefaultLoadControl();

            mExoPlayer = ExoPlayerFactory.newSimpleInstance(getContext(), trackSelector, loadControl);
            mExoPlayer.setPlayWhenReady(!mDialogShowing);

            mExoPlayer.addListener(new ExoPlayer.EventListener()
            {
                @Override
                public void onTimelineChanged(Timeline timeline, Object manifest)
                {

                }

                @Override
                public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections)
                {

                }

                @Override
                public void onLoadingChanged(boolean isLoading)
                {

                }

                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState)
                {
                    // READY hides the loading spinner that startSelectedClip shows; ENDED moves on
                    // to the next clip, and startSelectedClip handles running past the end.
                    if (playbackState == ExoPlayer.STATE_READY)
                    {
                        mProgressBar.setVisibility(View.GONE);
                    }
                    else if (playbackState == ExoPlayer.STATE_ENDED && mEventIds.length > 0)
                    {
                        nextClip();
                    }
                }

                @Override
                public void onPlayerError(ExoPlaybackException error)
                {
                    AlarmLogger.e(error, error.getMessage());
                    // A source error caused by FileNotFoundException restarts the selected clip;
                    // if the local copy is gone, startSelectedClip requests it again. Other source
                    // errors are only logged.
                    if (error.type == ExoPlaybackException.TYPE_SOURCE)
                    {
                        Exception sourceException = error.getSourceException();
                        if (sourceException != null && sourceException.getCause() instanceof FileNotFoundException)
                        {
                            startSelectedClip();
                        }
                    }
                    else
                    {
                        // Non-source errors show a message and skip to the next clip.
                        showToastFromBackground(R.string.saved_video_loading_error_message);
                        nextClip();
                    }
                }

                @Override
                public void onPositionDiscontinuity()
                {

                }

                @Override
                public void onPlaybackParametersChanged(PlaybackParameters playbackParameters)
                {

                }
            });

            mExoPlayerView.setPlayer(mExoPlayer);
        }
        startSelectedClip();
    }

    /**
     * Keeps the playback position in mStartTime so the next initializePlayer seeks back to it via
     * playClip.
     */
    private void releasePlayer()
    {
        mStartTime = mExoPlayer.getCurrentPosition();
        mExoPlayer.release();
        mExoPlayer = null;
    }

    /**
     * Later items replace earlier ones with the same event id.
     */
    private void addSavedClipsItems(ArrayList<SavedClipsHistoryItem> savedClips)
    {
        for (SavedClipsHistoryItem savedClip : savedClips)
        {
            mSavedClipItems.put(savedClip.getEventId(), savedClip);
        }
    }

    /**
     * The name is the camera name passed through StringUtils.replacePathSeparator with '_', then
     * '_', the clip time in milliseconds and ".mp4"; for example camera "Porch" at time 1234 gives
     * "Porch_1234.mp4". Both the local copy and the downloaded copy use this name.
     */
    @SuppressLint("DefaultLocale")
    private String getFilename(SavedClipsHistoryItem savedClipsItem)
    {
        String safeCameraName = StringUtils.replacePathSeparator(savedClipsItem.getCameraName(), '_');
        return String.format("%s_%d.mp4", safeCameraName, savedClipsItem.getClipDateParsed().getTime());
    }

    /**
     * Unboxes the ids into a long[] and stores the requested state, so
     * handleProtectSavedClipsResponse knows which clip to update and to which state.
     */
    private Bundle createProtectClipsBundle(ArrayList<Long> clipIds, boolean protect)
    {
        Bundle bundle = new Bundle();
        long[] ids = new long[clipIds.size()];
        for (int i = 0; i < clipIds.size(); i++)
        {
            ids[i] = clipIds.get(i);
        }

        bundle.putLongArray(EXTRA_CLIP_IDS, ids);
        bundle.putBoolean(EXTRA_PROTECT, protect);
        return bundle;
    }

    /**
     * Bundle read by handleDonateSavedClipsResponse under DONATE_CLIP_IDS to find the donated
     * clip.
     */
    private Bundle createDonateClipsBundle(ArrayList<Long> clipIds)
    {
        Bundle bundle = new Bundle();
        long[] ids = Utils.longListToLongArray(clipIds);
        bundle.putLongArray(DONATE_CLIP_IDS, ids);
        return bundle;
    }

    /**
     * Returns null when the index is past the end of the ids or the id has no loaded details. It
     * also fills an unset mStartTime from the clip's start offset in seconds; for example an
     * offset of 12 gives 12000 ms.
     */
    private SavedClipsHistoryItem getCurrentSavedClip()
    {
        SavedClipsHistoryItem currentSavedClip;

        if (mEventIds.length <= mCurrentIndex)
        {
            AlarmLogger.w("Fewer event ids than the current index. num_of_event_ids=" + mEventIds.length + ", current_index=" + mCurrentIndex);
            currentSavedClip = null;
        }
        else
        {
            if (mSavedClipItems.get(mEventIds[mCurrentIndex]) == null)
            {
                AlarmLogger.w("Can't find current saved clip.");
            }
            currentSavedClip = mSavedClipItems.get(mEventIds[mCurrentIndex]);

            if (currentSavedClip != null && mStartTime == 0)
            {
                mStartTime = currentSavedClip.getStartClipAtSeconds() * 1000;
            }
        }
        return currentSavedClip;
    }

    /**
     * Details stay hidden in fullscreen even when the controls appear.
     */
    private void showClipDetailsContainer()
    {
        if (!isFullscreen())
        {
            mClipDetailsContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the details only while the player is set to play, so a paused clip keeps them on
     * screen.
     */
    private void hideClipDetailsContainer()
    {
        if (mExoPlayer != null && mExoPlayer.getPlayWhenReady())
        {
            mClipDetailsContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the timestamp, camera name and description for the clip about to play, then shows the
     * panel.
     */
    private void refreshSavedClipDetails(SavedClipsHistoryItem savedClip)
    {
        mSavedClipTimestamp.setText(StringUtils.getSavedClipDetailDateTimeFormatted(getContext(), savedClip.getClipDateParsed().getTime()));
        mSavedClipCameraName.setText(savedClip.getCameraName());
        mSavedClipDescription.setText(savedClip.getClipDescription());

        showClipDetailsContainer();
    }

    private void startSelectedClip()
    {
        // A negative index, from prev on the first clip, closes the fragment.
        if (mCurrentIndex < 0)
        {
            finishFragment();
        }
        else if (mCurrentIndex >= mEventIds.length)
        {
            // Past the end, several clips close the fragment, but a single clip steps back to
            // index 0 without replaying; for example, when the only clip ends, nextClip makes the
            // index 1 and this resets it to 0.
            if (mEventIds.length > 1)
            {
                finishFragment();
            }
            else
            {
                mCurrentIndex--;
            }
        }
        else if (mSavedClipItems.size() > 0)
        {
            SavedClipsHistoryItem currentSavedClip = getCurrentSavedClip();
            if (currentSavedClip != null)
            {
                refreshSavedClipDetails(currentSavedClip);

                ViewSavedClipsPermissionsChecker checker = new ViewSavedClipsPermissionsChecker();
                // Without view permission the spinner is hidden, a notice is shown and the player
                // controls are turned off, so no clip is loaded.
                if (checker.hasSufficientPermissions(getApplicationInstance().getCustomerPermissionsPreferencesAdapter().getSelectedPermissionsManager()))
                {
                    mProgressBar.setVisibility(View.VISIBLE);
                    File file = new File(FILE_PATH, getFilename(currentSavedClip));
                    // A local copy from an earlier fetch is played straight away; otherwise the
                    // clip is requested with its id in the listener bundle, so doHandleUpdate can
                    // ignore the response if the user has moved on.
                    if (file.exists())
                    {
                        playClip(Uri.fromFile(file));
                    }
                    else
                    {
                        SavedClipRequest request = new SavedClipRequest(getSelectedCustomerId(), mEventIds[mCurrentIndex]);
                        Bundle clipBundle = new Bundle();
                        clipBundle.putLongArray(EXTRA_CLIP_IDS, new long[]{mEventIds[mCurrentIndex]});
                        request.setListener(new BaseModelRequestListener<>(request, getApplicationInstance(), clipBundle));
                        getApplicationInstance().getRequestProcessor().queueRequest(request);
                    }
                }
                else
                {
                    mProgressBar.setVisibility(View.INVISIBLE);
                    mNoPermissionsText.setVisibility(View.VISIBLE);
                    mExoPlayerView.setUseController(false);
                }
            }
        }
    }

    /**
     * Changes the index before anything else, so updateMenuItems and startSelectedClip both see
     * the new clip; index bounds are handled in startSelectedClip.
     */
    private void nextClip()
    {
        mCurrentIndex++;
        updateMenuItems();
        startSelectedClip();
    }

    private void prevClip()
    {
        mCurrentIndex--;
        updateMenuItems();
        startSelectedClip();
    }

    private void playClip(Uri uri)
    {
        DataSource.Factory dataSourceFactory =
                new DefaultDataSourceFactory(getContext(),
                        Util.getUserAgent(getContext(),
                                getContext().getPackageName()));

        ExtractorsFactory extractorsFactory =
                new DefaultExtractorsFactory();

        MediaSource videoSource = new ExtractorMediaSource(uri,
                dataSourceFactory, extractorsFactory, null, null);

        // Seeks 500 ms before the stored start, clamped at zero: 12000 gives 11500 and 300 gives
        // 0. mStartTime is then cleared so the next clip uses its own start offset.
        mExoPlayer.seekTo(Math.max(mStartTime - 500, 0));
        mStartTime = 0;

        // resetPosition false keeps the seek made just above when the new source is prepared.
        mExoPlayer.prepare(videoSource, false, false);
        updatePrevNextButtonEnabled();
    }

    /**
     * Records whether the clip was set to play before pausing, so startClip restores only what the
     * user had.
     */
    private void pauseClip()
    {
        if (mExoPlayer != null)
        {
            mWasVideoPlaying = mExoPlayer.getPlayWhenReady();
            mExoPlayer.setPlayWhenReady(false);
        }
    }

    /**
     * Resumes only when no dialog is up and the clip was playing when pauseClip ran.
     */
    private void startClip()
    {
        if (mExoPlayer != null && !mDialogShowing && mWasVideoPlaying)
        {
            mExoPlayer.setPlayWhenReady(true);
        }
    }

    /**
     * For three clips, index 0 disables prev and enables next, and index 2 enables prev and
     * disables next.
     */
    private void updatePrevNextButtonEnabled()
    {
        if (mEventIds.length > 1)
        {
            mExoPlayerView.setPrevButtonEnabled(mCurrentIndex != 0);
            mExoPlayerView.setNextButtonEnabled(mCurrentIndex != (mEventIds.length - 1));
        }
    }

    /**
     * Does nothing when no current clip is known, leaving the buttons as they were;
     * disableAllButtons hides them in that case.
     */
    @Override
    protected void updateMenuItems()
    {
        SavedClipsHistoryItem currentSavedClip = getCurrentSavedClip();
        if (currentSavedClip != null && mSavedClipItems.size() > 0 && mCurrentIndex < mEventIds.length)
        {
            if (hasWritePermission(PermissionEnum.DELETE_SAVED_VIDEO_CLIPS))
            {
                mDeleteButton.setVisible(true);
                super.setMenuItemEnabled(mDeleteButton, true);
            }
            else
            {
                mDeleteButton.setVisible(false);
                super.setMenuItemEnabled(mDeleteButton, false);
            }

            if (hasWritePermission(PermissionEnum.NAME_AND_PROTECT_VIDEO_CLIPS))
            {
                super.setMenuItemEnabled(mProtectButton, true);
                super.setMenuItemEnabled(mUnprotectButton, true);

                // Only one of protect and unprotect is shown at a time, chosen by the clip's
                // current state; both are enabled.
                if (currentSavedClip.isProtected())
                {
                    mProtectButton.setVisible(false);
                    mUnprotectButton.setVisible(true);
                }
                else
                {
                    mProtectButton.setVisible(true);
                    mUnprotectButton.setVisible(false);
                }
            }

            mDownloadButton.setVisible(true);
            super.setMenuItemEnabled(mDownloadButton, true);

            mShareButton.setVisible(true);
            super.setMenuItemEnabled(mShareButton, true);

            if (hasWritePermission(PermissionEnum.NAME_AND_PROTECT_VIDEO_CLIPS))
            {
                mEditClipDescriptionButton.setVisibility(View.VISIBLE);
            }

            // Donate needs device support, the donate permission and a clip not yet donated; the
            // item is enabled even while hidden.
            mDonateButton.setVisible(VersionUtils.deviceSupportsDonateClips() && hasWritePermission(PermissionEnum.CAN_DONATE_SAVED_CLIPS) && !currentSavedClip.isDonated());
            super.setMenuItemEnabled(mDonateButton, true);
        }
    }

    @Override
    public boolean isUpdateRelevant(String requestClass)
    {
        // Lists the request classes whose responses doHandleUpdate acts on; responses to other
        // requests are not passed here.
        return requestClass.equals(SavedClipRequest.class.getCanonicalName())
                || requestClass.equals(DeleteSavedClipsRequest.class.getCanonicalName())
                || requestClass.equals(RenameSavedClipRequest.class.getCanonicalName())
                || requestClass.equals(ProtectSavedClipsRequest.class.getCanonicalName())
                || requestClass.equals(SavedClipsHistoryRequest.class.getCanonicalName())
                || requestClass.equals(DonateSavedClipsRequest.class.getCanonicalName());
    }

    @Override
    public <T extends BaseResponse> void doHandleUpdate(T response, Bundle extraData)
    {
        if (response instanceof SavedClipResponse)
        {
            // Responses for a clip that is no longer selected are dropped.
            long[] clipIds = extraData == null ? null : extraData.getLongArray(EXTRA_CLIP_IDS);
            // A response without ids in its bundle is treated as belonging to the current clip.
            if (clipIds == null || clipIds.length == 0
                    || (mCurrentIndex >= 0 && mCurrentIndex < mEventIds.length && clipIds[0] == mEventIds[mCurrentIndex]))
            {
                handleSavedClipResponse((SavedClipResponse) response);
            }
        }
        else if (response instanceof DeleteSavedClipsResponse)
        {
            handleDeleteSavedClipsResponse();
        }
        else if (response instanceof ProtectSavedClipsResponse)
        {
            handleProtectSavedClipsResponse(extraData);
        }
        else if (response instanceof RenameSavedClipResponse)
        {
            handleRenameSavedClipsResponse((RenameSavedClipResponse) response);
        }
        else if (response instanceof GetSavedClipsHistoryResponse)
        {
            handleGetSavedClipsHistoryResponse((GetSavedClipsHistoryResponse) response);
        }
        else if (response instanceof DonateSavedClipsResponse)
        {
            handleDonateSavedClipsResponse((DonateSavedClipsResponse) response, extraData);
        }
    }

    private void handleSavedClipResponse(SavedClipResponse response)
    {
        // The clip is looked up again because the index may have moved while the request was
        // running.
        SavedClipsHistoryItem savedClipsHistoryItem = getCurrentSavedClip();
        if (response.getSavedClipFound() && savedClipsHistoryItem != null)
        {
            try
            {
                String fName = getFilename(savedClipsHistoryItem);
                // openFileOutput writes into the app's files directory, the same directory as
                // FILE_PATH, so the File built next and later startSelectedClip calls find this
                // copy.
                FileOutputStream os = getAlarmActivity().openFileOutput(fName, Context.MODE_PRIVATE);
                os.write(response.getRawBytes());
                os.close();
                File file = new File(FILE_PATH, fName);
                playClip(Uri.fromFile(file));

                // These flags are set by downloadClip and shareClip when the file did not exist
                // yet. They are cleared once the download or share has been carried out.
                if (mDownloadRequested)
                {
                    mDownloadRequested = false;
                    downloadClip(savedClipsHistoryItem);
                }

                if (mShareRequested)
                {
                    mShareRequested = false;
                    shareClip(savedClipsHistoryItem);
                }
            }
            catch (FileNotFoundException e)
            {
                AlarmLogger.e("FileNotFoundException when loading clip");
                showSnackbar(R.string.saved_video_loading_error_message);
                nextClip();
            }
            catch (IOException e)
            {
                AlarmLogger.e("IOException when loading clip");
                showSnackbar(R.string.saved_video_loading_error_message);
                nextClip();
            }
            catch (NullPointerException e)
            {
                // Ignored.
            }
        }
        else
        {
            // A missing clip or details that can no longer be found show a message and skip ahead.
            showSnackbar(R.string.saved_video_clip_not_found_message);
            nextClip();
        }
    }

    private void handleDeleteSavedClipsResponse()
    {
        // Tells the caller that a clip was deleted.
        Bundle results = new Bundle();
        results.putBoolean(EXTRA_CLIP_DELETED, true);
        setFragmentResults(results);

        // With several clips playback moves to the next one; the deleted id stays in mEventIds. A
        // single clip closes the fragment.
        if (mEventIds.length > 1)
        {
            nextClip();
        }
        else
        {
            finishFragment();
        }
    }

    private void handleProtectSavedClipsResponse(Bundle extras)
    {
        // The state applied is the one stored when the request was made, not a value read from the
        // response.
        long[] ids = extras.getLongArray(EXTRA_CLIP_IDS);
        boolean isProtected = extras.getBoolean(EXTRA_PROTECT);
        if (ids != null && ids.length > 0)
        {
            long clipId = ids[0];
            showToastFromBackground(isProtected
                    ? R.string.saved_video_clip_toast_protected_single
                    : R.string.saved_video_clip_toast_unprotected_single);
            // Updates the cached item so the protect/unprotect button and the delete dialog's
            // message reflect the new state.
            if (mSavedClipItems.get(clipId) != null)
            {
                mSavedClipItems.get(clipId).setIsProtected(isProtected);
            }
            updateMenuItems();
        }
    }

    private void handleDonateSavedClipsResponse(DonateSavedClipsResponse response, Bundle extras)
    {
        // Reads the clip id stored by createDonateClipsBundle.
        long[] ids = extras.getLongArray(DONATE_CLIP_IDS);
        if (response.getSavedClipFound() && ids != null && ids.length > 0)
        {
            showToastFromBackground(R.string.donate_toast_message_single_clip);
            // A donated clip is marked both donated and protected locally, which hides the donate
            // button and changes the delete warning.
            SavedClipsHistoryItem savedClipsHistoryItem = mSavedClipItems.get(ids[0]);
            if (savedClipsHistoryItem != null)
            {
                savedClipsHistoryItem.setIsProtected(true);
                savedClipsHistoryItem.setIsDonated(true);
            }
            updateMenuItems();
        }
        else
        {
            showToastFromBackground(R.string.donate_selected_video_clips_error);
        }

        // Clears the results on both success and failure, so onStart does not send the same
        // donation again.
        clearFragmentResults();
    }

    private void handleRenameSavedClipsResponse(RenameSavedClipResponse response)
    {
        // The description was already changed locally in onDialogFinished; this only reports the
        // server result.
        showToastFromBackground(response.getSavedClipFound() ? R.string.saved_video_clip_toast_desc_saved : R.string.saved_video_clip_not_found_message);
    }

    private void handleGetSavedClipsHistoryResponse(GetSavedClipsHistoryResponse response)
    {
        // Later view creations may use the cached history again.
        getArguments().remove(EXTRA_SHOULD_SKIP_CACHE);

        // Merges the new items into the map, so clips already present are replaced by the newer
        // details.
        addSavedClipsItems(response.getSavedClipsHistoryItems());
        SavedClipsHistoryItem savedClipsHistoryItem = getCurrentSavedClip();

        if (savedClipsHistoryItem == null)
        {
            updateUiForMissingSavedClip();
        }
        else
        {
            // The history can arrive before the menu exists; initOptionsMenu then calls
            // updateMenuItems itself.
            if (mMenuInitialized)
            {
                updateMenuItems();
            }
            startSelectedClip();
        }
    }

    /**
     * Used whenever the current clip cannot be resolved: hides every action and tells the user the
     * clip is missing from the event history.
     */
    private void updateUiForMissingSavedClip()
    {
        disableAllButtons();
        showToastFromBackground(R.string.saved_video_clip_not_found_from_event_history_message);
    }

    private void disableAllButtons()
    {
        if (mDownloadButton != null)
        {
            mDownloadButton.setVisible(false);
            super.setMenuItemEnabled(mDownloadButton, false);
        }
        if (mShareButton != null)
        {
            mShareButton.setVisible(false);
            super.setMenuItemEnabled(mShareButton, false);
        }
        if (mDeleteButton != null)
        {
            mDeleteButton.setVisible(false);
            super.setMenuItemEnabled(mDeleteButton, false);
        }
        if (mProtectButton != null)
        {
            mProtectButton.setVisible(false);
            super.setMenuItemEnabled(mProtectButton, false);
        }
        if (mUnprotectButton != null)
        {
            mUnprotectButton.setVisible(false);
            super.setMenuItemEnabled(mUnprotectButton, false);
        }
        if (mDonateButton != null)
        {
            mDonateButton.setVisible(false);
            super.setMenuItemEnabled(mDonateButton, false);
        }
        // Unlike the menu items, the edit button is set in onCreateView and needs no null check.
        mEditClipDescriptionButton.setVisibility(View.GONE);
    }

    /**
     * From API 23 the storage permission is checked at run time; below that the download goes
     * ahead directly.
     */
    private void requestPermissionForDownload(SavedClipsHistoryItem savedClipsHistoryItem)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            if (ContextCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
            {
                downloadClip(savedClipsHistoryItem);
            }
            else
            {
                // The dialog flag keeps the player from auto-playing while the system prompt is
                // up; onRequestPermissionsResult or onDialogFinished clears it.
                mDialogShowing = true;
                requestPermission(REQUEST_FOR_DOWNLOAD, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        }
        else
        {
            downloadClip(savedClipsHistoryItem);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        if (requestCode == REQUEST_FOR_DOWNLOAD)
        {
            // When granted, the clip is resolved again, since it may have changed during the
            // prompt, and playback resumes only if it was playing before.
            if (isPermissionGranted(permissions, grantResults, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            {
                if (getCurrentSavedClip() != null)
                {
                    mDialogShowing = false;
                    downloadClip(getCurrentSavedClip());
                    startClip();
                }
                else
                {
                    updateUiForMissingSavedClip();
                }
            }
            else
            {
                // Deferred to onResume, which shows the settings dialog.
                mShowPermissionsDeniedDialog = true;
            }
        }
    }

    private void shareClip(SavedClipsHistoryItem savedClipsHistoryItem)
    {
        // Shares the local copy if it exists; otherwise the share is marked pending and
        // handleSavedClipResponse shares once the bytes are saved.
        File file = new File(FILE_PATH, getFilename(savedClipsHistoryItem));
        if (file.exists())
        {
            Intent shareIntent = FileUtils.getShareFileIntent(getContext(), file);
            if (shareIntent != null)
            {
                startActivity(Intent.createChooser(shareIntent, getString(R.string.saved_video_clip_share_with)));
            }
            else
            {
                showSnackbar(R.string.saved_video_clip_share_failed);
            }
        }
        else
        {
            mShareRequested = true;
            showSnackbar(R.string.saved_video_clip_share_preparing);
        }
    }

    private void downloadClip(final SavedClipsHistoryItem savedClipsItem)
    {
        File sourceFile = new File(FILE_PATH, getFilename(savedClipsItem));
        if (sourceFile.exists())
        {
            // Copies the local copy into the public Movies directory under the same file name, but
            // only when external storage is mounted.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
            {
                File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
                //noinspection ResultOfMethodCallIgnored
                path.mkdirs();
                final File destFile = new File(path, getFilename(savedClipsItem));
                // 0: copied, 1: storage full, 2: copy failed
                switch (FileUtils.copyFile(sourceFile, destFile))
                {
                    case 0:
                        // After a copy returns 0, the intent from FileUtils.getMediaScanIntent is
                        // broadcast and a snackbar offers to open the new file.
                        getContext().sendBroadcast(FileUtils.getMediaScanIntent(destFile));
                        showSnackbar(R.string.saved_video_clip_download_complete, R.string.view, new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                startActivity(FileUtils.getViewFileIntent(getContext(), destFile));
                            }
                        });
                        break;
                    case 1:
                        showSnackbar(R.string.saved_video_clip_download_storage_full);
                        break;
                    case 2:
                        // On a failed copy, retry goes back through requestPermissionForDownload,
                        // so the permission is checked again.
                        showSnackbar(R.string.saved_video_clip_download_failed, R.string.retry, new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                requestPermissionForDownload(savedClipsItem);
                            }
                        });
                        break;
                }
            }
            else
            {
                showSnackbar(R.string.saved_video_clip_download_failed);
            }
        }
        else
        {
            // Without a local copy the download is marked pending; handleSavedClipResponse runs it
            // once the clip bytes arrive.
            mDownloadRequested = true;
            showSnackbar(R.string.saved_video_clip_download_started);
        }
    }

    private void deleteClip(SavedClipsHistoryItem currentSavedClip)
    {
        ADCAnalyticsUtilsActions.feature("Video", "Carousel Screen", "Delete Saved Video");

        ArrayList<Long> clipIds = new ArrayList<>();
        clipIds.add(currentSavedClip.getEventId());
        // Sends a delete for this one clip; handleDeleteSavedClipsResponse moves on or closes once
        // the server replies.
        DeleteSavedClipsRequest request = new DeleteSavedClipsRequest(getSelectedCustomerId(), clipIds);
        request.setListener(new BaseModelRequestListener<>(request, getApplicationInstance()));
        getApplicationInstance().getRequestProcessor().queueRequest(request);
        showProgressIndicator(false);
    }

    private void protectClip(SavedClipsHistoryItem savedClip)
    {
        ADCAnalyticsUtilsActions.feature("Video", "Carousel Screen", "Protect Saved Video");

        ArrayList<Long> clipIds = new ArrayList<>();
        clipIds.add(savedClip.getEventId());
        // Asks for the opposite of the clip's current state and stores the same value in the
        // listener bundle for the response handler.
        ProtectSavedClipsRequest request = new ProtectSavedClipsRequest(getSelectedCustomerId(), clipIds, !savedClip.isProtected());
        request.setListener(new BaseModelRequestListener<>(request,
                getApplicationInstance(),
                createProtectClipsBundle(clipIds, !savedClip.isProtected())));
        getApplicationInstance().getRequestProcessor().queueRequest(request);
        showProgressIndicator(false);
    }

    @Override
    public void onDialogFinished(int requestCode, int resultCode, Intent intent)
    {
        // Only resultCode 1 triggers an action in each case; any other result just closes the
        // dialog.
        switch (requestCode)
        {
            case DIALOG_DELETE:
                if (resultCode == 1)
                {
                    SavedClipsHistoryItem currentSavedClip = getCurrentSavedClip();
                    if (currentSavedClip == null)
                    {
                        updateUiForMissingSavedClip();
                    }
                    else
                    {
                        deleteClip(currentSavedClip);
                    }
                }
                break;
            case DIALOG_RENAME:
                if (resultCode == 1)
                {
                    ADCAnalyticsUtilsActions.feature("Video", "Carousel Screen", "Rename Saved Video");

                    String newDesc = intent.getStringExtra("text_input");
                    SavedClipsHistoryItem item = getCurrentSavedClip();

                    if (item == null)
                    {
                        updateUiForMissingSavedClip();
                    }
                    else
                    {
                        // An empty description is refused with a toast. An unchanged one sends
                        // nothing. Otherwise the request is queued and the item and label are
                        // updated at once, before the server replies.
                        if (newDesc.length() > 0)
                        {
                            if (!newDesc.equals(item.getClipDescription()))
                            {
                                RenameSavedClipRequest request = new RenameSavedClipRequest(getSelectedCustomerId(), item.getEventId(), newDesc);
                                request.setListener(new BaseModelRequestListener<>(request, getApplicationInstance()));
                                getApplicationInstance().getRequestProcessor().queueRequest(request);
                                item.setClipDescription(newDesc);
                                mSavedClipDescription.setText(newDesc);
                            }
                        }
                        else
                        {
                            showToastFromBackground(R.string.saved_video_clip_toast_no_desc);
                        }
                    }
                }
                break;
            case DIALOG_PERMISSION_DENIED:
                if (resultCode == 1)
                {
                    startActivity(IntentUtils.createOpenSettingsIntent(getContext()));
                }
                break;
        }

        // Runs after every dialog: clears the flag and resumes playback only if it was playing
        // when pauseClip ran.
        mDialogShowing = false;
        startClip();
    }

    private AlarmDialogFragmentNew createDeleteClipsDialog()
    {
        boolean isClipProtected = false;

        SavedClipsHistoryItem savedClip = getCurrentSavedClip();

        // A protected clip gets a different delete warning; a missing clip gets the plain message.
        if (savedClip != null && savedClip.isProtected())
        {
            isClipProtected = true;
        }

        String msg = getString(isClipProtected
                ? R.string.saved_video_clip_dialog_delete_protected_message
                : R.string.saved_video_clip_dialog_delete_message);

        AlarmDialogFragmentNew.Builder builder = new AlarmDialogFragmentNew.Builder(this, DIALOG_DELETE)
                .title(R.string.saved_video_clip_dialog_delete_title)
                .message(msg)
                .positiveButton(R.string.saved_video_clip_dialog_delete_confirm)
                .negativeButton(R.string.cancel);

        return builder.build();
    }

    private AlarmDialogFragmentNew createRenameClipDialog(SavedClipsHistoryItem item)
    {
        // The input starts with the clip's current description, so the user edits rather than
        // retypes it.
        AlarmDialogFragmentNew.Builder builder = new AlarmDialogFragmentNew.Builder(this, DIALOG_RENAME)
                .input(item.getClipDescription())
                .positiveButton(R.string.okay)
                .negativeButton(R.string.cancel);

        return builder.build();
    }

    private AlarmDialogFragmentNew createRequirePermissionsDialog()
    {
        AlarmDialogFragmentNew.Builder builder = new AlarmDialogFragmentNew.Builder(this, DIALOG_PERMISSION_DENIED)
                .message(R.string.saved_video_clip_need_storage_permission)
                .positiveButton(R.string.permission_go_to_settings)
                .negativeButton(R.string.close);

        return builder.build();
    }

    /**
     * Replaces the clip list with the ids from the clicked history item, starts again at its first
     * clip and asks the activity to update for this fragment before loading.
     */
    @Override
    public void onHistoryItemClicked(Bundle data)
    {
        mCurrentIndex = 0;
        mEventIds = data.getLongArray(EXTRA_CLIP_IDS_FOR_RESULTS);
        getAlarmActivity().updateForFragmentProperties(this);
        startSelectedClip();
    }
}
