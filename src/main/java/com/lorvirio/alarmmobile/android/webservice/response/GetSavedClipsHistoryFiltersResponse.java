/*
 * Holds the filter option groups returned for saved-clip history and derives from them the ids of
 * the options flagged as default.
 */
package com.lorvirio.alarmmobile.android.webservice.response;

import java.util.ArrayList;
import java.util.List;

public class GetSavedClipsHistoryFiltersResponse extends BaseResponse
{
    /**
     * Starts as an empty list, so getDefaultFilterOptions returns an empty result before any
     * setter runs.
     */
    private List<SavedClipFilterOptionGroup> mSavedClipFilterOptionGroups = new ArrayList<>();
    
    public GetSavedClipsHistoryFiltersResponse() {
        super();
    }
    
    public List<SavedClipFilterOptionGroup> getSavedClipFilterOptionGroups()
    {
        return mSavedClipFilterOptionGroups;
    }
    
    public void setSavedClipFilterOptionGroups(List<SavedClipFilterOptionGroup> filterOptionGroups)
    {
        mSavedClipFilterOptionGroups = filterOptionGroups;
    }
    
    /**
     * Walks the groups and then their options in list order, collecting the ids of default
     * options. Two groups, each with one default option of id 5 and 8, give [5, 8].
     */
    public ArrayList<Integer> getDefaultFilterOptions()
    {
        ArrayList<Integer> defaultFilterOptions = new ArrayList<>();
        for (SavedClipFilterOptionGroup filterOptionGroup : getSavedClipFilterOptionGroups())
        {
            for (SavedClipFilterOption filterOption : filterOptionGroup.getSavedClipFilterOptions())
            {
                if (filterOption.isDefaultFilter())
                {
                    defaultFilterOptions.add(filterOption.getFilterOptionId());
                }
            }
        }
        return defaultFilterOptions;
    }
}
