/*
 * Groups saved-clip filter options under an id and a description, with a checkbox flag, all set
 * through setters.
 */
package com.lorvirio.alarmmobile.android.webservice.response;

import java.util.List;

public class SavedClipFilterOptionGroup
{
    private int mGroupId;
    private String mGroupDescription;
    private boolean mIsCheckbox;
    /**
     * Null until setSavedClipFilterOptions runs.
     * GetSavedClipsHistoryFiltersResponse.getDefaultFilterOptions iterates it, so every group
     * handed to that response needs it set; an empty list is enough.
     */
    private List<SavedClipFilterOption> mSavedClipFilterOptions;
    
    public SavedClipFilterOptionGroup() {}
    
    public int getGroupId()
    {
        return mGroupId;
    }
    
    public void setGroupId(int mGroupId)
    {
        this.mGroupId = mGroupId;
    }
    
    public String getGroupDescription()
    {
        return mGroupDescription;
    }
    
    public void setGroupDescription(String mGroupDescription)
    {
        this.mGroupDescription = mGroupDescription;
    }
    
    public boolean isCheckbox()
    {
        return mIsCheckbox;
    }
    
    public void setIsCheckbox(boolean isCheckbox)
    {
        this.mIsCheckbox = isCheckbox;
    }
    
    public List<SavedClipFilterOption> getSavedClipFilterOptions()
    {
        return mSavedClipFilterOptions;
    }
    
    /**
     * Keeps the given list reference, so later changes to that list show up here.
     */
    public void setSavedClipFilterOptions(List<SavedClipFilterOption> filterOptions)
    {
        mSavedClipFilterOptions = filterOptions;
    }
}
