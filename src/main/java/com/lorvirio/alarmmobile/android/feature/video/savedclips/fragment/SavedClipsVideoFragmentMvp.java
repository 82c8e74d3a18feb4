/*
 * Shows the saved video clips as a list of date labels and clips, and forms the view side of a
 * presenter pair. User actions such as scrolling, pull to refresh, menu buttons, check boxes, row
 * taps and the delete dialog go to SavedClipsVideoPresenter. The presenter calls back the show,
 * hide and disable methods here to set the menu, progress bar, empty text and filter banner. The
 * clip type filter comes from the arguments in onCreate, before super.onCreate runs. It is then
 * added to the presenter key and listener tag and passed to the presenter and the filter page.
 * Menu buttons are all created hidden, and results from pages opened here come back through
 * getFragmentResults in onStart.
 */
package com.lorvirio.alarmmobile.android.feature.video.savedclips.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.AlarmMobile;
import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.businessobject.ClipFilterNew;
import com.lorvirio.alarmmobile.android.businessobject.ParcelableMenuItem;
import com.lorvirio.alarmmobile.android.businessobject.WebViewItemEnum;
import com.lorvirio.alarmmobile.android.feature.video.savedclips.presenter.SavedClipsVideoClient;
import com.lorvirio.alarmmobile.android.feature.video.savedclips.presenter.SavedClipsVideoPresenter;
import com.lorvirio.alarmmobile.android.feature.video.savedclips.presenter.SavedClipsVideoPresenterImpl;
import com.lorvirio.alarmmobile.android.fragment.BaseVideoFragmentMvp;
import com.lorvirio.alarmmobile.android.fragment.DoorbellTabsFragment;
import com.lorvirio.alarmmobile.android.fragment.VideoSettingsFragment;
import com.lorvirio.alarmmobile.android.permission.PermissionsChecker;
import com.lorvirio.alarmmobile.android.permission.SavedClipsHistoryPermissionsChecker;
import com.lorvirio.alarmmobile.android.util.DialogFactory;
import com.lorvirio.alarmmobile.android.util.ImageLoader;
import com.lorvirio.alarmmobile.android.util.ImageUrl;
import com.lorvirio.alarmmobile.android.util.StringUtils;
import com.lorvirio.alarmmobile.android.webservice.response.SavedClipsHistoryItem;
import com.lorvirio.alarmmobile.android.webservice.response.SavedClipsItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The saved clips list, grouped under date labels. Clips are checked to act on several at once
 * (play, protect, donate, delete); with nothing checked the menu offers the filter page and the
 * video settings. The clip type filter is 0 for all clips and 1 for doorbell clips.
 */
