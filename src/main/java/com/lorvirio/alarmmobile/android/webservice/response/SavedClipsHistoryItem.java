/*
 * Holds one saved-clip history record as a plain data object: each field is filled through its
 * setter and read back unchanged through its getter, with no validation or derived values. getType
 * returns the fixed value 2 for every instance, whatever the fields hold.
 */
package com.lorvirio.alarmmobile.android.webservice.response;

public class SavedClipsHistoryItem extends SavedClipsItem
{
    /**
     * Stored as a long, so event IDs beyond the int range are kept whole.
     */
    private long mEventId;
    private String mCameraName;
    private String mClipDescription;
    /**
     * Size as given to setFileSizeKb; nothing here converts or range-checks it.
     */
    private int mFileSizeKb;
    private boolean mIsProtected;
    private boolean mIsDonated;
    private boolean mIsDeleted;
    private String mThumbnailUrl;
    private String mClipUrl;
    /**
     * Kept exactly as passed to setStartClipAtSeconds; negative or zero values are accepted as
     * they are.
     */
    private int mStartClipAtSeconds;

    /**
     * Constant override: the result never depends on the record's contents.
     */
    @Override
    public int getType()
    {
        return 2;
    }

    public long getEventId()
    {
        return mEventId;
    }

    public String getCameraName()
    {
        return mCameraName;
    }

    public String getClipDescription()
    {
        return mClipDescription;
    }

    public boolean isProtected()
    {
        return mIsProtected;
    }

    public void setEventId(long eventId)
    {
        mEventId = eventId;
    }

    public void setCameraName(String cameraName)
    {
        mCameraName = cameraName;
    }

    public void setClipDescription(String clipDescription)
    {
        mClipDescription = clipDescription;
    }

    public void setFileSizeKb(int fileSizeKb)
    {
        mFileSizeKb = fileSizeKb;
    }

    public void setIsDeleted(boolean isDeleted)
    {
        mIsDeleted = isDeleted;
    }

    public void setIsProtected(boolean isProtected)
    {
        mIsProtected = isProtected;
    }

    public boolean isDonated()
    {
        return mIsDonated;
    }

    public void setIsDonated(boolean isDonated)
    {
        mIsDonated = isDonated;
    }

    public String getThumbnailUrl()
    {
        return mThumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl)
    {
        mThumbnailUrl = thumbnailUrl;
    }

    public void setClipUrl(String clipUrl)
    {
        mClipUrl = clipUrl;
    }

    public int getStartClipAtSeconds()
    {
        return mStartClipAtSeconds;
    }

    public void setStartClipAtSeconds(int startClipAtSeconds)
    {
        mStartClipAtSeconds = startClipAtSeconds;
    }

}
