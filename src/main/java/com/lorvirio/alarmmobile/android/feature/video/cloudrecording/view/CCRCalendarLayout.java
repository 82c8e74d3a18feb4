/*
 * Extends the SVR calendar panel with a row of timeline scale tabs, one per TimelineScaleEnum
 * value, coloured with the brand accent colour. Picking a tab only records the chosen scale. The
 * registered TimelineScaleSelectedListener learns of it when the calendar's done button is
 * clicked, just before the date selection is passed on. setSelectedTimelineScale lets callers
 * preselect a tab, and that updates the same recorded value through the tab listener.
 */
package com.lorvirio.alarmmobile.android.feature.video.cloudrecording.view;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.feature.video.cloudrecording.model.TimelineScaleEnum;
import com.lorvirio.alarmmobile.android.feature.video.svr.view.SVRCalendarLayout;

public class CCRCalendarLayout extends SVRCalendarLayout {

    /**
     * Optional; while it is null the chosen scale is simply not reported.
     */
    private TimelineScaleSelectedListener mTimelineScaleListener;
    private TabLayout mTimelineScaleTabs;
    /**
     * Set only by the tab listener. That listener is registered before initTabs, so the selection
     * TabLayout makes when the first tab is added is recorded as well.
     */
    private TimelineScaleEnum mSelectedTimelineScaleEnum;

    public interface TimelineScaleSelectedListener {
        void onTimelineScaleSelected(TimelineScaleEnum timelineScaleEnum);
    }

    public CCRCalendarLayout(final Context context) {
        super(context);
    }

    public CCRCalendarLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init() {
        super.init();

        final LinearLayout timelineScaleContainer = (LinearLayout) findViewById(R.id.ccr_timeline_scale_container);
        timelineScaleContainer.setVisibility(VISIBLE);

        final TextView timelineScaleTitle = (TextView) timelineScaleContainer.findViewById(R.id.ccr_timeline_scale_title);
        mTimelineScaleTabs = (TabLayout) timelineScaleContainer.findViewById(R.id.ccr_timeline_scale_tab_layout);

        final int normalTabTextColor = ContextCompat.getColor(getContext(), R.color.open_sensor_glyph);
        final int industryColor = getAlarmApplication().getBrandingManager().getAccentColor();
        timelineScaleTitle.setTextColor(industryColor);
        // Unselected tabs use the gray glyph colour, while the selected tab uses the accent
        // colour, matching the title and indicator.
        mTimelineScaleTabs.setTabTextColors(normalTabTextColor, industryColor);
        mTimelineScaleTabs.setSelectedTabIndicatorColor(industryColor);

        mTimelineScaleTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(final TabLayout.Tab tab) {
                // The tab's tag holds its enum value, set in initTabs. Nothing reaches
                // mTimelineScaleListener until calendarDoneButtonClicked.
                mSelectedTimelineScaleEnum = (TimelineScaleEnum) tab.getTag();
            }

            @Override
            public void onTabUnselected(final TabLayout.Tab tab) { }

            @Override
            public void onTabReselected(final TabLayout.Tab tab) { }
        });

        initTabs();
    }

    private void initTabs() {
        // Tabs follow the enum's declaration order. Each tab is tagged with its value, so a
        // selection can be read back without mapping positions.
        for (final TimelineScaleEnum timelineScaleEnum : TimelineScaleEnum.values()) {
            final String tabTitle = this.getResources().getString(timelineScaleEnum.getDisplayStringRes());
            final TabLayout.Tab tab = mTimelineScaleTabs.newTab();
            tab.setText(tabTitle).setTag(timelineScaleEnum);
            mTimelineScaleTabs.addTab(tab);
        }
    }

    public void setTimelineScaleListener(final TimelineScaleSelectedListener timelineScaleListener) {
        mTimelineScaleListener = timelineScaleListener;
    }

    public void setSelectedTimelineScale(TimelineScaleEnum timelineScaleEnum){
        for(int i=0; i<mTimelineScaleTabs.getTabCount(); i++){
            TabLayout.Tab tab = mTimelineScaleTabs.getTabAt(i);
            if(tab != null){
                // Tags and argument are enum constants, so identity comparison is enough, and a
                // null argument matches no tab. Selecting a tab runs onTabSelected, which updates
                // mSelectedTimelineScaleEnum.
                if(tab.getTag() == timelineScaleEnum){
                    tab.select();
                }
            }
        }
    }

    @Override
    protected void calendarDoneButtonClicked() {
        // The scale is reported before the date, so a listener that handles both sees the new
        // scale first.
        timelineListenerTimelineScaleSelected();
        dateSelectedListenerOnDateSelected();
    }

    /**
     * Passes the last recorded scale, which is null if no tab was ever selected.
     */
    private void timelineListenerTimelineScaleSelected() {
        if (mTimelineScaleListener != null) {
            mTimelineScaleListener.onTimelineScaleSelected(mSelectedTimelineScaleEnum);
        }
    }

}
