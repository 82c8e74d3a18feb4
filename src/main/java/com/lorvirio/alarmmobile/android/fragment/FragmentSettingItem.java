package com.lorvirio.alarmmobile.android.fragment;

/**
 * A settings row without subtitle that opens a screen on top of the settings.
 */
public class FragmentSettingItem extends SettingItem
{
    private AlarmFragment mParent;
    /**
     * Started on every click, the same instance each time.
     */
    private AlarmFragment mFragment;

    public FragmentSettingItem(AlarmFragment parent, int title, AlarmFragment fragment)
    {
        // A subtitle of 0 gives the row none.
        super(title, 0);
        mParent = parent;
        mFragment = fragment;
    }

    @Override
    public void performClick()
    {
        mParent.startNewFragment(mFragment, true);
    }
}
