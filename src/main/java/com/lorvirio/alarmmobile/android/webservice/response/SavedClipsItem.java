package com.lorvirio.alarmmobile.android.webservice.response;

import com.lorvirio.alarmmobile.android.util.StringUtils;

import java.util.Date;

/**
 * One row of the saved clips list. On its own it is the date label put before each day's clips
 * (type 1); SavedClipsHistoryItem is the clip itself (type 2). The date is the server's UTC text.
 */
public class SavedClipsItem
{
    /**
     * Kept as the server's UTC text; getClipDateParsed parses it anew on each call.
     */
    private String mClipDate;

    public SavedClipsItem()
    {
    }

    public SavedClipsItem(String clipDate)
    {
        mClipDate = clipDate;
    }

    /**
     * Type 1 marks a date label row; SavedClipsHistoryItem rows are type 2.
     */
    public int getType()
    {
        return 1;
    }

    public String getClipDate()
    {
        return mClipDate;
    }

    public void setClipDate(String clipDate)
    {
        mClipDate = clipDate;
    }

    /**
     * Null when the date is missing or unparsable.
     */
    public Date getClipDateParsed()
    {
        return StringUtils.parseGmtXmlDate(mClipDate);
    }
}
