/*
 * Lays out a horizontally scrolling row of ThermostatScheduleTempBar views, seven for a per-day
 * schedule or two for a weekday/weekend one, and passes their events on as local broadcasts. The
 * setters only store settings, and loadBarsFromList then clears the view, builds fresh bars that
 * copy those settings and fills each bar's thumbs from the schedule lists, so the setters must run
 * before it to take effect. In the seven-day layout each bar ends with the start of the following
 * day, so edits and dimming also reach the next bar.
 */
package com.lorvirio.alarmmobile.android.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.util.ScreenUtils;
import com.lorvirio.alarmmobile.android.webservice.response.ThermostatScheduleTransitionItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as every listener on each bar it creates, so all bar callbacks arrive here with
 * the bar's index as the day or position.
 */
public class HorizontalBarContainer extends HorizontalScrollView implements ThermostatScheduleTempBar.OnBarTempClickedListener, ThermostatScheduleTempBar.OnHourChangeListener, ThermostatScheduleTempBar.OnContinuousBarListener, ThermostatScheduleTempBar.OnModeChangeListener, ThermostatScheduleTempBar.OnEndTimeChangeListener, ThermostatScheduleTempBar.OnModeOpenListener, ThermostatScheduleTempBar.OnModeCloseListener, ThermostatScheduleTempBar.OnPresetModeListener {

    /**
     * The LinearLayout rows the bars up inside the RelativeLayout, which is the single child added
     * to this scroll view; both are recreated on each load.
     */
    RelativeLayout mRelativeLayout;
    LinearLayout mLinearLayout;
    private ArrayList<ThermostatScheduleTempBar> mTempBarList;
    private boolean mIsCold;
    private boolean mReadOnly;
    private int mNumOfSetpoints;
    // 1 = one schedule per weekday, 0 = weekday/weekend schedule
    private int mScheduleType = 1;
    /**
     * These settings are copied into each bar only when it is created, so changing them later has
     * no effect until the next loadBarsFromList.
     */
    private float mTempHeight;
    private double mSetpointStep;
    private boolean mSupportsCustomSetpoint;
    private Context mContext;

    /**
     * Action and extra keys for the broadcast sent by onHourChange; onEndTimeChange reuses the
     * day, box and increments keys under its own action.
     */
    public static String HOUR_ACTION = "hour_action";
    public static String HOUR_ACTION_EXTRA_TIME = "hour_action_extra_time";
    public static String HOUR_ACTION_EXTRA_TEXT = "hour_action_extra_text";
    public static String HOUR_ACTION_EXTRA_BOX = "hour_action_extra_box";
    public static String HOUR_ACTION_EXTRA_DAY = "hour_action_extra_day";
    public static String HOUR_ACTION_EXTRA_INCREMENTS = "hour_action_extra_increments";

    public HorizontalBarContainer(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * After the normal measure pass, the two-bar layout gives each bar half the measured width,
     * with the first bar narrowed by two thirds of ScreenUtils.dpToPixels(55). For example, a
     * width of 1000 and a dpToPixels result of 150 give the first bar 500 - 100 = 400 and the
     * second 500. Because it reads mTempBarList, loadBarsFromList must run before the first
     * measure in that layout.
     */
    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());

