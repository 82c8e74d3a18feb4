package com.lorvirio.alarmmobile.android.fragment;

/**
 * A row of the app settings list: a title, an optional subtitle (0 for none) and what a tap does.
 */
public abstract class SettingItem
{
    /**
     * Both are string resource ids.
     */
    private int mTitle;
    private int mSubtitle;

    public SettingItem(int title, int subtitle)
    {
        mTitle = title;
        mSubtitle = subtitle;
    }

    public int getTitle()
    {
        return mTitle;
    }

    public int getSubtitle()
    {
        return mSubtitle;
    }

    /**
     * Lets a row change its subtitle without a new item.
     */
    public void setSubtitle(int subtitle)
    {
        mSubtitle = subtitle;
    }

    /**
     * Runs on a tap. The passcode settings rows rebuild the whole list after every change they
     * make.
     */
    public abstract void performClick();
}
