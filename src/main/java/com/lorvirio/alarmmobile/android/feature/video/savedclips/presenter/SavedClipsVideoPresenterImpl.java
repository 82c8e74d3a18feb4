/*
 * Drives a saved video clips screen. It builds a clip filter from a result Bundle, asks the client
 * for filter options and then for clip history, and turns the history into a list of date-label
 * and clip rows for the view. Multi-selection lives in SelectedUnselectedClipsSet, whose state
 * decides which menu buttons appear and which clip IDs go into protect, unprotect, delete and
 * donate requests. The first onStartCalled forces a filter request, and its response fills in
 * default options and then requests history. The history response is cached in
 * mLatestViewClipItems, which later protect and donate responses patch in place rather than
 * fetching again.
 */
package com.lorvirio.alarmmobile.android.feature.video.savedclips.presenter;

import android.os.Bundle;

import com.lorvirio.alarmmobile.android.businessobject.ClipFilterNew;
import com.lorvirio.alarmmobile.android.feature.video.savedclips.SelectedUnselectedClipsSet;
import com.lorvirio.alarmmobile.android.feature.video.savedclips.fragment.SavedClipsVideoView;
import com.lorvirio.alarmmobile.android.presenter.video.BaseVideoPresenterMvp;
import com.lorvirio.alarmmobile.android.util.AlarmDateUtils;
import com.lorvirio.alarmmobile.android.util.StringUtils;
import com.lorvirio.alarmmobile.android.util.VersionUtils;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;
import com.lorvirio.alarmmobile.android.webservice.request.BaseTokenRequest;
import com.lorvirio.alarmmobile.android.webservice.request.SavedClipsHistoryRequest;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;
import com.lorvirio.alarmmobile.android.webservice.response.DeleteSavedClipsResponse;
import com.lorvirio.alarmmobile.android.webservice.response.DonateSavedClipsResponse;
import com.lorvirio.alarmmobile.android.webservice.response.GetSavedClipsHistoryFiltersRequest;
import com.lorvirio.alarmmobile.android.webservice.response.GetSavedClipsHistoryFiltersResponse;
import com.lorvirio.alarmmobile.android.webservice.response.GetSavedClipsHistoryResponse;
import com.lorvirio.alarmmobile.android.webservice.response.ProtectSavedClipsResponse;
import com.lorvirio.alarmmobile.android.webservice.response.SavedClipFilterOption;
import com.lorvirio.alarmmobile.android.webservice.response.SavedClipFilterOptionGroup;
import com.lorvirio.alarmmobile.android.webservice.response.SavedClipsHistoryItem;
import com.lorvirio.alarmmobile.android.webservice.response.SavedClipsItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Registers itself in the constructor as the state-change listener of its own selection set, and
 * its client is built in createClient with this presenter passed in.
 */
