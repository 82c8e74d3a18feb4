/*
 * Bundles the criteria for a clip search. The date range and result cap come from
 * EventHistorySearchParameters, resolved from a timeframe code and the current dates. The
 * description, camera MAC address, protected-only flag, clip type and filter options are stored as
 * passed. Deleted clips are always excluded, and only the filter options can change after
 * construction.
 */
package com.lorvirio.alarmmobile.android.businessobject;

import com.lorvirio.alarmmobile.android.util.EventHistorySearchParameters;

import java.util.ArrayList;
import java.util.Date;

public class ClipFilterNew {
    private Date mStartDate;
    private Date mEndDate;
    /**
     * Maximum number of clips, taken from the search parameters' event count.
     */
    private int mMaxNumberOfClips;
    private String mClipDescriptionFilter;
    private String mCameraMacAddress;
    private boolean mIncludeDeleteClips;
    private boolean mIncludeOnlyProtectedClips;
    private int mClipTypeFilter;
    private ArrayList<Integer> mFilterOptions;

    public ClipFilterNew(int clipTimeframeFilter, boolean includeOnlyProtectedClips, String selectedMacAddress, String clipDescriptionFilter, ArrayList<Integer> filterOptions,
                         Date currentStartDate, Date currentEndDate, int clipTypeFilter) {
        // Resolves the timeframe code and the current start and end dates into concrete bounds and
        // a maximum count; the false flag is passed through unchanged.
        EventHistorySearchParameters historyParams = EventHistorySearchParameters.getEventHistorySearchParameters(clipTimeframeFilter, currentStartDate, currentEndDate, false);
        mStartDate = historyParams.getStartDate();
        mEndDate = historyParams.getEndDate();
        mMaxNumberOfClips = historyParams.getNumEvents();

        mClipDescriptionFilter = clipDescriptionFilter;
        mCameraMacAddress = selectedMacAddress;
        // Always false; no constructor argument or setter changes it.
        mIncludeDeleteClips = false;
        mIncludeOnlyProtectedClips = includeOnlyProtectedClips;
        mClipTypeFilter = clipTypeFilter;

        // Stores the list by reference, so later changes the caller makes to it show through
        // getFilterOptions.
        mFilterOptions = filterOptions;
    }

    public int getMaxNumberOfClips(){
        return mMaxNumberOfClips;
    }

    public Date getStartDate(){
        return mStartDate;
    }

    public Date getEndDate(){
        return mEndDate;
    }

    public String getClipDescriptionFilter() {
        return mClipDescriptionFilter;
    }

    public String getCameraMacAddress(){
        return mCameraMacAddress;
    }

    public boolean isIncludeDeleteClips(){
        return mIncludeDeleteClips;
    }

    public boolean isIncludeOnlyProtectedClips(){
        return mIncludeOnlyProtectedClips;
    }

    public int getClipTypeFilter(){
        return mClipTypeFilter;
    }

    public ArrayList<Integer> getFilterOptions(){
        return mFilterOptions;
    }

    public void setFilterOptions(ArrayList<Integer> filterOptions) {
        this.mFilterOptions = filterOptions;
    }
}
