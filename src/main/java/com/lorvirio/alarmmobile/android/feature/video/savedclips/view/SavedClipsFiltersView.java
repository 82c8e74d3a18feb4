package com.lorvirio.alarmmobile.android.feature.video.savedclips.view;

import android.os.Bundle;

import com.lorvirio.alarmmobile.android.feature.video.savedclips.presenter.SavedClipsFiltersPresenter;
import com.lorvirio.alarmmobile.android.presenter.AlarmView;
import com.lorvirio.alarmmobile.android.webservice.response.SavedClipFilterOptionGroup;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * View of the saved clips filter page.
 */
public interface SavedClipsFiltersView extends AlarmView<SavedClipsFiltersPresenter> {

    /**
     * Hands the chosen filters back to the clips list and closes the page.
     */
    void finishWithResult(String selectedMacAddress, ArrayList<Integer> filterOptions, Date startDate, Date endDate,
                          String description, boolean protectedClipsOnly);

    void openStartDateDialog(Date startDate);

    void openEndDateDialog(Date endDate);

    void setDefaultFilters(List<SavedClipFilterOptionGroup> filterOptionGroups);

    void checkRecommendedDefaults();

    void unCheckRecommendedDefaults();

    /**
     * Closes the page handing back the filters it was opened with.
     *
     * @return whether the back press was handled
     */
    boolean sendOldFilters(ArrayList<Integer> oldFilterOptions);

    void updateFilterOptionsFromSavedState(Bundle savedInstanceState, List<SavedClipFilterOptionGroup> filterOptionGroups);
}