public class SavedClipsVideoPresenterImpl extends BaseVideoPresenterMvp<SavedClipsVideoView, SavedClipsVideoClient>
        implements SelectedUnselectedClipsSet.OnSetStateChangedListener,
        SavedClipsVideoPresenter {

    /**
     * Stays null until the first onStartCalled. While it is null, isFiltered returns false and the
     * filter response handler skips loading history.
     */
    private ClipFilterNew mClipFilter;
    /**
     * Fixed in the constructor. It is sent with every filter request and written into history
     * request bundles under "video_filter_enum", so onUpdate can drop history responses tagged
     * with another type.
     */
    private int mVideoClipFilterType;
    private SelectedUnselectedClipsSet mSelectedUnselectedClipSet;
    /**
     * Set true on the first filter response and never reset here. It chooses the refresh path and
     * the check state of the filter button.
     */
    private boolean mFilterResponseReceived;
    /**
     * Cached result of isFiltered, refreshed each time the list is redrawn and read by the scroll
     * handler.
     */
    private boolean mIsFiltered;
    /**
     * The last built list, holding both date labels and clips. It stays null until a history
     * response arrives, and getSavedClips reuses it when the filters have not changed.
     */
    private List<SavedClipsItem> mLatestViewClipItems;

    public SavedClipsVideoPresenterImpl(AlarmApplication application, int videoClipFilterType) {
        super(application);
        this.mVideoClipFilterType = videoClipFilterType;
        mSelectedUnselectedClipSet = new SelectedUnselectedClipsSet(this);
    }

    @Override
    protected SavedClipsVideoClient createClient() {
        return new SavedClipsVideoClientImpl(mAlarmApplication, mAlarmApplication.getRequestProcessor(), this);
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();
    }

    /**
     * On the first start, a filter is built and RESULT_SAVED_CLIP_FILTER is forced true, so a
     * filter request goes out and history loads after its response. On later starts, the filter is
     * rebuilt only when the bundle carries that flag. The remaining flags are then checked in
     * order: CLIP_DELETED reloads history, and MENU_ITEM sends the donate request.
     */
    @Override
    public void onStartCalled(Bundle mediator) {

        if (mClipFilter == null) {
            createClipFilter(mediator);
            // createClipFilter above already ran with the null bundle, so it used defaults. The
            // new Bundle exists only to carry the flag into the branch below.
            if (mediator == null) {
                mediator = new Bundle();
            }
            mediator.putBoolean("RESULT_SAVED_CLIP_FILTER", true);
        } else if (mediator != null && mediator.getBoolean("RESULT_SAVED_CLIP_FILTER")) {
            createClipFilter(mediator);
        }

        // Shown before any branch. It is dismissed by the history response handler, or by
        // onNoConnection once a retried request fails.
        getView().showProgressBar();

        if (mediator != null) {
            if (mediator.getBoolean("RESULT_SAVED_CLIP_FILTER")) {
                getClient().doGetSavedClipsHistoryFiltersRequest(mAlarmApplication.getSelectedCustomerId(), mVideoClipFilterType);
            } else if (mediator.getBoolean("CLIP_DELETED")) {
                getSavedClips(true, mediator);
                // Clears the selection and redraws the cached list while the fresh history request
                // is still in flight.
                cancelButtonClicked();
            } else if (mediator.getBoolean("MENU_ITEM")) {
                // The IDs are copied into the bundle before the selection is cleared below. The
                // donate response handler reads them back from the bundle, not from the selection.
                Bundle extras = createDonateClipsBundle();
                getClient().doDonateSavedClipsRequest(mAlarmApplication.getSelectedCustomerId(),
                        mSelectedUnselectedClipSet.getSelectedNotDonatedItemSet().getWrappedSet(), extras);
                clearSelectedClipsAndInvalidateOptionsMenu();
            }
        } else {
            // With no bundle, the cached list is redrawn if there is one, and a request is sent
            // only if nothing is cached.
            getSavedClips(false, mediator);
        }
    }

    @Override
    public void doRefreshCalled() {
        if (mFilterResponseReceived) {
            getSavedClips(true, new Bundle());
        } else {
            getClient().doGetSavedClipsHistoryFiltersRequest(mAlarmApplication.getSelectedCustomerId(), mVideoClipFilterType);
        }
    }

    @Override
    public void filterMenuItemClicked() {
        getView().showFilterPage(mClipFilter);
    }

    @Override
    public void settingsMenuItemClicked() {
        getView().startSavedVideoSettingsView();
    }

    @Override
    public void deleteMenuItemClicked() {
        // The dialog gets the number of selected clips and whether any of them is protected.
        getView().showDeleteDialog(mSelectedUnselectedClipSet.getNumSelectedClips(), !mSelectedUnselectedClipSet.isEmptyProtectedSet());
    }

    @Override
    public void protectMenuItemClicked(int customerID) {
        // The IDs and EXTRA_PROTECT=true travel in the extras, so handleProtectSavedClipsResponse
        // can flip the flags on cached rows without fetching history again.
        Bundle extras = createProtectClipsBundle(mSelectedUnselectedClipSet.getSelectedUnprotectedItemSet().getWrappedSet(), true);

        getClient().doProtectSavedClipsRequest(customerID, mSelectedUnselectedClipSet.getSelectedUnprotectedItemSet().getWrappedSet(), true, extras);
        clearSelectedClipsAndInvalidateOptionsMenu();
    }

    /**
     * Copies the set into a long array in iteration order. For example, {7, 9} becomes
     * EXTRA_CLIP_IDS [7, 9].
     */
    private Bundle createProtectClipsBundle(Set<Long> set, boolean shouldProtect) {
        Bundle extras = new Bundle();
        long[] unselectedClips = new long[set.size()];
        int index = 0;
        for (Long clipUri : set) {
            unselectedClips[index++] = clipUri;
        }
        extras.putLongArray("EXTRA_CLIP_IDS", unselectedClips);
        extras.putBoolean("EXTRA_PROTECT", shouldProtect);
        return extras;
    }

    private Bundle createDonateClipsBundle() {
        Bundle extras = new Bundle();

        // Returns an empty bundle when there is no set. The donate handler then finds no ID array:
        // it still shows the donated message but marks no rows.
        if (mSelectedUnselectedClipSet.getSelectedNotDonatedItemSet() == null || mSelectedUnselectedClipSet.getSelectedNotDonatedItemSet().getWrappedSet() == null) {
            return extras;
        }

        long[] selectedNotDonatedClips = new long[mSelectedUnselectedClipSet.getSelectedNotDonatedItemSet().getWrappedSet().size()];
        int index = 0;
        for (Long clipUri : mSelectedUnselectedClipSet.getSelectedNotDonatedItemSet().getWrappedSet()) {
            selectedNotDonatedClips[index++] = clipUri;
        }
        extras.putLongArray("DONATE_CLIP_IDS", selectedNotDonatedClips);
        return extras;
    }

    @Override
    public void unprotectMenuItemClicked(int customerID) {
        // Only selected clips that are currently protected are sent with false. Selected
        // unprotected clips are left out of the request.
        Bundle extras = createProtectClipsBundle(mSelectedUnselectedClipSet.getSelectedProtectedItemSet().getWrappedSet(), false);

        getClient().doProtectSavedClipsRequest(customerID, mSelectedUnselectedClipSet.getSelectedProtectedItemSet().getWrappedSet(), false, extras);
        clearSelectedClipsAndInvalidateOptionsMenu();
    }

    @Override
    public void donateMenuItemClicked() {
        // The donate request itself is sent from onStartCalled when the returned bundle has
        // MENU_ITEM set.
        getView().startReleaseAndWaiverAgreement();
    }

    @Override
    public void onRecyclerViewScrolled(int verticalOffset, int heighthHreashold) {
        if (mIsFiltered) {
            if (verticalOffset == 0) {
                getView().showFilteredResults(true);
            } else if (verticalOffset > heighthHreashold) {
                getView().hideFilteredResults(true);
            }
        }
    }

    @Override
    public void playMenuItemClicked() {
        // Passes the selected clip IDs sorted oldest first.
        getView().startSavedClipPlaybackView(getSelectedClipIdsArray());
    }

    @Override
    public void cancelButtonClicked() {
        clearSelectedClipsAndInvalidateOptionsMenu();
        updateView(mLatestViewClipItems);
    }

    /**
     * Walks the cached rows rather than the selection, so only selected clips present in the
     * current list are played. They are ordered by parsed clip date, oldest first. For example,
     * selected clip 5 at 10:05 and clip 8 at 09:00 give [8, 5]. Collections.sort is stable, so
     * equal times keep list order.
     */
    private long[] getSelectedClipIdsArray() {
        ArrayList<EventIDSortBasedonTime> eventIDList = new ArrayList<>();
        for (SavedClipsItem itemView : mLatestViewClipItems) {
            // Type 2 marks a clip row as opposed to a date label, and the cast below depends on
            // this check.
            if (itemView.getType() == 2) {
                SavedClipsHistoryItem item = (SavedClipsHistoryItem) itemView;
                if (mSelectedUnselectedClipSet.containsClip(item.getEventId())) {
                    eventIDList.add(new EventIDSortBasedonTime(item.getClipDateParsed(), item.getEventId()));
                }
            }
        }
        Collections.sort(eventIDList, new EventIDBasedOnTimeComparator());
        long[] eventIDs = new long[eventIDList.size()];
        for (int index = 0; index < eventIDList.size(); index++) {
            eventIDs[index] = eventIDList.get(index).getEventID();
        }
        return eventIDs;
    }

    /**
     * Pairs an event ID with its time so the IDs can be sorted by time and then read back out.
     */
    private static class EventIDSortBasedonTime {
        private long eventID;
        private Date eventTime;

        private EventIDSortBasedonTime(Date eventTime, long eventID) {
            this.eventID = eventID;
            this.eventTime = eventTime;
        }

        private Date getEventTime() {
            return eventTime;
        }

        private long getEventID() {
            return eventID;
        }
    }

    /**
     * Orders entries in ascending Date order.
     */
    public static class EventIDBasedOnTimeComparator implements Comparator<EventIDSortBasedonTime> {
        @Override
        public int compare(EventIDSortBasedonTime eventID1, EventIDSortBasedonTime eventID2) {
            return eventID1.getEventTime().compareTo(eventID2.getEventTime());
        }
    }

    @Override
    public void savedClipCheckBoxChanged(SavedClipsHistoryItem savedClip, boolean isChecked) {
        if (isChecked) {
            mSelectedUnselectedClipSet.add(savedClip.getEventId(), savedClip.isProtected(), savedClip.isDonated());
        } else {
            mSelectedUnselectedClipSet.remove(savedClip.getEventId(), savedClip.isProtected(), savedClip.isDonated());
        }
    }

    @Override
    public void invalidateMenuOptions() {
        getView().invalidateOptionsMenu();
    }

    @Override
    public void savedClipItemClicked(long eventId) {
        getView().startSavedClipPlaybackView(eventId);
    }

    /**
     * Redraws from cache without a network call only when the filters are unchanged and a list is
     * cached. Otherwise it tags the bundle with the filter type and requests history. For example,
     * type 3 writes video_filter_enum=3, which onUpdate later compares.
     */
    private void getSavedClips(boolean filtersUpdated, Bundle mediator) {
        if (!filtersUpdated && mLatestViewClipItems != null) {
            updateView(mLatestViewClipItems);
        } else {
            if (mediator == null) {
                mediator = new Bundle();
            }
            mediator.putInt("video_filter_enum", mVideoClipFilterType);
            getClient().doGetSavedClipsHistoryRequest(mAlarmApplication.getSelectedCustomerId(), mClipFilter, mediator);
        }
    }

    @Override
    public void deleteDialogDeleteButtonClicked(int customerId) {
        getClient().doDeleteSavedClipsRequest(customerId, mSelectedUnselectedClipSet.getSelectedClips());
        clearSelectedClipsAndInvalidateOptionsMenu();
    }

    /**
     * Emptying the selection sends the next onCreateOptionsMenu into the browsing branch.
     */
    private void clearSelectedClipsAndInvalidateOptionsMenu() {
        mSelectedUnselectedClipSet.clear();
        getView().invalidateOptionsMenu();
    }

    @Override
    public void onCreateOptionsMenu() {
        if (isViewAttached()) {
            if (mSelectedUnselectedClipSet.isEmpty()) {
                getView().showFilterButtonWithCheck(mFilterResponseReceived);
                getView().showSettingsButton();
                if (!hasViewChangeVideoSettingsPermission()) {
                    getView().disableSettingsButton();
                }
                getView().hideProtectButton();
                getView().hideUnprotectButton();
                getView().hideDeleteButton();
                getView().hidePlayButton();
                getView().hideCancelButton();
                getView().setSwipeRefreshEnabled(true);
                getView().hideDonateButton();
            } else {
                getView().hideFilterButton();
                getView().hideSettingsButton();
                getView().showCancelButton();
                getView().showPlayButton();

                // Without permission, the donate button is only disabled and neither shown nor
                // hidden here. With permission, it is shown only when the device supports
                // donating, no selected clip is already donated, and at least one selected clip is
                // not donated.
                if (!hasDonateSavedClipsPermission()) {
                    getView().disableDonateButton();
                } else {
                    if (VersionUtils.deviceSupportsDonateClips() && mSelectedUnselectedClipSet.isEmptyDonatedSet() && !mSelectedUnselectedClipSet.isEmptyNotDonatedSet()) {
                        getView().showDonateButton();
                    } else {
                        getView().hideDonateButton();
                    }
                }

                if (!hasNameAndProtectVideoClipsPermission()) {
                    getView().disableProtectButton();
                    getView().disableUnprotectButton();
                }
                // The two cases reduce to this: protect is shown whenever any selected clip is
                // unprotected. For example, one protected and one unprotected clip selected shows
                // Protect, while only protected clips shows Unprotect. If both sets are empty,
                // neither button is touched.
                if (((mSelectedUnselectedClipSet.isEmptyProtectedSet() && !mSelectedUnselectedClipSet.isEmptyUnprotectedSet())
                        || (!mSelectedUnselectedClipSet.isEmptyProtectedSet() && !mSelectedUnselectedClipSet.isEmptyUnprotectedSet()))) {
                    getView().hideUnprotectButton();
                    getView().showProtectButton();
                } else {
                    if (!mSelectedUnselectedClipSet.isEmptyProtectedSet() && mSelectedUnselectedClipSet.isEmptyUnprotectedSet()) {
                        getView().showUnprotectButton();
                        getView().hideProtectButton();
                    }
                }
                getView().setSwipeRefreshEnabled(false);
                getView().showDeleteButton();
                if (!hasDeleteSavedVideoClipsPermission()) {
                    getView().disableDeleteButton();
                }
            }
        }
    }

    @Override
    public boolean isSelected(long eventId) {
        return mSelectedUnselectedClipSet.containsClip(eventId);
    }

    @Override
    public <T extends BaseResponse> void onUpdate(T result, Bundle extraData) {
        if (result instanceof GetSavedClipsHistoryResponse) {
            int filterEnum = 0;
            if (extraData != null) {
                filterEnum = extraData.getInt("video_filter_enum", 0);
            }
            if (mVideoClipFilterType == filterEnum) {
                handleSavedClipsHistoryResponse((GetSavedClipsHistoryResponse) result);
            }
        } else if (result instanceof ProtectSavedClipsResponse) {
            handleProtectSavedClipsResponse(extraData);
        } else if (result instanceof DeleteSavedClipsResponse) {
            handleDeleteSavedClipsResponse();
        } else if (result instanceof DonateSavedClipsResponse) {
            handleDonateSavedClipsResponse(extraData);
        } else if (result instanceof GetSavedClipsHistoryFiltersResponse) {
            handleGetSavedClipsHistoryFiltersResponse((GetSavedClipsHistoryFiltersResponse) result, extraData);
        }
    }

    private void handleSavedClipsHistoryResponse(GetSavedClipsHistoryResponse result) {
        // Without a view the response is dropped, so the cache is not updated.
        if (getView() != null) {
            List<SavedClipsHistoryItem> clipHistoryItems = result.getSavedClipsHistoryItems();
            mLatestViewClipItems = buildSavedClipsViewItems(clipHistoryItems);
            updateView(mLatestViewClipItems);
            getView().dismissProgressIndicator();
        }
    }

    private void handleGetSavedClipsHistoryFiltersResponse(GetSavedClipsHistoryFiltersResponse response, Bundle extra) {
        // The flag is set before the view check, so later refreshes fetch history even if this
        // response arrives with no view. Defaults are copied in only when the filter has no
        // options, which keeps options the user chose. History is then requested using the
        // response's extras bundle.
        this.mFilterResponseReceived = true;
        if (getView() != null && mClipFilter != null) {
            getView().showFilterButtonWithCheck(mFilterResponseReceived);
            ArrayList<Integer> filterOptions = mClipFilter.getFilterOptions();
            if (filterOptions == null) {
                mClipFilter.setFilterOptions(response.getDefaultFilterOptions());
            }

            getSavedClips(true, extra);
        }
    }

    /**
     * updateSavedClips also refreshes the filtered banner, and then the empty state or the list
     * container is shown.
     */
    private void updateView(List<SavedClipsItem> items) {
        if (isViewAttached()) {
            updateSavedClips(items);
            if (items.isEmpty()) {
                getView().showNoClipsFound();
            } else {
                getView().showClipItemsContainer();
            }
        }
    }

    // Inserts a date label item before the first clip of each day
    private List<SavedClipsItem> buildSavedClipsViewItems(List<SavedClipsHistoryItem> savedClipHistoryItems) {
        // Works in list positions. All clips are copied first, then the first clip's label goes in
        // at index 0, so the first clip moves to index 1 and the scan starts at 2. After inserting
        // a label at i, the extra i++ steps past the clip that just moved to i+1. For example,
        // A(Mon), B(Mon), C(Tue) becomes [Mon, A, B, C]; at i=3, C changes the day, giving [Mon,
        // A, B, Tue, C]. Input order is used as is and is not sorted here.
        List<SavedClipsItem> viewItems = new ArrayList<>();

        if (!savedClipHistoryItems.isEmpty()) {
            for (SavedClipsHistoryItem clipHistoryItem : savedClipHistoryItems) {
                viewItems.add(clipHistoryItem);
            }
            Calendar nextLabelCheck = Calendar.getInstance();
            nextLabelCheck.setTime(savedClipHistoryItems.get(0).getClipDateParsed());
            viewItems.add(0, new SavedClipsItem(savedClipHistoryItems.get(0).getClipDate()));
            for (int i = 2; i < viewItems.size(); i++) {
                SavedClipsItem historyItem = viewItems.get(i);
                if (AlarmDateUtils.dayHasChanged(nextLabelCheck, historyItem.getClipDateParsed())) {
                    nextLabelCheck.setTime(historyItem.getClipDateParsed());
                    viewItems.add(i, new SavedClipsItem(historyItem.getClipDate()));
                    i++;
                }
            }
        }
        return viewItems;
    }

    /**
     * Marks the donated IDs as both donated and protected on the cached rows, then redraws them
     * without fetching again.
     */
    private void handleDonateSavedClipsResponse(Bundle extraData) {
        if (getView() != null && extraData != null) {
            long[] donatedClipsArr = extraData.getLongArray("DONATE_CLIP_IDS");
            ArrayList<Long> donatedClipsList = new ArrayList<>();
            if (donatedClipsArr != null) {
                for (long clipId : donatedClipsArr) {
                    donatedClipsList.add(clipId);
                }
            }
            getView().showClipsWereDonated();
            for (SavedClipsItem itemView : mLatestViewClipItems) {
                if (itemView.getType() == 2) {
                    SavedClipsHistoryItem item = (SavedClipsHistoryItem) itemView;
                    if (donatedClipsList.contains(item.getEventId())) {
                        item.setIsDonated(true);
                        item.setIsProtected(true);
                    }
                }
            }
            updateSavedClips(mLatestViewClipItems);
            getView().showClipItemsContainer();
        }
    }

    /**
     * The view's adapter receives the list itself, and the filtered banner is recomputed each
     * time.
     */
    private void updateSavedClips(List<SavedClipsItem> viewItems) {
        ((SavedClipsVideoView) getView()).setSavedClipsAdapter(viewItems);
        updateFilteredResultsView();
    }

    public void updateFilteredResultsView() {
        mIsFiltered = isFiltered();
        if (mIsFiltered) {
            getView().showFilteredResults(false);
        } else {
            getView().hideFilteredResults(false);
        }
    }

    /**
     * The EXTRA_PROTECT value read back from the bundle chooses both the message and the new flag
     * value written to the matching cached rows.
     */
    private void handleProtectSavedClipsResponse(Bundle extraData) {
        if (getView() != null && extraData != null) {
            long[] protectedClipsArr = extraData.getLongArray("EXTRA_CLIP_IDS");
            boolean shouldProtect = extraData.getBoolean("EXTRA_PROTECT");

            ArrayList<Long> protectedClipsList = new ArrayList<>();
            if (protectedClipsArr != null) {
                for (long clipId : protectedClipsArr) {
                    protectedClipsList.add(clipId);
                }
            }
            if (shouldProtect) {
                getView().showClipsWereProtected();
            } else {
                getView().showClipsWereUnprotected();
            }
            for (SavedClipsItem itemView : mLatestViewClipItems) {
                if (itemView.getType() == 2) {
                    SavedClipsHistoryItem item = (SavedClipsHistoryItem) itemView;
                    if (protectedClipsList.contains(item.getEventId())) {
                        item.setIsProtected(shouldProtect);
                    }
                }
            }
            updateSavedClips(mLatestViewClipItems);
        }
    }

    /**
     * No local edit is made; the view is asked to reload clip history.
     */
    private void handleDeleteSavedClipsResponse() {
        if (getView() != null) {
            getView().refreshClipHistory();
        }
    }

    @Override
    public <T extends BaseTokenRequest> void onNoConnection(T request) {
        if (getView() != null) {
            if ((request instanceof SavedClipsHistoryRequest || request instanceof GetSavedClipsHistoryFiltersRequest) && request.hasRetried()) {
                updateSavedClips(new ArrayList<>());
                getView().dismissProgressIndicator();
            }
            super.onNoConnection(request);
        }
    }

    @Override
    public boolean isFiltered() {
        boolean isFiltered = true;
        if (mClipFilter == null) {
            isFiltered = false;
        } else if (mClipFilter.isIncludeOnlyProtectedClips()) {
            isFiltered = true;
        } else if (getView().getTimeFrameType() == 5 && (mClipFilter.getStartDate() != null ||
                mClipFilter.getEndDate() != null)) {
            isFiltered = true;
        } else if (!StringUtils.isNullOrEmpty(mClipFilter.getCameraMacAddress()) ||
                !StringUtils.isNullOrEmpty(mClipFilter.getClipDescriptionFilter())) {
            isFiltered = true;
        } else {
            // The options can be judged only against a cached filter response. Without one, the
            // result is not filtered.
            GetSavedClipsHistoryFiltersResponse response = mAlarmApplication.getCachedResponse(GetSavedClipsHistoryFiltersResponse.class);
            if (response == null) {
                isFiltered = false;
            } else {
                List<SavedClipFilterOptionGroup> optionGroups = response.getSavedClipFilterOptionGroups();
                ArrayList<Integer> filterOptions = mClipFilter.getFilterOptions();
                // With no options chosen, the result counts as filtered if any offered option is
                // not a default.
                if (filterOptions == null) {
                    isFiltered = false;
                    for (SavedClipFilterOptionGroup group : optionGroups) {
                        boolean exitLoop = false;
                        for (SavedClipFilterOption option : group.getSavedClipFilterOptions()) {
                            if (!option.isDefaultFilter()) {
                                isFiltered = true;
                                exitLoop = true;
                                break;
                            }
                        }
                        if (exitLoop) {
                            break;
                        }
                    }
                } else {
                    if (filterOptions.isEmpty()) {
                        // For example, groups holding 3 and 2 options give 5 in total. Four chosen
                        // options mean filtered, five mean not filtered, and an empty list also
                        // means not filtered.
                        isFiltered = false;
                    } else {
                        int numFilterOptions = 0;
                        for (SavedClipFilterOptionGroup group : optionGroups) {
                            numFilterOptions += group.getSavedClipFilterOptions().size();
                        }
                        isFiltered = filterOptions.size() != numFilterOptions;
                    }
                }
            }
        }
        return isFiltered;
    }

    /**
     * Replaces any previous filter. The time frame comes from the view, and without a bundle the
     * filter gets empty strings, null dates and no protected-only restriction.
     */
    private void createClipFilter(Bundle mediator) {
        int timeFrame = getView().getTimeFrameType();
        boolean includeOnlyProtectedClips = false;
        String clipDescription = "";
        String cameraMacAddress = "";
        Date startDate = null;
        Date endDate = null;

        ArrayList<Integer> filterOptions = getFilterOptionsFromFragmentResults(mediator);
        if (mediator != null) {
            includeOnlyProtectedClips = mediator.getBoolean("saved_clips_only_show_protected_clips");
            clipDescription = mediator.getString("RESULT_SAVED_CLIP_DESCRIPTION", "");
            cameraMacAddress = mediator.getString("RESULT_SAVED_CLIP_MAC_ADDRESS", "");
            startDate = (Date) mediator.getSerializable("RESULT_SAVED_CLIP_START_DATE");
            endDate = (Date) mediator.getSerializable("RESULT_SAVED_CLIP_END_DATE");
        }

        mClipFilter = new ClipFilterNew(timeFrame, includeOnlyProtectedClips, cameraMacAddress,
                clipDescription, filterOptions, startDate, endDate, mVideoClipFilterType);
    }

    /**
     * Options from the bundle win, then the cached defaults. The result is null if neither exists,
     * and the filter response handler fills defaults in later.
     */
    private ArrayList<Integer> getFilterOptionsFromFragmentResults(Bundle mediator) {
        ArrayList<Integer> filterOptions = null;
        GetSavedClipsHistoryFiltersResponse cachedFiltersResponse = mAlarmApplication.getCachedResponse(GetSavedClipsHistoryFiltersResponse.class);
        if (mediator != null) {
            filterOptions = mediator.getIntegerArrayList("RESULT_SAVED_CLIP_OPTIONS");
        }
        if (filterOptions == null && cachedFiltersResponse != null) {
            filterOptions = cachedFiltersResponse.getDefaultFilterOptions();
        }
        return filterOptions;
    }
}
