/*
 * Lists the calls a saved clips presenter can make on its screen. These cover progress and
 * refresh, filling the clip list, showing, hiding or disabling each action button, and opening
 * settings, filters, playback and the release agreement. They also cover reporting protect,
 * unprotect and donate outcomes. The interface holds no state; the implementing screen decides how
 * each call is shown.
 */
package com.lorvirio.alarmmobile.android.feature.video.savedclips.fragment;

import com.lorvirio.alarmmobile.android.businessobject.ClipFilterNew;
import com.lorvirio.alarmmobile.android.feature.video.savedclips.presenter.SavedClipsVideoPresenter;
import com.lorvirio.alarmmobile.android.presenter.AlarmView;
import com.lorvirio.alarmmobile.android.webservice.response.SavedClipsItem;

import java.util.List;

public interface SavedClipsVideoView extends AlarmView<SavedClipsVideoPresenter> {
    void showProgressBar();

    void dismissProgressIndicator();

    void setSavedClipsAdapter(List<SavedClipsItem> savedClips);

    void setSwipeRefreshEnabled(boolean enabled);

    int getTimeFrameType();

    void showNoClipsFound();

    void showSettingsButton();

    void showFilterButtonWithCheck(boolean checkFilter);

    void showFilteredResults(boolean isFiltered);

    void hideFilteredResults(boolean isFiltered);

    void hideSettingsButton();

    void startSavedVideoSettingsView();

    /**
     * Opens playback for a single clip; the overload below takes several event ids at once.
     */
    void startSavedClipPlaybackView(long eventId);

    void startSavedClipPlaybackView(long[] eventIds);

    void showPlayButton();

    void showProtectButton();

    void hideProtectButton();

    void showUnprotectButton();

    void hideUnprotectButton();

    void showDonateButton();

    void hideDonateButton();

    void showDeleteButton();

    void hideDeleteButton();

    void hidePlayButton();

    void showCancelButton();

    void hideCancelButton();

    void disableDeleteButton();

    void disableProtectButton();

    void disableUnprotectButton();

    void disableDonateButton();

    void disableSettingsButton();

    void refreshClipHistory();

    void showFilterPage(ClipFilterNew currentFilters);

    void showClipsWereProtected();

    void showClipsWereUnprotected();

    void showClipItemsContainer();

    /**
     * Receives the number of clips to delete and a flag for whether any protected clips are among
     * them.
     */
    void showDeleteDialog(int size, boolean protectedClipsExist);

    void showClipsWereDonated();

    void startReleaseAndWaiverAgreement();

    void invalidateOptionsMenu();

    void hideFilterButton();
}
