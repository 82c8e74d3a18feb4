package com.lorvirio.alarmmobile.android.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.util.ScreenUtils;

import java.util.Calendar;

/**
 * The line across the thermostat schedule at the current time of day, on the same grid as
 * ThermostatScheduleView (a 30dp top band, then 25 hour rows from 4:00 AM). It moves every minute
 * while its time-tick receiver is registered; the owner unregisters it through
 * unregisterReceiver().
 */
public class HourView extends View {
    private static final int START_HOUR = 4;
    private static final int NUM_LINE_SPACES = 25;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BroadcastReceiver mTimeTickReceiver;

    public HourView(Context context) {
        super(context);
        mPaint.setColor(getResources().getColor(R.color.thermostat_heat));
        mPaint.setStrokeWidth(ScreenUtils.dpToPixels(2));
        mTimeTickReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                invalidate();
            }
        };
        // Registered in the constructor, so every instance holds a receiver on its context until
        // unregisterReceiver is called. ACTION_TIME_TICK arrives once a minute.
        getContext().registerReceiver(mTimeTickReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
    }

    public void unregisterReceiver() {
        if (mTimeTickReceiver != null) {
            getContext().unregisterReceiver(mTimeTickReceiver);
            // Cleared so that a second call does nothing; unregistering a receiver that is not
            // registered throws.
            mTimeTickReceiver = null;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Fills the schedule view, so the line can be drawn at any row.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Calendar now = Calendar.getInstance();
        // Hours before the start hour belong to the end of the schedule day (24 to 28).
        int hour = now.get(Calendar.HOUR_OF_DAY);
        if (hour < START_HOUR) {
            hour += 24;
        }
        // Example: at 2:30 AM the hour becomes 26, so rows = 26 - 4 + 0.5 = 22.5.
        float rows = hour - START_HOUR + now.get(Calendar.MINUTE) / 60f;
        int textHeightAndOffset = ScreenUtils.dpToPixels(30);
        // Example: a 90 px band in a 1090 px view gives (1000 / 25) * 22.5 + 90 = 990 px.
        float y = (getMeasuredHeight() - textHeightAndOffset) / (float) NUM_LINE_SPACES * rows + textHeightAndOffset;
        // The line leaves the left 50dp clear and runs to the right edge.
        canvas.drawLine(ScreenUtils.dpToPixels(50), y, getMeasuredWidth(), y, mPaint);
    }
}
