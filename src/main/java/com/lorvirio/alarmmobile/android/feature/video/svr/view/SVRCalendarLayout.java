package com.lorvirio.alarmmobile.android.feature.video.svr.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.util.AlarmDateUtils;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;

import java.util.Calendar;
import java.util.Date;

/**
 * Date and time pickers with a Done button, limited to the span from the first recording to now.
 * Done reports the picked date and closes the panel; subclasses may report more on Done.
 */
public class SVRCalendarLayout extends LinearLayout
{
    private DatePicker mDatePicker;
    private TimePicker mTimePicker;

    private OnSVRDateSelectedListener mOnSVRDateSelectedListener;
    private OnCalendarClosedListener mOnCalendarClosedListener;

    private boolean mVisible;

    public SVRCalendarLayout(Context context)
    {
        super(context);
        init();
    }

    public SVRCalendarLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    protected void init()
    {
        View view = inflate(getContext(), R.layout.svr_calendar_layout, this);

        mDatePicker = (DatePicker) view.findViewById(R.id.svr_calendar_date_picker);
        mTimePicker = (TimePicker) view.findViewById(R.id.svr_calendar_time_picker);
        mTimePicker.setIs24HourView(android.text.format.DateFormat.is24HourFormat(getContext()));

        int accentColor = getAlarmApplication().getBrandingManager().getAccentColor();

        TextView title = (TextView) view.findViewById(R.id.svr_calendar_title);
        title.setTextColor(accentColor);

        Button doneButton = (Button) view.findViewById(R.id.svr_calendar_done_button);
        doneButton.setTextColor(accentColor);
        doneButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                calendarDoneButtonClicked();
            }
        });
    }

    protected AlarmApplication getAlarmApplication()
    {
        return (AlarmApplication) getContext().getApplicationContext();
    }

    public void setOnSVRDateSelectedListener(OnSVRDateSelectedListener listener)
    {
        mOnSVRDateSelectedListener = listener;
    }

    public void setOnCalendarClosedListener(OnCalendarClosedListener listener)
    {
        mOnCalendarClosedListener = listener;
    }

    /**
     * A null date selects now. The pickers accept dates from firstRecordDate (when given) to now.
     */
    public void setCurrentSelectedDate(Date currentSelectedDate, Date firstRecordDate)
    {
        long now = System.currentTimeMillis();

        // The minimum must not pass the maximum, or DatePicker throws.
        mDatePicker.setMaxDate(now);
        if (firstRecordDate != null && firstRecordDate.getTime() <= now)
        {
            mDatePicker.setMinDate(firstRecordDate.getTime());
        }

        // The pickers show the time in the zone the timeline labels its recordings with.
        Calendar calendar = Calendar.getInstance(AlarmDateUtils.getTimeZone());
        if (currentSelectedDate != null)
        {
            calendar.setTime(currentSelectedDate);
        }

        mDatePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        mTimePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        mTimePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
    }

    public Date getDateFromPickers()
    {
        Calendar calendar = Calendar.getInstance(AlarmDateUtils.getTimeZone());
        calendar.clear();
        calendar.set(mDatePicker.getYear(), mDatePicker.getMonth(), mDatePicker.getDayOfMonth(),
                mTimePicker.getCurrentHour(), mTimePicker.getCurrentMinute(), 0);
        return calendar.getTime();
    }

    protected void calendarDoneButtonClicked()
    {
        dateSelectedListenerOnDateSelected();
        close();
    }

    protected void dateSelectedListenerOnDateSelected()
    {
        if (mOnSVRDateSelectedListener != null)
        {
            mOnSVRDateSelectedListener.onDateSelected(getDateFromPickers());
        }
    }

    /**
     * Returns true when the panel was just opened, false when it started closing.
     */
    public boolean toggle()
    {
        if (mVisible)
        {
            hide();
        }
        else
        {
            setVisibility(VISIBLE);
            startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_from_bottom));
            mVisible = true;
        }

        return mVisible;
    }

    /**
     * Does nothing when already closed.
     */
    public void close()
    {
        if (mVisible)
        {
            hide();
        }
    }

    private void hide()
    {
        Animation slideOut = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_from_bottom);
        slideOut.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {
            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {
            }
        });
        startAnimation(slideOut);

        mVisible = false;

        if (mOnCalendarClosedListener != null)
        {
            mOnCalendarClosedListener.onCalendarClosed();
        }
    }

    public interface OnCalendarClosedListener
    {
        void onCalendarClosed();
    }
}
