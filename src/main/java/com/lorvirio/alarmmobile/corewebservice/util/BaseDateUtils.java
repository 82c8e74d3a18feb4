package com.lorvirio.alarmmobile.corewebservice.util;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Date arithmetic shared by the app: differences, offsets and day comparisons.
 */
public class BaseDateUtils
{
    /** Whole hours in the duration. */
    public static long getDiffHoursBetween(long milliseconds)
    {
        // Truncates toward zero: 5,399,999 ms gives 1, not 2.
        return TimeUnit.MILLISECONDS.toHours(milliseconds);
    }

    /** Minutes left over after the whole hours, rounded to the nearest minute. */
    public static int getRoundedMinutesBetween(long milliseconds)
    {
        // Example: 5,430,000 ms is 1 hour plus 1,830,000 ms, which is 30.5 minutes and rounds to
        // 31. A remainder of 59.5 minutes or more gives 60, not 0.
        return Math.round((milliseconds % TimeUnit.HOURS.toMillis(1)) / 60000f);
    }

    public static Date getCurrentTimeUtc()
    {
        // A Date holds only an instant; the UTC calendar affects field reads, not the result,
        // which is the current moment.
        return Calendar.getInstance(TimeZone.getTimeZone("UTC")).getTime();
    }

    public static Date getTomorrow()
    {
        return addDate(new Date(), Calendar.DAY_OF_YEAR, 1);
    }

    public static Date getYesterday()
    {
        return addDate(new Date(), Calendar.DAY_OF_YEAR, -1);
    }

    public static Date getDateFromDaysBack(int days)
    {
        return addDate(new Date(), Calendar.DAY_OF_YEAR, -days);
    }

    /**
     * Uses the default zone. Adding days keeps the wall-clock time, so across a daylight-saving
     * change one day can span 23 or 25 hours.
     */
    public static Date addDate(Date date, int calendarField, int amount)
    {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(calendarField, amount);
        return calendar.getTime();
    }

    public static Date getPastOrFutureDate(Date date, long offsetMilliseconds)
    {
        return new Date(date.getTime() + offsetMilliseconds);
    }

    /** Milliseconds from now until the date; negative once it has passed. */
    public static long getMilliSecondsFromFutureDate(Date futureDate)
    {
        return futureDate.getTime() - System.currentTimeMillis();
    }

    public static long daysUntilDate(Date date)
    {
        // toDays truncates toward zero: 36 hours ahead gives 1, and anything less than a day in
        // the past gives 0.
        return TimeUnit.MILLISECONDS.toDays(getMilliSecondsFromFutureDate(date));
    }

    /**
     * Days from the date back to now: counted between the two calendar days' midnights when
     * byCalendarDay, else whole 24-hour periods.
     */
    public static long daysInThePast(Date date, boolean byCalendarDay)
    {
        Date now = new Date();
        if (byCalendarDay)
        {
            // The 12-hour pad keeps a 23- or 25-hour day across a daylight-saving change counting
            // as one whole day. Example: midnights 23 hours apart give 23 + 12 = 35 hours, which
            // is 1 day. A future date gives a negative count.
            return TimeUnit.MILLISECONDS.toDays(startOfDay(now).getTime() - startOfDay(date).getTime() + TimeUnit.HOURS.toMillis(12));
        }
        // Whole 24-hour periods, truncated: a date 47 hours ago gives 1.
        return TimeUnit.MILLISECONDS.toDays(now.getTime() - date.getTime());
    }

    private static Date startOfDay(Date date)
    {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    public static boolean isToday(Date date)
    {
        return !dayHasChanged(Calendar.getInstance(), date);
    }

    /** Whether the date falls on another calendar day than the calendar's. */
    public static boolean dayHasChanged(Calendar calendar, Date date)
    {
        // Both are read in the calendar's own zone, so the same instant can fall on a different
        // day for a calendar in another zone.
        Calendar other = Calendar.getInstance(calendar.getTimeZone());
        other.setTime(date);
        return calendar.get(Calendar.YEAR) != other.get(Calendar.YEAR)
                || calendar.get(Calendar.DAY_OF_YEAR) != other.get(Calendar.DAY_OF_YEAR);
    }

    public static boolean isDateABeforeDateB(Date dateA, Date dateB)
    {
        return dateA.before(dateB);
    }

    public static boolean isTimeABeforeTimeB(long timeA, long timeB)
    {
        return timeA < timeB;
    }
}
