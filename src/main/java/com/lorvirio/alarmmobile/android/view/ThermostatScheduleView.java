package com.lorvirio.alarmmobile.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.util.ScreenUtils;
import com.lorvirio.alarmmobile.android.webservice.response.ThermostatScheduleTransitionItem;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * A view that shows times of day for when to execute single or multiple temperatures
 */
public class ThermostatScheduleView extends RelativeLayout {

    /**
     * START_HOUR is the hour drawn at the top line; with 25 line spaces and labels every 4, labels
     * run from hour 4 to hour 28.
     */
    private static final int TEXT_X_OFFSET_DP = 25;
    private static final int START_HOUR = 4;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Context mContext;
    private HourView mHourView;
    private HorizontalBarContainer mHorizontalBarContainer;

    private boolean mReadOnly;

    public ThermostatScheduleView(Context context) {
        super(context);
        mContext = context;
        init(context);
    }

    public ThermostatScheduleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(context);
    }

    public ThermostatScheduleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init(context);
    }

    /**
     * Set whether the schedule is read only
     *
     * @param isReadOnly is the schedule read only.
     */
    public void setReadOnly(boolean isReadOnly) {
        mReadOnly = isReadOnly;
    }

    /**
     * Sets the response to draw via the view
     *
     * @param response The thermostat schedule response
     */
    public void setResponse(List<List<ThermostatScheduleTransitionItem>> response) {
        mHorizontalBarContainer.loadBarsFromList(response, mReadOnly);
    }

    private void init(Context context) {
        // ViewGroups skip onDraw by default; without this the hour labels and grid lines would
        // never be drawn.
        setWillNotDraw(false);
        // The guard keeps the children from being added twice if init runs again.
        if (mHorizontalBarContainer == null) {
            mHorizontalBarContainer = new HorizontalBarContainer(context);
            addView(mHorizontalBarContainer);
            // getLayoutParams is read only after addView, because addView is what assigns the
            // RelativeLayout params.
            RelativeLayout.LayoutParams horizontalBarContainerParams = (LayoutParams) mHorizontalBarContainer.getLayoutParams();
            horizontalBarContainerParams.width = LayoutParams.MATCH_PARENT;
            mHorizontalBarContainer.setLayoutParams(horizontalBarContainerParams);

            mHourView = new HourView(getContext());

            addView(mHourView);
        }
    }

    /**
     * Unregisters the receiver of the hour view.
     */
    public void unregisterReceivers() {
        if (mHourView != null) {
            mHourView.unregisterReceiver();
        }
    }

    /**
     * Gets the scrolledX of the {@link HorizontalBarContainer}
     *
     * @return The scrolled X amount.
     */
    public int getScrolledX() {
        return mHorizontalBarContainer.getScrollX();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawTimeTexts(canvas);
        drawBackgroundLines(canvas);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
    }

    private void drawBackgroundLines(Canvas canvas) {

        // 25 spaces give one line per hour from the start hour; this count must match the one in
        // drawTimeTexts so the labels sit on the lines.
        int NUM_LINE_SPACES = 25;

        //draw first line
        mPaint.setColor(mContext.getResources().getColor(R.color.ultra_soft_gray));
        mPaint.setStrokeWidth(ScreenUtils.dpToPixels(2));

        // Top band reserved for text; all lines are offset below it.
        int textHeightAndOffset = (int) ScreenUtils.dpToPixels(30);

        if (getHeight() <= 800) {
        }

        canvas.drawLine(ScreenUtils.dpToPixels(50), textHeightAndOffset, getMeasuredWidth(), textHeightAndOffset, mPaint);


        for (int i = 0; i < NUM_LINE_SPACES; i++) {
            //draw longer lines every 4
            if (i % 4 == 0) {
                mPaint.setColor(mContext.getResources().getColor(R.color.ultra_soft_gray));
                mPaint.setStrokeWidth(ScreenUtils.dpToPixels(2));
                // The row height is integer-divided before multiplying. With a measured height of
                // 530 and an offset of 30, each row is (530-30)/25 = 20 px, so line i sits at
                // 20*i+30. Any remainder leaves a gap at the bottom.
                canvas.drawLine(ScreenUtils.dpToPixels(50), (((getMeasuredHeight() - textHeightAndOffset) / NUM_LINE_SPACES) * (i)) + textHeightAndOffset, getMeasuredWidth(), (((getMeasuredHeight() - textHeightAndOffset) / NUM_LINE_SPACES) * (i)) + textHeightAndOffset, mPaint);
            } else { //draw shorter lines
                mPaint.setColor(mContext.getResources().getColor(R.color.ultra_soft_gray));
                mPaint.setStrokeWidth(ScreenUtils.dpToPixels(1));
                canvas.drawLine(ScreenUtils.dpToPixels(70), (((getMeasuredHeight() - textHeightAndOffset) / NUM_LINE_SPACES) * (i)) + textHeightAndOffset, getMeasuredWidth(), (((getMeasuredHeight() - textHeightAndOffset) / NUM_LINE_SPACES) * (i)) + textHeightAndOffset, mPaint);
            }
        }
    }

    private void drawTimeTexts(Canvas canvas) {
        int NUM_LINE_SPACES = 25;

        mPaint.setColor(mContext.getResources().getColor(R.color.ultra_soft_gray));

        mPaint.setTextSize(ScreenUtils.spToPixels(12));

        mPaint.setTextAlign(Paint.Align.CENTER);

        int textHeightAndOffset = (int) ScreenUtils.dpToPixels(30);

        if (getHeight() <= 800) {
        }


        int startTime = START_HOUR;
        boolean is24Hr = DateFormat.is24HourFormat(getContext());
        for (int i = 0; i < NUM_LINE_SPACES; i++) {
            if (i % 4 == 0) {
                // Labels fall at 4, 8, 12, 16, 20, 24 and 28. Hours 24 and above are shown as AM,
                // so 24 is midnight and 28 is 4 AM the next day.
                int time = startTime + i;

                String amOrPm = "AM";

                if (time >= 12 && time < 24) {
                    amOrPm = "PM";
                }

                String convertedTime = convertTimeBlockToString(time, is24Hr);
                // Uses the same row math as drawBackgroundLines, so each label sits on its long
                // line.
                canvas.drawText(convertedTime, ScreenUtils.dpToPixels(TEXT_X_OFFSET_DP), ((((getMeasuredHeight() - textHeightAndOffset) / NUM_LINE_SPACES) * (i)) + textHeightAndOffset), mPaint);


                if (!is24Hr) {
                    // In 12-hour mode the AM/PM tag is drawn 15dp below the hour text.
                    canvas.drawText(amOrPm, ScreenUtils.dpToPixels(TEXT_X_OFFSET_DP), ((((getMeasuredHeight() - textHeightAndOffset) / NUM_LINE_SPACES) * (i)) + textHeightAndOffset) + ScreenUtils.dpToPixels(15), mPaint);
                }
            }
        }
    }

    /**
     * Calendar.set is lenient, so values of 24 or more roll into the next day: 28 becomes 4:00.
     * Only the hour is shown, so the day change is harmless.
     */
    private String convertTimeBlockToString(int timeBlockNumber, boolean is24Hr) {
        GregorianCalendar calendar = (GregorianCalendar) GregorianCalendar.getInstance();
        calendar.set(GregorianCalendar.HOUR_OF_DAY, timeBlockNumber);
        calendar.set(GregorianCalendar.MINUTE, 0);
        calendar.set(GregorianCalendar.SECOND, 0);

        SimpleDateFormat timeFormat;

        if (is24Hr) {
            timeFormat = new SimpleDateFormat("H:mm", getResources().getConfiguration().locale);
        } else {
            timeFormat = new SimpleDateFormat("h:mm", getResources().getConfiguration().locale);
        }

        Date newDate = calendar.getTime();
        return timeFormat.format(newDate);

    }

    /**
     * Sets whether the schedule shown is for cooling or heating
     *
     * @param isCold Whether the schedule is for cooling
     */
    public void setCold(boolean isCold) {
        mHorizontalBarContainer.setCold(isCold);
    }

    /**
     * Sets the step value for the setpoint of the schedule
     *
     * @param setpointStep The setpoint's step value
     */
    public void setSetpointStep(double setpointStep) {
        mHorizontalBarContainer.setSetpointStep(setpointStep);
    }

    /**
     * Sets whether the schedule supports custom setpoints
     *
     * @param supportsCustomSetpoint whether the schedule supports custom setpoints
     */
    public void setSupportsCustomSetpoint(boolean supportsCustomSetpoint) {
        mHorizontalBarContainer.setSupportsCustomSetpoint(supportsCustomSetpoint);
    }

    /**
     * Sets the number of setpoints this schedule supports
     *
     * @param numberOfSetpoints the number of setpoints this schedule supports
     */
    public void setNumberOfSetpoints(int numberOfSetpoints) {
        mHorizontalBarContainer.setNumberOfSetpoints(numberOfSetpoints);
    }

    /**
     * Sets the type of schedule
     *
     * @param scheduleType The type for which schedule this object represents
     */
    public void setScheduleType(int scheduleType) {
        mHorizontalBarContainer.setScheduleType(scheduleType);
    }

    /**
     * Scrolls the horizontal bar container for the view to the given position
     *
     * @param scrollPosition the position in pixels to scroll the container to
     */
    public void setScroll(int scrollPosition) {
        mHorizontalBarContainer.setScrollPosition(scrollPosition);
    }

    /**
     * Gets the current scroll position of the horizontal bar container
     *
     * @return The current scroll position
     */
    public int getScrollPosition() {
        return mHorizontalBarContainer.getScrollX();
    }
}
