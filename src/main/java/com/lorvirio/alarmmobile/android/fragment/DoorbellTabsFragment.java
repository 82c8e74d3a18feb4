/*
 * Shows the doorbell screen as pager tabs on top of AlarmTabsFragment. The doorbell tab (id 0) is
 * always present, and the saved clips tab (id 1) is added only when the selected customer's
 * permissions pass the saved clips history check. One ordered list of tab ids is built when
 * getPagerAdapter runs, and the nested adapter uses it for fragment creation, page titles and the
 * page count. A doorbell child can register itself so that a settings click on the saved tab is
 * forwarded to it.
 */
package com.lorvirio.alarmmobile.android.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.businessobject.PermissionsManager;
import com.lorvirio.alarmmobile.android.feature.video.savedclips.fragment.SavedClipsVideoFragmentMvp;
import com.lorvirio.alarmmobile.android.permission.DoorbellPermissionsChecker;
import com.lorvirio.alarmmobile.android.permission.PermissionsChecker;
import com.lorvirio.alarmmobile.android.permission.SavedClipsHistoryPermissionsChecker;

import java.util.ArrayList;
import java.util.List;

public class DoorbellTabsFragment extends AlarmTabsFragment
{
    /**
     * -1 means no device id was passed in; the adapter then uses the no-argument DoorbellFragment
     * factory.
     */
    private int mDeviceId = -1;
    /**
     * Set by registerDoorbellChild and cleared by unregisterDoorbellChild; it is null whenever no
     * doorbell child is registered.
     */
    private DoorbellFragment mDoorbellFragment;


    /**
     * The id is stored under "DEVICE_ID", which onCreateView reads back into mDeviceId.
     */
    public static DoorbellTabsFragment newInstance(int deviceID)
    {
        Bundle args = new Bundle();
        args.putInt("DEVICE_ID", deviceID);
        DoorbellTabsFragment fragment = new DoorbellTabsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Has no arguments, so mDeviceId stays at -1.
     */
    public static DoorbellTabsFragment newInstance()
    {
        DoorbellTabsFragment fragment = new DoorbellTabsFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // This is read before the base view setup, so mDeviceId is already in place for anything
        // that setup triggers.
        Bundle args = this.getArguments();
        if (args != null)
            this.mDeviceId = args.getInt("DEVICE_ID");

        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Assigned after the base call, so it replaces any mTitle value set during that call.
        mTitle = getString(R.string.doorbell);

        return view;
    }

    @Override
    public PermissionsChecker getPermissionsChecker()
    {
        return new DoorbellPermissionsChecker();
    }

    @Override
    ViewPager.SimpleOnPageChangeListener getOnPageListener()
    {
        // Page changes need no handling here, so onPageSelected is empty.
        return new ViewPager.SimpleOnPageChangeListener()
        {
            @Override
            public void onPageSelected(int position)
            {
            }
        };
    }

    @Override
    FragmentPagerAdapter getPagerAdapter()
    {
        // The tab id list is built here, which may also hide the tab strip and change the title.
        return new NestedFragmentAdapter(getChildFragmentManager(), getFragmentToInitialize());
    }

    @Override
    public int getMenuTitleResource()
    {
        return R.string.doorbell;
    }

    /**
     * Returns the tab ids in display order; the size is 1 or 2 because id 0 is always added. For
     * example, without saved clips permission the result is [0], mTabLayout is hidden and mTitle
     * becomes DoorbellFragment.getTitle(). This touches mTabLayout, so it must run after that
     * field is set.
     */
    private List<Integer> getFragmentToInitialize()
    {
        List<Integer> fragmentsToInitialize = new ArrayList<>();

        PermissionsManager pm = this.getApplicationInstance().getCustomerPermissionsPreferencesAdapter().getSelectedPermissionsManager();

        // Tab ids: 0 is the doorbell tab, 1 is the saved clips tab
        fragmentsToInitialize.add(0);

        if (hasSavedVideoPermission(pm))
            fragmentsToInitialize.add(1);

        boolean onlyOneChildFragment = fragmentsToInitialize.size() == 1;

        // A single tab gets no tab strip, and its own title is used as the screen title.
        if (onlyOneChildFragment)
        {
            mTabLayout.setVisibility(View.GONE);

            int childFrag = fragmentsToInitialize.get(0);
            useTitleResourceFromChild(childFrag);
        }

        return fragmentsToInitialize;
    }

    private void useTitleResourceFromChild(int tabId)
    {
        mTitle = getChildTitle(tabId);
    }

    private boolean hasSavedVideoPermission(PermissionsManager permissionsManager)
    {
        PermissionsChecker permissionsChecker = new SavedClipsHistoryPermissionsChecker();
        return permissionsChecker.hasSufficientPermissions(permissionsManager);
    }

    /**
     * Any id other than 0 or 1 yields an empty title.
     */
    private static String getChildTitle(int tabId)
    {
        String title = "";
        switch (tabId)
        {
            case 0:
                title = DoorbellFragment.getTitle();
                break;
            case 1:
                title = SavedClipsVideoFragmentMvp.getTitle();
                break;
        }

        return title;
    }

    /**
     * Replaces any fragment registered earlier.
     */
    public void registerDoorbellChild(DoorbellFragment fragment)
    {
        mDoorbellFragment = fragment;
    }

    public void unregisterDoorbellChild()
    {
        mDoorbellFragment = null;
    }

    public void settingsMenuClickedFromSavedTab()
    {
        // If no doorbell child is registered, the click is dropped.
        if (mDoorbellFragment != null)
            mDoorbellFragment.settingsMenuClickedFromSavedTab();
    }

    @Override
    public boolean showBackArrow()
    {
        return true;
    }

    @Override
    public boolean handleBackArrow()
    {
        // Returns true so the caller treats the back arrow as handled.
        finishFragment();
        return true;
    }

    /**
     * Maps pager positions to tab ids through the list it receives, so position and id differ when
     * a tab is left out.
     */
    private class NestedFragmentAdapter extends FragmentPagerAdapter
    {
        private List<Integer> mFragmentsToInitialize;

        NestedFragmentAdapter(FragmentManager fm, List<Integer> fragmentsToInitialize)
        {
            super(fm);
            mFragmentsToInitialize = fragmentsToInitialize;
        }

        @Override
        public Fragment getItem(int position)
        {
            // For example, with the list [0, 1], position 1 gives id 1, which produces the saved
            // clips fragment.
            int childId = mFragmentsToInitialize.get(position);
            BaseVideoFragmentMvp mvp;
            switch (childId)
            {
                case 1:
                    mvp = SavedClipsVideoFragmentMvp.newInstance(1);
                    break;

                // Every id other than 1, including 0, produces a doorbell fragment.
                default:
                    if (mDeviceId != -1)
                        mvp = DoorbellFragment.newInstance(mDeviceId);
                    else
                        mvp = DoorbellFragment.newInstance();
                    break;

            }
            return mvp;
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            // The same id lookup as getItem keeps each page title matched to its fragment.
            int childId = mFragmentsToInitialize.get(position);
            return getChildTitle(childId);
        }

        @Override
        public int getCount()
        {
            return mFragmentsToInitialize.size();
        }
    }
}
