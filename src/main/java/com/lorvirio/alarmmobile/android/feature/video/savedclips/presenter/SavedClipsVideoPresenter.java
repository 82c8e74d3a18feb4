/*
 * Declares what the saved clips screen forwards to its presenter: clip check box changes and taps,
 * options menu creation, each menu action, delete dialog confirmation, cancel, scrolling and
 * start. isSelected and isFiltered let the screen query selection and filter state.
 */
package com.lorvirio.alarmmobile.android.feature.video.savedclips.presenter;

import android.os.Bundle;

import com.lorvirio.alarmmobile.android.feature.video.savedclips.fragment.SavedClipsVideoView;
import com.lorvirio.alarmmobile.android.presenter.AlarmPresenter;
import com.lorvirio.alarmmobile.android.webservice.response.SavedClipsHistoryItem;

/**
 * Presenter for saved clip videos page.
 * Gets saved clip videos, gets and updates filter options.
 */
public interface SavedClipsVideoPresenter extends AlarmPresenter<SavedClipsVideoView, SavedClipsVideoClient> {

    void savedClipCheckBoxChanged(SavedClipsHistoryItem savedClipsHistoryItem, boolean isChecked);

    void onCreateOptionsMenu();

    void playMenuItemClicked();

    void protectMenuItemClicked(int selectedCustomer);

    void unprotectMenuItemClicked(int selectedCustomer);

    void deleteMenuItemClicked();

    void donateMenuItemClicked();

    /**
     * Delete confirmation, like protect and unprotect, receives the customer id from the screen
     * rather than from the menu click.
     */
    void deleteDialogDeleteButtonClicked(int selectedCustomer);

    void settingsMenuItemClicked();

    void filterMenuItemClicked();

    void savedClipItemClicked(long eventId);

    boolean isSelected(long eventId);

    boolean isFiltered();

    void cancelButtonClicked();

    void onRecyclerViewScrolled(int dx, int dy);

    void onStartCalled(Bundle savedInstanceState);
}
