/*
 * Describes one selectable saved-clip filter option by its id, description and default flag, all
 * filled in through setters.
 */
package com.lorvirio.alarmmobile.android.webservice.response;

public class SavedClipFilterOption
{
    private int mFilterOptionId;
    private String mFilterDescription;
    private boolean mFilterIsDefault;
    
    public SavedClipFilterOption() {}
    
    public int getFilterOptionId()
    {
        return mFilterOptionId;
    }
    
    public void setFilterOptionId(int mFilterOptionId)
    {
        this.mFilterOptionId = mFilterOptionId;
    }
    
    public String getFilterDescription()
    {
        return mFilterDescription;
    }
    
    public void setFilterDescription(String mFilterDescription)
    {
        this.mFilterDescription = mFilterDescription;
    }
    
    /**
     * GetSavedClipsHistoryFiltersResponse collects the ids of options that return true here as its
     * default filters. The flag stays false until setIsDefaultFilter runs.
     */
    public boolean isDefaultFilter()
    {
        return mFilterIsDefault;
    }
    
    public void setIsDefaultFilter(boolean filterIsDefault)
    {
        this.mFilterIsDefault = filterIsDefault;
    }
}