        if (mScheduleType == 0) {
            for (int i = 0; i < mTempBarList.size(); i++) {
                ThermostatScheduleTempBar tempBar = mTempBarList.get(i);

                if (i == 0) {
                    float tempWidth = getMeasuredWidth() / 2f;
                    tempBar.setTempWidth(tempWidth - (ScreenUtils.dpToPixels(55) * 2) / 3f);
                } else {
                    float tempWidth = getMeasuredWidth() / 2f;
                    tempBar.setTempWidth(tempWidth);
                }
            }
        }
    }

    @Override
    protected void onDraw(Canvas c) {
        super.onDraw(c);
    }

    public void setNumberOfSetpoints(int numOfSetpoints) {
        mNumOfSetpoints = numOfSetpoints;
    }

    public void setScheduleType(int scheduleType) {
        mScheduleType = scheduleType;
    }

    /**
     * removeAllViews clears any earlier bars, which leaves this scroll view free to take the new
     * RelativeLayout as its one child; setClipChildren(false) lets children draw outside their
     * bounds.
     */
    private void init() {
        setClipChildren(false);
        removeAllViews();
        mRelativeLayout = new RelativeLayout(mContext);
        mLinearLayout = new LinearLayout(mContext);
        initTempBars();

    }

    /**
     * Creates the bars in day order and gives each one its index, which it later reports in
     * callbacks. It expects the layouts to be new and this view to be empty, as init arranges.
     */
    public void initTempBars() {
        mTempBarList = new ArrayList<ThermostatScheduleTempBar>();
        int counter = mScheduleType == 1 ? 7
                : 2;
        for (int i = 0; i < counter; i++) {
            ThermostatScheduleTempBar tempBar = new ThermostatScheduleTempBar(
                    mContext, getStringForDay(mContext, i), mNumOfSetpoints, i);
            tempBar.setEnabled(!mReadOnly);
            tempBar.setOnBarTempClicked(this);
            tempBar.setOnHourChange(this);
            tempBar.setOnPresetModeListener(this);
            tempBar.setOnContinuousBarListener(this);
            tempBar.setOnModeChangeListener(this);
            tempBar.setOnEndTimeChangeListener(this);
            tempBar.setOnModeOpenListener(this);
            tempBar.setOnModeCloseListener(this);
            tempBar.setCold(mIsCold);
            tempBar.setSupportsCustomSetpoint(mSupportsCustomSetpoint);
            tempBar.setTempHeight(mTempHeight);
            tempBar.setTwoDay(mScheduleType == 0);
            tempBar.setSetpointStep(mSetpointStep);
            mLinearLayout.addView(tempBar);

            mTempBarList.add(tempBar);
        }
        mRelativeLayout.addView(mLinearLayout);
        addView(mRelativeLayout);
    }

    public void setTempHeight(float h) {
        mTempHeight = h;
    }

    /**
     * Each bar gets its own day's list plus a second list whose first item supplies the segment
     * after the bar's last boundary. In the seven-day layout that second list is the next day: bar
     * 2 gets lists 2 and 3, and bar 6 wraps to lists 6 and 0, so scheduleMatrix needs seven lists.
     * In the two-bar layout a bar's own list is used for both.
     */
    public void loadBarsFromList(List<List<ThermostatScheduleTransitionItem>> scheduleMatrix, boolean readOnly) {
        mReadOnly = readOnly;
        init();
        for (int i = 0; i < mTempBarList.size(); i++) {
            if (mScheduleType == 1 && i == 6) {
                loadTempBar(mTempBarList.get(i), scheduleMatrix.get(i), scheduleMatrix.get(0), i);
            } else if (mScheduleType == 0) {
                loadTempBar(mTempBarList.get(i), scheduleMatrix.get(i), scheduleMatrix.get(i), i);
            } else {
                loadTempBar(mTempBarList.get(i), scheduleMatrix.get(i), scheduleMatrix.get(i + 1), i);
            }
        }
        requestLayout();
    }

    // End times are given in ten-minute increments; 144 of them make a day.
    private double convertTimeToPosition(int endTime) {
        // Maps an end time to a bar position, offset by 24 increments: 24 gives 0.0, 78 gives (78
        // - 24) / 144 = 0.375, and 168 gives 1.0.
        return ((endTime - 24.0) / 144.0);
    }

    /**
     * Fills the thumbs from a day of two or four items. Any size other than four takes the
     * two-item path, and fewer than two items fails on get(1). Each thumb takes its mode and
     * temperature from one item and its position from the end time of the item before it. The last
     * segment's mode and temperature come from day2's first item.
     */
    private void loadTempBar(ThermostatScheduleTempBar tempBar,
                             List<ThermostatScheduleTransitionItem> day1,
                             List<ThermostatScheduleTransitionItem> day2, int idx) {
        int setpointMode;

        setpointMode = day1.get(0).getSetpointType();
        tempBar.setCustomNextTemp(day1.get(0)
                .getSetpointConvertedDecimal());
        tempBar.setNextThumbMode(setpointMode);

        setpointMode = day1.get(1).getSetpointType();
        tempBar.setMinThumbMode(setpointMode);
        tempBar.setCustom1Temp(day1.get(1)
                .getSetpointConvertedDecimal());
        tempBar.setNormalizedMinValue(convertTimeToPosition(day1.get(0).getEndTime()));


        // With items A, B, C and D, the two, three and max thumbs sit at the end times of B, C and
        // D, and the max mode still comes from day2.
        if (day1.size() == 4) {
            setpointMode = day1.get(2).getSetpointType();
            tempBar.setTwoThumbMode(setpointMode);
            tempBar.setCustom2Temp(day1.get(2).getSetpointConvertedDecimal());
            tempBar.setNormalizedTwoValue(convertTimeToPosition(day1.get(1).getEndTime()));

            setpointMode = day1.get(3).getSetpointType();
            tempBar.setThreeThumbMode(setpointMode);
            tempBar.setCustom3Temp(day1.get(3).getSetpointConvertedDecimal());
            tempBar.setNormalizedThreeValue(convertTimeToPosition(day1.get(2).getEndTime()));

            setpointMode = day2.get(0).getSetpointType();
            tempBar.setMaxThumbMode(setpointMode);
            tempBar.setCustom4Temp(day2.get(0).getSetpointConvertedDecimal());
            tempBar.setNormalizedMaxValue(convertTimeToPosition(day1.get(3).getEndTime()));
        } else {

            setpointMode = day2.get(0).getSetpointType();
            tempBar.setMaxThumbMode(setpointMode);
            tempBar.setCustom4Temp(day2.get(0).getSetpointConvertedDecimal());
            tempBar.setNormalizedMaxValue(convertTimeToPosition(day1.get(1).getEndTime()));
        }
    }

    /**
     * In the seven-day layout, index 0 is Sunday and 6 is Saturday, and any other index leaves the
     * empty string. In the two-bar layout, index 0 is the weekday label and every other index is
     * the weekend label.
     */
    private String getStringForDay(Context context, int idx) {

        String retval = "";
        if (mScheduleType == 1) {
            switch (idx) {
                case 0:
                    retval = context.getResources().getString(R.string.sunday);
                    break;
                case 1:
                    retval = context.getResources().getString(R.string.monday);
                    break;
                case 2:
                    retval = context.getResources().getString(R.string.tuesday);
                    break;
                case 3:
                    retval = context.getResources().getString(R.string.wednesday);
                    break;
                case 4:
                    retval = context.getResources().getString(R.string.thursday);
                    break;
                case 5:
                    retval = context.getResources().getString(R.string.friday);
                    break;
                case 6:
                    retval = context.getResources().getString(R.string.saturday);
                    break;
            }
        } else {
            retval = (idx == 0) ?
                    context.getResources().getString(R.string.weekday) :
                    context.getResources().getString(R.string.weekend);
        }

        return retval;
    }

    /**
     * Sends a bar's hour drag as an in-process HOUR_ACTION broadcast, with the bar index as the
     * day. The cast drops the fraction of midLinePos, so 123.8 becomes 123.
     */
    @Override
    public void onHourChange(float midLinePos, String hour, int position, int increments, int box) {
        Intent intent = new Intent(HOUR_ACTION);

        intent.putExtra(HOUR_ACTION_EXTRA_TIME, (int) midLinePos);
        intent.putExtra(HOUR_ACTION_EXTRA_TEXT, hour);
        intent.putExtra(HOUR_ACTION_EXTRA_DAY, position);
        intent.putExtra(HOUR_ACTION_EXTRA_BOX, box);
        intent.putExtra(HOUR_ACTION_EXTRA_INCREMENTS, increments);
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    /**
     * Sends END_TIME with the same day, box and increments keys as onHourChange, but with no time
     * or text.
     */
    @Override
    public void onEndTimeChange(int position, int increments, int box) {
        Intent intent = new Intent("END_TIME");

        intent.putExtra(HOUR_ACTION_EXTRA_DAY, position);
        intent.putExtra(HOUR_ACTION_EXTRA_BOX, box);
        intent.putExtra(HOUR_ACTION_EXTRA_INCREMENTS, increments);
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    public void setCold(boolean isCold) {
        mIsCold = isCold;
    }

    public void setSetpointStep(double setpointStep) {
        mSetpointStep = setpointStep;
    }

    public void setSupportsCustomSetpoint(boolean supportsCustomSetpoint) {
        mSupportsCustomSetpoint = supportsCustomSetpoint;
    }

    /**
     * In the seven-day layout, a change on one bar is copied to the next-thumb mode and
     * temperature of the following bar, with bar 6 wrapping to bar 0. This keeps a day's last
     * segment equal to the next day's opening one, matching how loadBarsFromList reads a bar's
     * last segment from the next day. In the two-bar layout, or for a position outside 0–6,
     * nothing happens.
     */
    @Override
    public void onContinuousBarChange(int mode, int position, double temp) {
        if (mScheduleType == 1) {
            switch (position) {
                case 0:
                    mTempBarList.get(1).setNextThumbMode(mode);
                    mTempBarList.get(1).setCustomNextTemp(temp);
                    break;

                case 1:
                    mTempBarList.get(2).setNextThumbMode(mode);
                    mTempBarList.get(2).setCustomNextTemp(temp);
                    break;

                case 2:
                    mTempBarList.get(3).setNextThumbMode(mode);
                    mTempBarList.get(3).setCustomNextTemp(temp);
                    break;

                case 3:
                    mTempBarList.get(4).setNextThumbMode(mode);
                    mTempBarList.get(4).setCustomNextTemp(temp);
                    break;

                case 4:
                    mTempBarList.get(5).setNextThumbMode(mode);
                    mTempBarList.get(5).setCustomNextTemp(temp);
                    break;

                case 5:
                    mTempBarList.get(6).setNextThumbMode(mode);
                    mTempBarList.get(6).setCustomNextTemp(temp);
                    break;

                case 6:
                    mTempBarList.get(0).setNextThumbMode(mode);
                    mTempBarList.get(0).setCustomNextTemp(temp);
                    break;
            }
        }
    }

    @Override
    public void onPresetModeChange(boolean isCustom, String preset) {
    }

    /**
     * Broadcasts LAUNCH_MODE_FRAGMENT with the mode, the bar index as EXTRA_DAY and the box; temp,
     * x and y are not put in the intent.
     */
    @Override
    public void onBarTempClicked(int mode, double temp, int box, float x, float y,
                                 int position) {

        int[] location = new int[2];

        if (mScheduleType == 1) {
            switch (position) {
                case 0:
                    mTempBarList.get(0).getLocationOnScreen(location);
                    break;

                case 1:
                    mTempBarList.get(1).getLocationOnScreen(location);
                    break;

                case 2:
                    mTempBarList.get(2).getLocationOnScreen(location);
                    break;

                case 3:
                    mTempBarList.get(3).getLocationOnScreen(location);
                    break;

                case 4:
                    mTempBarList.get(4).getLocationOnScreen(location);
                    break;

                case 5:
                    mTempBarList.get(5).getLocationOnScreen(location);
                    break;

                case 6:
                    mTempBarList.get(6).getLocationOnScreen(location);
                    break;
            }
        }

        Intent intent = new Intent("LAUNCH_MODE_FRAGMENT");
        intent.putExtra("EXTRA_MODE", mode);
        intent.putExtra("EXTRA_DAY", position);
        intent.putExtra("EXTRA_BOX", box);
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);

    }

    /**
     * Broadcasts CHANGE_MODE with day, box and mode; temp is not put in the intent.
     */
    @Override
    public void onModeChange(int day, int boxKey, int mode, double temp) {
        Intent intent = new Intent("CHANGE_MODE");
        intent.putExtra("EXTRA_DAY", day);
        intent.putExtra("EXTRA_BOX", boxKey);
        intent.putExtra("EXTRA_MODE", mode);
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    /**
     * Dims every bar except the one whose mode is open. In the two-bar layout the others all get
     * dimAllSections(false). In the seven-day layout the following bar gets
     * dimAllSections(twoDay), or bar 0 does when day is the last index, and the rest get false.
     * For example, day 2 passes twoDay to bar 3, while day 6 passes it to bar 0.
     */
    @Override
    public void onModeOpen(int day, boolean twoDay) {
        for (int i = 0; i < mTempBarList.size(); i++) {
            ThermostatScheduleTempBar tempBar = mTempBarList.get(i);

            if (mScheduleType == 0) {
                if (i == day) {
                    continue;
                }
                tempBar.dimAllSections(false);
            } else {
                if (i == day + 1) {
                    tempBar.dimAllSections(twoDay);
                }
                // The last day wraps around to the first bar
                else if (day == mTempBarList.size() - 1 && i == 0) {
                    tempBar.dimAllSections(twoDay);
                }
                else {
                    if (i == day) {
                        continue;
                    }
                    tempBar.dimAllSections(false);
                }
            }

        }
    }

    @Override
    public void onModeClose() {
        for (ThermostatScheduleTempBar tempBar : mTempBarList) {
            tempBar.unDimAllSections();
        }
    }

    /**
     * post runs the scroll later on the UI thread instead of at once, and TEMP_BARS_SCROLLED is
     * sent only after setScrollX has been applied.
     */
    public void setScrollPosition(final int scroll) {
        post(new Runnable() {
            @Override
            public void run() {
                setScrollX(scroll);
                Intent intent = new Intent("TEMP_BARS_SCROLLED");
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
            }
        });
    }
}
