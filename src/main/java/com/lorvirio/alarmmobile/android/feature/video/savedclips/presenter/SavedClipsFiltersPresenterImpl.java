/*
 * Holds the working state of the saved clips filter screen and turns each edit on the screen into
 * that state. Most change handlers update one field and then call
 * changeRecommendedCheckboxIfNecessary. That method compares the whole state with the cached
 * filter defaults and checks or unchecks the recommended box on the view. Apply hands the current
 * state to the view as a result, while back hands over the option ids the screen started with.
 * Camera lists and default option groups come from responses already cached on the application.
 */
package com.lorvirio.alarmmobile.android.feature.video.savedclips.presenter;

import android.os.Bundle;

import com.lorvirio.alarmmobile.android.feature.video.savedclips.view.SavedClipsFiltersView;
import com.lorvirio.alarmmobile.android.presenter.AlarmNoClient;
import com.lorvirio.alarmmobile.android.presenter.AlarmNoClientImpl;
import com.lorvirio.alarmmobile.android.presenter.AlarmPresenterImpl;
import com.lorvirio.alarmmobile.android.util.StringUtils;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;
import com.lorvirio.alarmmobile.android.webservice.response.CameraListItem;
import com.lorvirio.alarmmobile.android.webservice.response.GetCameraListResponse;
import com.lorvirio.alarmmobile.android.webservice.response.GetDoorbellCameraListResponse;
import com.lorvirio.alarmmobile.android.webservice.response.GetSavedClipsHistoryFiltersResponse;
import com.lorvirio.alarmmobile.android.webservice.response.SavedClipFilterOption;
import com.lorvirio.alarmmobile.android.webservice.response.SavedClipFilterOptionGroup;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Presenter for saved clips filter page.
 * Gets and updates filter options.
 */
public class SavedClipsFiltersPresenterImpl extends AlarmPresenterImpl<SavedClipsFiltersView, AlarmNoClient> implements SavedClipsFiltersPresenter {

    private String mSelectedMacAddress;
    private Date mStartDate;
    private Date mEndDate;
    /**
     * Holds the option ids as edited on the screen. mOldFilters keeps the ids given at
     * construction and is not changed afterwards, so back can restore them.
     */
    private Set<Integer> mFilters;
    private Set<Integer> mOldFilters;
    /**
     * Chooses which camera lists getCameras merges: 1 for doorbell cameras only, 2 for other
     * cameras only, and any other value for both.
     */
    private int mClipTypeFilter;
    /**
     * Starts at 0, the only time frame value that areDefaultFilters treats as default.
     */
    private int mSelectedTimeFrame;
    private String mDescription;
    private boolean mProtectedClipsOnly;

    public SavedClipsFiltersPresenterImpl(AlarmApplication application, ArrayList<Integer> filterOptions, int clipTypeFilter) {
        super(application);
        // A null list leaves both sets null. onCheckChanged then creates mFilters on first use,
        // and mOldFilters reads back as an empty list.
        if (filterOptions != null) {
            mFilters = new HashSet<>(filterOptions);
            mOldFilters = new HashSet<>(filterOptions);
        }
        mClipTypeFilter = clipTypeFilter;
    }

    @Override
    protected AlarmNoClient createClient() {
        return new AlarmNoClientImpl(mAlarmApplication, mAlarmApplication.getRequestProcessor(), this);
    }

    @Override
    public void onApplyClicked() {
        SavedClipsFiltersView savedClipsFiltersView = getView();
        if (savedClipsFiltersView != null) {
            // Sends a copy of the current ids, or an empty list when none were ever set; the order
            // of the ids follows HashSet iteration, not the order of selection.
            savedClipsFiltersView.finishWithResult(mSelectedMacAddress, (mFilters != null) ? new ArrayList<Integer>(mFilters) : new ArrayList<Integer>(), mStartDate, mEndDate, mDescription, mProtectedClipsOnly);
        }
    }

    @Override
    public void onStartDateClicked() {
        SavedClipsFiltersView savedClipsFiltersView = getView();
        if (savedClipsFiltersView != null) {
            savedClipsFiltersView.openStartDateDialog(mStartDate);
        }
    }

    @Override
    public void onEndDateClicked() {
        SavedClipsFiltersView savedClipsFiltersView = getView();
        if (savedClipsFiltersView != null) {
            savedClipsFiltersView.openEndDateDialog(mEndDate);
        }
    }

    @Override
    public List<CameraListItem> getCameras() {
        // Either cached response may be absent; the add helpers skip a null response, so the
        // result can be empty.
        GetDoorbellCameraListResponse doorbellCameraResponse = mAlarmApplication.getCachedResponse(GetDoorbellCameraListResponse.class);
        GetCameraListResponse cameraListResponse = mAlarmApplication.getCachedResponse(GetCameraListResponse.class);

        List<CameraListItem> devices = new ArrayList<>();
        switch (mClipTypeFilter) {
            case 1:
                addDoorbellCameras(devices, doorbellCameraResponse);
                break;
            case 2:
                addCameras(devices, cameraListResponse);
                break;
            default:
                // Both lists are merged with regular cameras first; for example, two cameras and
                // one doorbell camera give three items in that order.
                addCameras(devices, cameraListResponse);
                addDoorbellCameras(devices, doorbellCameraResponse);
                break;
        }
        return devices;
    }

    private void addDoorbellCameras(List<CameraListItem> devices, GetDoorbellCameraListResponse doorbellCameraResponse) {
        if (doorbellCameraResponse != null) {
            devices.addAll(doorbellCameraResponse.getDoorbellCameraList());
        }
    }

    private void addCameras(List<CameraListItem> devices, GetCameraListResponse cameraListResponse) {
        if (cameraListResponse != null) {
            devices.addAll(cameraListResponse.getCameraList());
        }
    }

