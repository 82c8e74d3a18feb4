/*
 * Shows the video screen as pager tabs chosen from four tab ids by the selected customer's
 * permissions. getPagerAdapter builds the id list through getTabsToInitialize, stores it in
 * mTabIds and hands the same list to NestedFragmentAdapter. Pager position i therefore shows tab
 * id mTabIds.get(i), both for the fragment and for its title. goToLiveTab reads mTabIds to turn
 * the live tab id into a position. When only one tab is allowed, the tab strip is hidden and the
 * screen title becomes that tab's title; otherwise onCreateView falls back to the video menu
 * title.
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
import com.lorvirio.alarmmobile.android.businessobject.PermissionEnum;
import com.lorvirio.alarmmobile.android.businessobject.PermissionsManager;
import com.lorvirio.alarmmobile.android.feature.video.cloudrecording.ui.fragment.CloudRecordingFragment;
import com.lorvirio.alarmmobile.android.feature.video.live.fragment.LiveMultipleCamerasFragment;
import com.lorvirio.alarmmobile.android.feature.video.savedclips.fragment.SavedClipsVideoFragmentMvp;
import com.lorvirio.alarmmobile.android.feature.video.svr.SVRVideoFragment;
import com.lorvirio.alarmmobile.android.permission.LiveVideoPermissionsChecker;
import com.lorvirio.alarmmobile.android.permission.PermissionsChecker;
import com.lorvirio.alarmmobile.android.permission.VideoPermissionsChecker;
import com.lorvirio.alarmmobile.android.permission.ViewSavedClipsPermissionsChecker;

import java.util.ArrayList;
import java.util.List;

/**
 * The video screen: tabs for live video, SVR recordings, continuous cloud recording and saved
 * clips, each shown only to customers with the permission for it.
 */
public class VideoFragmentMvp extends AlarmTabsFragment
{
    // Tab ids
    private static final int TAB_LIVE = 0;
    /**
     * Tab ids are not pager positions: with live and saved clips allowed but neither SVR nor cloud
     * recording, the list is [0, 3] and saved clips sits at position 1.
     */
    private static final int TAB_SVR = 1;
    private static final int TAB_CLOUD_RECORDING = 2;
    private static final int TAB_SAVED_CLIPS = 3;

    /** Clip type filter of the saved clips tab: cameras and doorbells alike. */
    private static final int ALL_CLIPS = 0;

    /**
     * Null until getPagerAdapter runs, which goToLiveTab checks for.
     */
    private List<Integer> mTabIds;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Only an unset title is filled in, so a title already chosen, such as the single tab's,
        // is kept.
        if (mTitle == null)
        {
            mTitle = getString(R.string.menu_video);
        }
        return view;
    }

    @Override
    public PermissionsChecker getPermissionsChecker()
    {
        return new VideoPermissionsChecker();
    }

    @Override
    public int getMenuTitleResource()
    {
        return R.string.menu_video;
    }

    @Override
    ViewPager.SimpleOnPageChangeListener getOnPageListener()
    {
        return new ViewPager.SimpleOnPageChangeListener()
        {
            @Override
            public void onPageSelected(int position)
            {
                // Stores the pager position, not the tab id.
                mCurrentTabId = position;
            }
        };
    }

    @Override
    FragmentPagerAdapter getPagerAdapter()
    {
        mTabIds = getTabsToInitialize();
        return new NestedFragmentAdapter(getChildFragmentManager(), mTabIds);
    }

    /**
     * Shows the live video tab, when the customer has one.
     */
    public void goToLiveTab()
    {
        if (mTabIds != null && mViewPager != null)
        {
            // TAB_LIVE is boxed, so this searches the list for the value 0 and gives -1 when the
            // live tab was not allowed.
            int position = mTabIds.indexOf(TAB_LIVE);
            if (position >= 0)
            {
                mViewPager.setCurrentItem(position);
            }
        }
    }

    private List<Integer> getTabsToInitialize()
    {
        List<Integer> tabs = new ArrayList<>();
        // The selected customer's permissions decide which tabs appear, and the order of the
        // checks below is the tab order.
        PermissionsManager pm = getApplicationInstance().getCustomerPermissionsPreferencesAdapter().getSelectedPermissionsManager();

        if (new LiveVideoPermissionsChecker().hasSufficientPermissions(pm))
        {
            tabs.add(TAB_LIVE);
        }
        if (pm.hasReadPermissions(PermissionEnum.VIEW_CLIPS_FROM_NVR))
        {
            tabs.add(TAB_SVR);
        }
        if (pm.hasReadPermissions(PermissionEnum.CONTINUOUS_CLOUD_BETA))
        {
            tabs.add(TAB_CLOUD_RECORDING);
        }
        if (new ViewSavedClipsPermissionsChecker().hasSufficientPermissions(pm))
        {
            tabs.add(TAB_SAVED_CLIPS);
        }

        // With a single tab the tab strip is hidden and that tab's title is used.
        if (tabs.size() == 1)
        {
            mTabLayout.setVisibility(View.GONE);
            mTitle = getChildTitle(tabs.get(0));
        }
        // The list can be empty when no video permission is granted, leaving the adapter with no
        // pages.
        return tabs;
    }

    private static String getChildTitle(int tabId)
    {
        switch (tabId)
        {
            case TAB_LIVE:
                return LiveMultipleCamerasFragment.getTitle();
            case TAB_SVR:
                return SVRVideoFragment.getTitle();
            case TAB_CLOUD_RECORDING:
                return CloudRecordingFragment.getTitle();
            case TAB_SAVED_CLIPS:
                return SavedClipsVideoFragmentMvp.getTitle();
            default:
                // Not reached for ids from getTabsToInitialize; any other id gets an empty title.
                return "";
        }
    }

    @Override
    public boolean showBackArrow()
    {
        return true;
    }

    @Override
    public boolean handleBackArrow()
    {
        // Closes the screen and reports the back press as handled.
        finishFragment();
        return true;
    }

    private class NestedFragmentAdapter extends FragmentPagerAdapter
    {
        /**
         * The same list object as mTabIds.
         */
        private final List<Integer> mFragmentsToInitialize;

        NestedFragmentAdapter(FragmentManager fm, List<Integer> fragmentsToInitialize)
        {
            super(fm);
            mFragmentsToInitialize = fragmentsToInitialize;
        }

        @Override
        public Fragment getItem(int position)
        {
            switch (mFragmentsToInitialize.get(position))
            {
                case TAB_SVR:
                    return SVRVideoFragment.newInstance(null, -1, -1);
                case TAB_CLOUD_RECORDING:
                    return CloudRecordingFragment.newInstance();
                case TAB_SAVED_CLIPS:
                    // Saved clips opens with the ALL_CLIPS filter.
                    return SavedClipsVideoFragmentMvp.newInstance(ALL_CLIPS);
                default:
                    // The default branch serves TAB_LIVE and any other id.
                    return LiveMultipleCamerasFragment.newInstance(null);
            }
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            return getChildTitle(mFragmentsToInitialize.get(position));
        }

        @Override
        public int getCount()
        {
            return mFragmentsToInitialize.size();
        }
    }
}
