/*
 * Computes calendar values such as minute of day, same-day checks and trip-duration text in a time
 * zone picked by a setting, where 0 means the device zone and any other value means the selected
 * customer's zone. The public getTimeZone() reads that setting from session info, but the minute
 * and day helpers here pass 1 to the private lookup, so they use the customer's zone whatever the
 * user's setting is.
 */
package com.lorvirio.alarmmobile.android.util;

import android.content.Context;

import com.lorvirio.alarmmobile.android.AlarmMobile;
import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.corewebservice.util.BaseDateUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class AlarmDateUtils extends BaseDateUtils
{

    public static int getMinutesAfterMidnight()
    {
        Calendar cal = Calendar.getInstance();
        cal.setTimeZone(getTimeZone(1));

        // For example, 14:35 in the customer's zone gives 14 * 60 + 35 = 875.
        return (cal.get(Calendar.HOUR_OF_DAY) * 60) + cal.get(Calendar.MINUTE);
    }

    public static int getMinuteOfDay(Date eventDateUtc)
    {
        Calendar cal = Calendar.getInstance();
        cal.setTimeZone(getTimeZone(1));
        cal.setTime(eventDateUtc);

        return (cal.get(Calendar.HOUR_OF_DAY) * 60) + cal.get(Calendar.MINUTE);
    }

    public static String getHoursAndMinutes(Context context, long milliseconds)
    {
        // Hours and rounded minutes come from BaseDateUtils helpers applied to the same
        // millisecond span.
        long hours = getDiffHoursBetween(milliseconds);
        int minutes = getRoundedMinutesBetween(milliseconds);

        // Minutes alone when there are no whole hours, hours alone when the minutes are 0, both
        // otherwise; a span where both are 0 gives the minutes form with 0.
        if (hours == 0)
        {
            return context.getString(R.string.car_history_trip_duration_minutes, minutes);
        }
        else if (minutes == 0)
        {
            return context.getString(R.string.car_history_trip_duration_hours, hours);
        }
        else
        {
            return context.getString(R.string.car_history_trip_duration, hours, minutes);
        }
    }

    public static TimeZone getTimeZone()
    {
        AlarmMobile alarmMobile = AlarmMobile.getApplicationInstance();
        int timeZoneMode = alarmMobile.getSessionInfoAdapter().getTimeZoneSetting();

        return getTimeZone(timeZoneMode);
    }

    // A setting of 0 uses the device time zone, otherwise the selected customer's time zone
    private static TimeZone getTimeZone(int timeZoneSetting)
    {
        TimeZone timeZone;
        if (timeZoneSetting == 0)
        {
            timeZone = TimeZone.getDefault();
        }
        else
        {
            AlarmMobile alarmMobile = AlarmMobile.getApplicationInstance();
            timeZone = TimeZone.getTimeZone(alarmMobile.getCustomerPermissionsPreferencesAdapter()
                    .getSelectedCustomerSessionInfo().getTimeZone());
        }

        return timeZone;
    }

    public static boolean sameDay(Date date1, Date date2)
    {
        Calendar calendar1 = Calendar.getInstance();
        Calendar calendar2 = Calendar.getInstance();

        calendar1.setTime(date1);
        calendar2.setTime(date2);

        // Setting the zone after setTime keeps the same instant, and the fields read below are
        // then computed in the customer's zone.
        calendar1.setTimeZone(getTimeZone(1));
        calendar2.setTimeZone(getTimeZone(1));

        // Both year and day of year must match, so December 31 and January 1 are not the same day
        // even though they are adjacent.
        return ((calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR)) &&
                (calendar1.get(Calendar.DAY_OF_YEAR) == calendar2.get(Calendar.DAY_OF_YEAR)));
    }

    public static boolean isTomorrow(Date date)
    {
        return sameDay(date, getTomorrow());
    }

    public static boolean isYesterday(Date date)
    {
        return sameDay(date, getYesterday());
    }
}