    private List<SavedClipFilterOptionGroup> getFilterOptionGroups() {
        GetSavedClipsHistoryFiltersResponse response = mAlarmApplication.getCachedResponse(GetSavedClipsHistoryFiltersResponse.class);
        // Falls back to an empty list when no filters response is cached.
        return response != null ? response.getSavedClipFilterOptionGroups() : new ArrayList<SavedClipFilterOptionGroup>();
    }

    private ArrayList<Integer> getOldFilterOptions() {
        return mOldFilters != null ? new ArrayList<>(mOldFilters) : new ArrayList<Integer>();
    }

    @Override
    public void onCheckChanged(boolean isChecked, int filterOptionId) {
        if (mFilters == null) {
            mFilters = new HashSet<>();
        }
        if (isChecked) {
            mFilters.add(filterOptionId);
        } else {
            mFilters.remove(filterOptionId);
        }
        changeRecommendedCheckboxIfNecessary();
    }

    @Override
    public void onCameraRadioCheckedChange(boolean isChecked, String selectedMacAddress) {
        // Only the newly checked radio stores its address; an uncheck event leaves the stored
        // address as it was.
        if (isChecked) {
            mSelectedMacAddress = selectedMacAddress;
        }
        changeRecommendedCheckboxIfNecessary();
    }

    @Override
    public void setStartDate(Date startDate) {
        mStartDate = startDate;
    }

    @Override
    public void setEndDate(Date endDate) {
        mEndDate = endDate;
    }

    @Override
    public void onRecommendedCheckClicked() {
        setFiltersToDefault();
    }

    /**
     * Clears both dates and the camera, then lets the view reset the option controls from the
     * cached groups. The empty address counts as default because areDefaultFilters uses
     * isNullOrEmpty. This method itself does not touch mFilters, the description, the protect flag
     * or the time frame.
     */
    private void setFiltersToDefault() {
        mStartDate = null;
        mEndDate = null;
        mSelectedMacAddress = "";
        getView().setDefaultFilters(getFilterOptionGroups());
    }

    @Override
    public void onTimeFrameCheckChanged(int timeFrame, boolean isChecked) {
        if (isChecked) {
            mSelectedTimeFrame = timeFrame;
        }
        changeRecommendedCheckboxIfNecessary();
    }

    public void changeRecommendedCheckboxIfNecessary() {
        // Skipped while a request is being processed, so the recommended box is left as it is
        // during that time.
        if (!isProcessingRequest()) {
            //check if options are different from defaults, uncheck recommended if necessary
            boolean areDefault = areDefaultFilters(mSelectedMacAddress, mSelectedTimeFrame, mFilters, mDescription, mProtectedClipsOnly, mAlarmApplication.getCachedResponse(GetSavedClipsHistoryFiltersResponse.class));
            if (areDefault) {
                getView().checkRecommendedDefaults();
            } else {
                getView().unCheckRecommendedDefaults();
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        //go back with the filters as they were before editing
        return getView().sendOldFilters(getOldFilterOptions());
    }

    @Override
    public void afterTextChanged(String editableText) {
        mDescription = editableText;
        changeRecommendedCheckboxIfNecessary();
    }

    @Override
    public void onProtectCheckedChanged(boolean isChecked) {
        mProtectedClipsOnly = isChecked;
        changeRecommendedCheckboxIfNecessary();
    }

    @Override
    public void onSaveInstanceState (Bundle bundle) {
        // Stores a copy of the ids, and either date may be null; the time frame and the selected
        // camera are not saved here.
        bundle.putIntegerArrayList("RESULT_SAVED_CLIP_OPTIONS", mFilters != null ? new ArrayList<>(mFilters) : new ArrayList<Integer>());
        bundle.putSerializable("RESULT_SAVED_CLIP_START_DATE", mStartDate);
        bundle.putSerializable("RESULT_SAVED_CLIP_END_DATE", mEndDate);
        bundle.putString("RESULT_SAVED_CLIP_DESCRIPTION", mDescription);
        bundle.putBoolean("saved_clips_only_show_protected_clips", mProtectedClipsOnly);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        // Restoring goes through the view, which receives the saved bundle together with the
        // cached option groups.
        getView().updateFilterOptionsFromSavedState(savedInstanceState, getFilterOptionGroups());
    }

    private boolean areDefaultFilters(String selectedMacAddress, int timeFrameType, final Set<Integer> filterOptions, String description, boolean includeOnlyProtected, GetSavedClipsHistoryFiltersResponse defaultOptions) {
        //any selection besides the filter options that differs from its default, mark false
        if (includeOnlyProtected || timeFrameType != 0 || !StringUtils.isNullOrEmpty(selectedMacAddress) || !StringUtils.isNullOrEmpty(description)) {
            return false;
        } else if (defaultOptions == null || filterOptions == null) {//no filter options to compare against
            // A missing cache or an option set that was never created counts as default once the
            // checks above pass.
            return true;
        }

        //every filter option must be selected exactly when it is a default one
        List<SavedClipFilterOptionGroup> groups = defaultOptions.getSavedClipFilterOptionGroups();
        for (SavedClipFilterOptionGroup group : groups) {
            List<SavedClipFilterOption> savedClipFilterOptions = group.getSavedClipFilterOptions();
            for (SavedClipFilterOption filterOption : savedClipFilterOptions) {

                final int filterOptionId = filterOption.getFilterOptionId();
                final boolean containsFilterOption = filterOptions.contains(filterOptionId);
                final boolean isDefaultFilter = filterOption.isDefaultFilter();
                // Ids in filterOptions that no group lists are never visited, so they don't affect
                // the result.
                if (containsFilterOption != isDefaultFilter) {
                    return false;
                }
            }
        }
        return true;
    }
}