public class SavedClipsVideoFragmentMvp extends BaseVideoFragmentMvp<SavedClipsVideoClient, SavedClipsVideoView, SavedClipsVideoPresenter>
        implements SavedClipsVideoView {

    /**
     * Argument key under which newInstance stores the clip type filter and onCreate reads it back.
     */
    private static final String EXTRA_CLIP_TYPE_FILTER = "EXTRA_CLIP_TYPE_FILTER";
    /**
     * Source name passed to the playback page along with the clip ids.
     */
    private static final String EVENT_SOURCE = "Saved Clips";
    /**
     * Request code of the delete confirmation; onDialogFinished acts on this code only.
     */
    private static final int DIALOG_DELETE = 1;

    /**
     * Falls back to 0 when the fragment was created without arguments.
     */
    private int mClipTypeFilter;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private ProgressBar mProgressBar;
    private TextView mNoClipsFoundText;
    private View mFilteredResultsBanner;
    /**
     * Built in onCreateView; the presenter fills it through setSavedClipsAdapter.
     */
    private SavedClipsAdapter mAdapter;

    /**
     * The menu buttons are null until initOptionsMenu runs; showMenuItem skips a null button.
     */
    private MenuItem mFilterButton;
    private MenuItem mSettingsButton;
    private MenuItem mPlayButton;
    private MenuItem mProtectButton;
    private MenuItem mUnprotectButton;
    private MenuItem mDonateButton;
    private MenuItem mDeleteButton;
    private MenuItem mCancelButton;

    /**
     * Keeps the filter in the arguments bundle so it is still there when the system recreates the
     * fragment; newInstance(1), for example, gives the doorbell clip list.
     */
    public static SavedClipsVideoFragmentMvp newInstance(int clipTypeFilter) {
        Bundle args = new Bundle();
        args.putInt(EXTRA_CLIP_TYPE_FILTER, clipTypeFilter);
        SavedClipsVideoFragmentMvp fragment = new SavedClipsVideoFragmentMvp();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reads the string through the application instance, so it can be called without a fragment
     * instance.
     */
    public static String getTitle() {
        return AlarmMobile.getApplicationInstance().getString(R.string.video_saved_clips);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Read before super.onCreate so the filter is already set for anything the base class does
        // during creation.
        mClipTypeFilter = args != null ? args.getInt(EXTRA_CLIP_TYPE_FILTER) : 0;
        super.onCreate(savedInstanceState);
    }

    @Override
    public String getPresenterKey() {
        // The video tabs and the doorbell tabs each keep their own list.
        return super.getPresenterKey() + mClipTypeFilter;
    }

    @Override
    public String getListenerTag() {
        // Adding the filter keeps the listener tags of the two lists apart, as with the presenter
        // key.
        return super.getListenerTag() + mClipTypeFilter;
    }

    @Override
    public SavedClipsVideoPresenter createPresenter() {
        // The presenter gets the same filter, so it loads only the clip type this fragment shows.
        return new SavedClipsVideoPresenterImpl(getAlarmApplication(), mClipTypeFilter);
    }

    @Override
    public PermissionsChecker getPermissionsChecker() {
        return new SavedClipsHistoryPermissionsChecker();
    }

    @Override
    public int getTitleResource() {
        return R.string.video_saved_clips;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class's onCreateView is called but its returned view is dropped; this
        // fragment's own layout is returned instead.
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.saved_clips_video_fragment, container, false);

        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.saved_clips_swipe_refresh);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.saved_clips_recycler_view);
        mProgressBar = (ProgressBar) view.findViewById(R.id.saved_clips_progress_bar);
        mNoClipsFoundText = (TextView) view.findViewById(R.id.saved_clips_no_clips_found);
        mFilteredResultsBanner = view.findViewById(R.id.saved_clips_filtered_results);

        mAdapter = new SavedClipsAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mAdapter);
        // Each scroll reports the total vertical scroll offset, not the per-event delta dy,
        // together with the banner's current height.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                getPresenter().onRecyclerViewScrolled(recyclerView.computeVerticalScrollOffset(),
                        mFilteredResultsBanner.getHeight());
            }
        });
        // A tap on the filtered-results banner goes the same way as the filter menu button.
        mFilteredResultsBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().filterMenuItemClicked();
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Results of the filter page, the playback page or the donation agreement, if one of them
        // was shown.
        Bundle results = getFragmentResults();
        // Results are cleared right after being read, so a later onStart does not hand the same
        // results to the presenter again.
        clearFragmentResults();
        getPresenter().onStartCalled(results);
    }

    @Override
    public SwipeRefreshLayout getRefreshableView() {
        return mSwipeRefreshLayout;
    }

    @Override
    public boolean canRefresh() {
        // Pull to refresh is always offered here, though setSwipeRefreshEnabled can still switch
        // the layout off.
        return true;
    }

    @Override
    public void doRefresh() {
        getPresenter().doRefreshCalled();
    }

    @Override
    protected void initOptionsMenu(Menu menu, MenuInflater inflater) {
        super.initOptionsMenu(menu, inflater);

        // Each button goes through addMenuButton and starts hidden; its click listener forwards to
        // the presenter.
        mCancelButton = addMenuButton(menu, R.id.cancel_menu_item, R.string.cancel, R.drawable.icn_close,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getPresenter().cancelButtonClicked();
                    }
                });
        mPlayButton = addMenuButton(menu, R.id.play_menu_item, R.string.play, R.drawable.icn_play,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getPresenter().playMenuItemClicked();
                    }
                });
        mProtectButton = addMenuButton(menu, R.id.protect_menu_item, R.string.protect, R.drawable.icn_lock_locked,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The customer id is read at click time, not when the menu is built.
                        getPresenter().protectMenuItemClicked(getSelectedCustomerId());
                    }
                });
        mUnprotectButton = addMenuButton(menu, R.id.unprotect_menu_item, R.string.unprotect, R.drawable.icn_lock_unlocked,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getPresenter().unprotectMenuItemClicked(getSelectedCustomerId());
                    }
                });
        mDonateButton = addMenuButton(menu, R.id.donate_menu_item, R.string.donate, R.drawable.icn_donate_clip,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getPresenter().donateMenuItemClicked();
                    }
                });
        mDeleteButton = addMenuButton(menu, R.id.delete_menu_item, R.string.saved_video_context_menu_delete, R.drawable.icn_trash,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getPresenter().deleteMenuItemClicked();
                    }
                });
        mFilterButton = addMenuButton(menu, R.id.filter_menu_item, R.string.filter, R.drawable.icn_filter,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getPresenter().filterMenuItemClicked();
                    }
                });
        mSettingsButton = addMenuButton(menu, R.id.settings_menu_item, R.string.video_settings, R.drawable.icn_cog,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getPresenter().settingsMenuItemClicked();
                    }
                });

        // Called only after all eight buttons exist, so the presenter's show and hide calls find
        // them in place.
        getPresenter().onCreateOptionsMenu();
    }

    /**
     * A button that found no room in the bar sits in the overflow menu as a plain entry; choosing
     * it does what its button does.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // performClick returns true when the action view ran a click listener; any other item
        // falls through to the base class.
        if (item.getActionView() != null && item.getActionView().performClick()) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private MenuItem addMenuButton(Menu menu, int itemId, int titleResource, int glyphResource, View.OnClickListener listener) {
        // SHOW_AS_ACTION_IF_ROOM lets the bar move buttons into the overflow menu, which
        // onOptionsItemSelected then handles.
        MenuItem menuItem = initializeMenuGlyphButton(menu, itemId, titleResource, titleResource, glyphResource,
                MenuItemCompat.SHOW_AS_ACTION_IF_ROOM, listener);
        // Hidden from the start; a button becomes visible only through one of the presenter's show
        // calls.
        menuItem.setVisible(false);
        return menuItem;
    }

    /**
     * Showing a button also re-enables it, undoing an earlier disable; hiding leaves the enabled
     * state as it was. A button that is still null is skipped.
     */
    private void showMenuItem(MenuItem menuItem, boolean isVisible) {
        if (menuItem != null) {
            menuItem.setVisible(isVisible);
            if (isVisible) {
                setMenuItemEnabled(menuItem, true);
            }
        }
    }

    @Override
    public void showProgressBar() {
        // During a pull to refresh the layout's own spinner is already running, so the bar is not
        // added over it; with no layout yet, the bar is shown.
        if (mSwipeRefreshLayout == null || !mSwipeRefreshLayout.isRefreshing()) {
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void dismissProgressIndicator() {
        mProgressBar.setVisibility(View.GONE);
        // Stops both indicators, whichever one was showing.
        clearRefreshing();
    }

    @Override
    public void setSavedClipsAdapter(List<SavedClipsItem> savedClips) {
        // The adapter copies the list, and a null list empties it.
        mAdapter.setItems(savedClips);
    }

    @Override
    public void setSwipeRefreshEnabled(boolean enabled) {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setEnabled(enabled);
        }
    }

    /**
     * The time frame chosen on the filter page, which stores it as a string.
     */
    @Override
    public int getTimeFrameType() {
        // A missing key gives "0", and a stored value that is not a number also falls back to 0.
        String timeFrame = PreferenceManager.getDefaultSharedPreferences(getApplicationInstance())
                .getString("saved_clips_history_time_frame", "0");
        try {
            return Integer.parseInt(timeFrame);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public void showNoClipsFound() {
        mNoClipsFoundText.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
    }

    @Override
    public void showClipItemsContainer() {
        mNoClipsFoundText.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showSettingsButton() {
        showMenuItem(mSettingsButton, true);
    }

    @Override
    public void hideSettingsButton() {
        showMenuItem(mSettingsButton, false);
    }

    @Override
    public void disableSettingsButton() {
        // Disabling leaves the button visible; a later showSettingsButton enables it again.
        setMenuItemEnabled(mSettingsButton, false);
    }

    /**
     * The filter page needs the filter options, so the button is enabled only once they arrived.
     */
    @Override
    public void showFilterButtonWithCheck(boolean checkFilter) {
        showMenuItem(mFilterButton, true);
        // showMenuItem has just enabled the button, so this line alone decides its final state;
        // false leaves it visible but disabled.
        setMenuItemEnabled(mFilterButton, checkFilter);
    }

    @Override
    public void hideFilterButton() {
        showMenuItem(mFilterButton, false);
    }

    /**
     * The flag is true while scrolling the filtered list, where the banner slides; otherwise the
     * banner is set at once.
     */
    @Override
    public void showFilteredResults(boolean isFiltered) {
        // Already fully in place, so nothing is changed and no new animation is started.
        if (mFilteredResultsBanner.getVisibility() == View.VISIBLE && mFilteredResultsBanner.getTranslationY() == 0) {
            return;
        }
        mFilteredResultsBanner.setVisibility(View.VISIBLE);
        if (isFiltered) {
            // Slides back from wherever an earlier hide left it, for example from minus its height
            // to 0.
            mFilteredResultsBanner.animate().translationY(0);
        } else {
            mFilteredResultsBanner.setTranslationY(0);
        }
    }

    @Override
    public void hideFilteredResults(boolean isFiltered) {
        if (isFiltered) {
            // Slides up by its own height out of sight but stays VISIBLE, so a later show can
            // slide it back; the other branch removes it from the layout.
            mFilteredResultsBanner.animate().translationY(-mFilteredResultsBanner.getHeight());
        } else {
            mFilteredResultsBanner.setVisibility(View.GONE);
        }
    }

    @Override
    public void startSavedVideoSettingsView() {
        // On the doorbell screen the settings are the doorbell's own.
        if (getParentFragment() instanceof DoorbellTabsFragment) {
            ((DoorbellTabsFragment) getParentFragment()).settingsMenuClickedFromSavedTab();
        } else {
            // Outside the doorbell tabs, the general video settings page is opened.
            startNewFragment(new VideoSettingsFragment(), true);
        }
    }

    @Override
    public void startSavedClipPlaybackView(long eventId) {
        // A single clip goes through the array version as a one-element array.
        startSavedClipPlaybackView(new long[]{eventId});
    }

    @Override
    public void startSavedClipPlaybackView(long[] eventIds) {
        // All chosen event ids go to one playback page, tagged with this screen's source name.
        startNewFragment(SavedClipExoPlaybackFragment.newInstance(eventIds, EVENT_SOURCE), true);
    }

    @Override
    public void showPlayButton() {
        showMenuItem(mPlayButton, true);
    }

    @Override
    public void hidePlayButton() {
        showMenuItem(mPlayButton, false);
    }

    @Override
    public void showProtectButton() {
        showMenuItem(mProtectButton, true);
    }

    @Override
    public void hideProtectButton() {
        showMenuItem(mProtectButton, false);
    }

    @Override
    public void disableProtectButton() {
        setMenuItemEnabled(mProtectButton, false);
    }

    @Override
    public void showUnprotectButton() {
        showMenuItem(mUnprotectButton, true);
    }

    @Override
    public void hideUnprotectButton() {
        showMenuItem(mUnprotectButton, false);
    }

    @Override
    public void disableUnprotectButton() {
        setMenuItemEnabled(mUnprotectButton, false);
    }

    @Override
    public void showDonateButton() {
        showMenuItem(mDonateButton, true);
    }

    @Override
    public void hideDonateButton() {
        showMenuItem(mDonateButton, false);
    }

    @Override
    public void disableDonateButton() {
        setMenuItemEnabled(mDonateButton, false);
    }

    @Override
    public void showDeleteButton() {
        showMenuItem(mDeleteButton, true);
    }

    @Override
    public void hideDeleteButton() {
        showMenuItem(mDeleteButton, false);
    }

    @Override
    public void disableDeleteButton() {
        setMenuItemEnabled(mDeleteButton, false);
    }

    @Override
    public void showCancelButton() {
        showMenuItem(mCancelButton, true);
    }

    @Override
    public void hideCancelButton() {
        showMenuItem(mCancelButton, false);
    }

    @Override
    public void refreshClipHistory() {
        // The bar is shown first because this refresh does not come from a pull, so the layout's
        // spinner is not running.
        showProgressBar();
        getPresenter().doRefreshCalled();
    }

    @Override
    public void showFilterPage(ClipFilterNew currentFilters) {
        // With no filters loaded there is nothing to fill the filter page, so the call does
        // nothing.
        if (currentFilters == null) {
            return;
        }
        // The time frame comes from preferences; the clip type and everything else come from the
        // current filters.
        startNewFragment(SavedClipsFiltersFragment.newInstance(mClipTypeFilter, getTimeFrameType(),
                currentFilters.isIncludeOnlyProtectedClips(), currentFilters.getClipDescriptionFilter(),
                currentFilters.getCameraMacAddress(), currentFilters.getStartDate(), currentFilters.getEndDate(),
                currentFilters.getFilterOptions()), true);
    }

    @Override
    public void showClipsWereProtected() {
        showSnackbar(R.string.saved_video_clips_toast_protected);
    }

    @Override
    public void showClipsWereUnprotected() {
        showSnackbar(R.string.saved_video_clips_toast_unprotected);
    }

    @Override
    public void showClipsWereDonated() {
        showSnackbar(R.string.saved_video_clips_toast_donated);
    }

    @Override
    public void showDeleteDialog(int size, boolean protectedClipsExist) {
        // Picks the message that warns about protected clips when there are any; size is the count
        // filled into the message.
        String message = getString(protectedClipsExist
                ? R.string.saved_video_clips_dialog_delete_protected_message
                : R.string.saved_video_clips_dialog_delete_message, size);
        showFragmentDialog(DialogFactory.buildDeleteDialog(this, message, DIALOG_DELETE));
    }

    @Override
    public void onDialogFinished(int requestCode, int resultCode, Intent data) {
        // Only result code 1 from the delete dialog deletes; any other result leaves the clips as
        // they are.
        if (requestCode == DIALOG_DELETE && resultCode == 1) {
            getPresenter().deleteDialogDeleteButtonClicked(getSelectedCustomerId());
        }
    }

    /**
     * The donation agreement page hands back a "MENU_ITEM" result once agreed to, which
     * onStartCalled turns into the donate request.
     */
    @Override
    public void startReleaseAndWaiverAgreement() {
        // The agreement page gets one button, an agree check mark always shown in the bar.
        ParcelableMenuItem menuItem = new ParcelableMenuItem(R.id.check_mark_menu_item,
                R.string.agree_string,
                R.string.agree_string,
                R.drawable.icn_check,
                MenuItemCompat.SHOW_AS_ACTION_ALWAYS,
                false);
        // The page title is empty; its content is the clip donation agreement.
        startNewFragment(CustomizableMenuWebViewFragment.newInstance(R.string.empty_string, menuItem,
                WebViewItemEnum.CLIP_DONATION_AGREEMENT), true);
    }

    @Override
    public void invalidateOptionsMenu() {
        // Skipped while detached, when there is no activity whose menu could be rebuilt.
        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
    }

    /**
     * Date labels (type 1) and clips (type 2), in the order the presenter built them.
     */
    private class SavedClipsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Any view type other than this is drawn as a date label.
         */
        private static final int TYPE_CLIP = 2;

        private final List<SavedClipsItem> mItems = new ArrayList<>();

        /**
         * Copies the items into its own list, so later changes to the caller's list show only
         * after the next setItems; null leaves the list empty.
         */
        void setItems(List<SavedClipsItem> items) {
            mItems.clear();
            if (items != null) {
                mItems.addAll(items);
            }
            // Rebinds every row, since the new list may differ anywhere.
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            // The item's own type decides the row layout, so date labels and clips can sit in any
            // order.
            return mItems.get(position).getType();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            if (viewType == TYPE_CLIP) {
                return new ClipViewHolder(inflater.inflate(R.layout.saved_clips_item, parent, false));
            }
            return new DateLabelViewHolder(inflater.inflate(R.layout.saved_clips_date_label_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            SavedClipsItem item = mItems.get(position);
            // A clip row casts its item to SavedClipsHistoryItem, so every item of the clip type
            // must be one.
            if (holder instanceof ClipViewHolder) {
                ((ClipViewHolder) holder).bind((SavedClipsHistoryItem) item);
            } else {
                ((DateLabelViewHolder) holder).mDateLabel.setText(item.getClipDateParsed() != null
                        ? StringUtils.getHistoryDateFormatted(getContext(), item.getClipDateParsed().getTime())
                        : item.getClipDate());
            }
        }

        @Override
        public int getItemCount() {
            // Date labels count as rows, so this is more than the number of clips whenever labels
            // are present.
            return mItems.size();
        }
    }

    private static class DateLabelViewHolder extends RecyclerView.ViewHolder {
        private final TextView mDateLabel;

        DateLabelViewHolder(View itemView) {
            super(itemView);
            // Only the label text is kept; onBindViewHolder sets it.
            mDateLabel = (TextView) itemView.findViewById(R.id.saved_clips_date_label);
        }
    }

    private class ClipViewHolder extends RecyclerView.ViewHolder {
        private final ImageView mThumbnail;
        private final CheckBox mCheckBox;
        private final TextView mCameraName;
        private final TextView mClipTime;
        private final TextView mDescription;
        private final ImageView mProtectedGlyph;

        ClipViewHolder(View itemView) {
            super(itemView);
            mThumbnail = (ImageView) itemView.findViewById(R.id.saved_clip_item_thumbnail);
            mCheckBox = (CheckBox) itemView.findViewById(R.id.saved_clip_item_checkbox);
            mCameraName = (TextView) itemView.findViewById(R.id.saved_clip_item_camera_name);
            mClipTime = (TextView) itemView.findViewById(R.id.saved_clip_item_time);
            mDescription = (TextView) itemView.findViewById(R.id.saved_clip_item_description);
            mProtectedGlyph = (ImageView) itemView.findViewById(R.id.saved_clip_item_protected_glyph);
        }

        void bind(final SavedClipsHistoryItem clip) {
            mCameraName.setText(clip.getCameraName());
            // Falls back to the raw date string when no parsed date is available.
            mClipTime.setText(clip.getClipDateParsed() != null
                    ? StringUtils.getSavedClipDetailDateTimeFormatted(getContext(), clip.getClipDateParsed().getTime())
                    : clip.getClipDate());
            mDescription.setText(clip.getClipDescription());
            // An empty or null description hides the view instead of leaving a blank line.
            mDescription.setVisibility(StringUtils.isNullOrEmpty(clip.getClipDescription()) ? View.GONE : View.VISIBLE);
            mProtectedGlyph.setVisibility(clip.isProtected() ? View.VISIBLE : View.GONE);

            // Rows are reused, so the placeholder is set on the else path; without it a row would
            // keep the image of the clip it showed before.
            if (!StringUtils.isNullOrEmpty(clip.getThumbnailUrl())) {
                ImageLoader.downloadDrawableWith(SavedClipsVideoFragmentMvp.this)
                        .load(ImageUrl.getVideoClipFrameUrl(getAlarmApplication(), getSelectedCustomerId(), clip.getThumbnailUrl()))
                        .placeholder(R.drawable.video_thumbnail_placeholder)
                        .into(mThumbnail);
            } else {
                mThumbnail.setImageResource(R.drawable.video_thumbnail_placeholder);
            }

            // The listener is dropped while the box is set from the selection, so only the user's
            // taps reach the presenter.
            mCheckBox.setOnCheckedChangeListener(null);
            // The checked state comes from the presenter's selection, not the view, because a
            // reused row may have shown another clip.
            mCheckBox.setChecked(getPresenter().isSelected(clip.getEventId()));
            mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    getPresenter().savedClipCheckBoxChanged(clip, isChecked);
                }
            });

            // A tap on the row itself, not on the check box, reaches the presenter as an item
            // click with the clip's event id.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getPresenter().savedClipItemClicked(clip.getEventId());
                }
            });
        }
    }
}
