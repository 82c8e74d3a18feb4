/*
 * Shows a tab strip over a lockable view pager whose pages come from a subclass's adapter.
 * onCreateView inflates the layout and finds both views. onViewCreated then wires them together:
 * it sets the adapter, keeps every page alive, links the tabs and adds the subclass's page
 * listener. It also hides the tabs in landscape unless the activity reports tablet-landscape mode,
 * and selects the starting tab. Permission results are passed on to child fragments that are
 * AlarmFragments.
 */
package com.lorvirio.alarmmobile.android.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvirio.alarmmobile.android.activity.MainActivity;
import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.feature.video.common.view.PagingLockableHackyViewPager;

import java.util.List;

/**
 * Base fragment that shows a tab layout over a view pager.
 */
public abstract class AlarmTabsFragment extends AlarmFragment {

    protected TabLayout mTabLayout;
    protected PagingLockableHackyViewPager mViewPager;

    protected String mTitle;

    protected int mCurrentTabId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.video_fragment_new_layout, container, false);

        mTabLayout = (TabLayout) view.findViewById(R.id.sliding_tab_layout);
        mViewPager = (PagingLockableHackyViewPager) view.findViewById(R.id.view_pager);
        mCurrentTabId = 0;
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentPagerAdapter pagerAdapter = getPagerAdapter();
        // Count minus one keeps every page in memory; for example, 3 pages give a limit of 2. With
        // a single page this is 0, which ViewPager raises to its minimum of 1.
        mViewPager.setOffscreenPageLimit(pagerAdapter.getCount() - 1);
        mViewPager.setAdapter(pagerAdapter);
        // The adapter is set first, so the tabs are built from its pages and titles.
        mTabLayout.setupWithViewPager(mViewPager);

        mViewPager.addOnPageChangeListener(getOnPageListener());
        // This cast assumes the host activity is a MainActivity and fails with ClassCastException
        // otherwise.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && !((MainActivity) getActivity()).isTabletLandscapeMode()) {
            mTabLayout.setVisibility(View.GONE);
        }
        mViewPager.setCurrentItem(mCurrentTabId);
    }

    abstract ViewPager.SimpleOnPageChangeListener getOnPageListener();
    abstract FragmentPagerAdapter getPagerAdapter();


    @Override
    public String getTitleString() {
        return mTitle;
    }

    @Override
    public boolean hasTitle() {
        return true;
    }

    @Override
    public boolean hasActionBarShadow() {
        return false;
    }

    @Override
    public boolean handleBackButton() {
        return false;
    }

    @Override
    public boolean showHistory() {
        return false;
    }

    // Forward any requestPermissionsResult callbacks to our child fragments.
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        forwardRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void forwardRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        List<Fragment> childFragments = getChildFragmentManager().getFragments();

        // Returns early when the child manager gives back no list, so no child is notified.
        if(childFragments == null)
            return;

        for (int i = 0; i < childFragments.size(); i++) {
            Fragment childFrag = childFragments.get(i);
            // Empty slots in the list and children that are not AlarmFragments are skipped.
            if (childFrag != null && childFrag instanceof AlarmFragment) {
                AlarmFragment child = (AlarmFragment) childFrag;
                child.onNestedRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }
}
