/*
 * Formats timestamps, durations and playback positions into display strings for different screens.
 * Most date helpers pass a flag set to getDateFormatted, which calls DateUtils.formatDateRange
 * with the same start and end and the app's time zone from AlarmDateUtils. Time helpers go through
 * getTimeFormatted, which picks one of four shared formatters by seconds and by 12- or 24-hour
 * setting. sStringBuilder, sFormatter and the time formatters are inherited from BaseStringUtils
 * and reused by every call. getRelativeTime maps the age of a date onto fixed wording from string
 * resources.
 */
package com.lorvirio.alarmmobile.android.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.text.format.DateFormat;
import android.text.format.DateUtils;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.corewebservice.util.BaseStringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class StringUtils extends BaseStringUtils {

    // Time Formats
    public static String getWeekOfTimeFormatted(Context context, long time) {
        // Uses the same flag value as getDateFormat and both saved-clip date-time helpers, so
        // these screens show the date the same way.
        return getDateFormatted(context, time, 131092);
    }

    public static String getHistoryTimeFormatted(Context context, long time) {
        return getTimeFormatted(time, false, is24HourFormat(context));
    }

    public static String getHistoryDateFormatted(Context context, long time) {
        return getDateFormatted(context, time, 65558);
    }

    public static String getSavedClipDetailDateTimeFormatted(Context context, long time) {
        // Time comes first, then the date; getSavedClipTimelineDateFormatted joins the same two
        // parts in the opposite order.
        return getTimeFormatted(time, true, is24HourFormat(context)) + " " +
                getDateFormatted(context, time, 131092);
    }

    public static String getSavedClipDatePickerFormatted(Context context, long time) {
        return getDateFormatted(context, time, 65560);
    }

    public static String getSavedClipTimelineDateFormatted(Context context, long time) {
        return getDateFormatted(context, time, 131092) + " " +
                getTimeFormatted(time, true, is24HourFormat(context));
    }

    public static String getIrrigationDateFormatted(Context context, long time) {
        return getDateFormatted(context, time, 98330);
    }

    public static String getMonthDayDateFormatted(Context context, long time) {
        return getDateFormatted(context, time, 65560);
    }

    public static String getHoursTimeFormatted(Context context, long time) {
        return getTimeFormatted(time, false, is24HourFormat(context));
    }

    public static String getHoursTimeFormatted(Context context, long time, boolean withSeconds) {
        return getTimeFormatted(time, withSeconds, is24HourFormat(context));
    }

    public static String getImageSensorTimeFormatted(Context context, long time) {
        return getTimeFormatted(time, true, is24HourFormat(context));
    }

    /**
     * For IS Gallery.
     */
    public static String getImageSensorGalleryDateFormatted(Context context, long time) {
        // The gallery and detail variants differ only in whether seconds are shown.
        return getDateFormatted(context, time, 131088) + " " +
                getTimeFormatted(time, false, is24HourFormat(context));
    }

    /**
     * For IS Detail Screen.
     */
    public static String getImageSensorDetailDateFormatted(Context context, long time) {
        return getDateFormatted(context, time, 131088) + " " +
                getTimeFormatted(time, true, is24HourFormat(context));
    }

    public static String getWeatherCardDateFormatted(Context context, long time) {
        return getDateFormatted(context, time, 163858);
    }

    public static String getDayOfWeekFormatted(Context context, long time) {
        return getDateFormatted(context, time, 32770);
    }

    public static String getWellnessDateFormatted(Context context, long time) {
        // Starts from the user's locale date format, so day and month order follow the device
        // settings.
        SimpleDateFormat format = (SimpleDateFormat) android.text.format.DateFormat.getDateFormat(context);
        format.setTimeZone(AlarmDateUtils.getTimeZone());

        // Removes each run of y letters together with the non-letter separators around it, e.g.
        // M/d/yyyy becomes M/d and yyyy-MM-dd becomes MM-dd.
        final String formatStringWithoutYear = format.toPattern().replaceAll("[^\\p{Alpha}]*y+[^\\p{Alpha}]*", "");
        format.applyPattern(formatStringWithoutYear);
        return format.format(time);
    }

    public static String getWellnessTimeFormatted(Context context, long time, boolean isTotalTime, boolean is24Hour) {
        SimpleDateFormat format;
        // In total-time mode, time is a duration in milliseconds rather than a clock instant; e.g.
        // 5,400,000 gives hours 1 and minutes 30.
        if (isTotalTime) {
            final Resources res = context.getResources();
            // The unit words follow the whole hour and minute counts. The counts are unpadded,
            // so 1 h 5 min prints as "1 <hours> 5 <minutes>" rather than with leading zeros.
            return String.format(res.getConfiguration().locale, "%d %s %d %s",
                    time / 3600000L, res.getString(R.string.wellness_hours),
                    (time / 60000L) % 60, res.getString(R.string.wellness_minutes));
        } else {
            format = (SimpleDateFormat) android.text.format.DateFormat.getTimeFormat(context);

            if (!is24Hour) {
                //Remove am/pm from the pattern.
                String newTimePatternWithoutAmPm = format.toPattern().replaceAll("( *a *)","");
                // e.g. h:mm a becomes h:mm; in 24-hour mode the locale pattern is used unchanged.
                format.applyPattern(newTimePatternWithoutAmPm);
            }
        }
        return format.format(time);
    }

    @SuppressLint("SimpleDateFormat")
    public static String getMediumDateFormat(Context context, long date) throws NullPointerException, IllegalArgumentException {

        try {
            // A new SimpleDateFormat is built from the system medium-date pattern so that the
            // app's time zone can be set on it.
            final String pattern = ((SimpleDateFormat)android.text.format.DateFormat.getMediumDateFormat(context)).toLocalizedPattern();
            final SimpleDateFormat format = new SimpleDateFormat(pattern);

            format.setTimeZone(AlarmDateUtils.getTimeZone());
            return format.format(date);
        } catch (NullPointerException | IllegalArgumentException e) {
            // The failure is logged, then the same exception is rethrown to the caller.
            AlarmLogger.e("getMediumDateFormat failed, exception="+e.getMessage());
            throw e;
        }
    }

    public static String getDateFormat(Context context, long date) {
        return getDateFormatted(context, date, 131092);
    }

    public static String getDateFormatted(Context context, long time, int flags) {
        // sStringBuilder is emptied before each use of sFormatter in this class, and the result is
        // read back through out().toString().
        sStringBuilder.setLength(0);
        // Passing the same value as start and end formats a single moment; the zone ID makes the
        // result follow the app's time zone rather than the device default.
        return DateUtils.formatDateRange(context, sFormatter, time, time, flags, AlarmDateUtils.getTimeZone().getID()).out().toString();
    }

    public static String getTimeFormatted(long time, boolean withSeconds, boolean is24HourFormat) {
        String formattedTime;

        Date date = new Date(time);
        if (withSeconds) {
            if (is24HourFormat) {
                // The zone is set on the shared formatter on every call, so a change to
                // AlarmDateUtils' zone takes effect before formatting.
                TIME_FORMAT_WITH_SECONDS_TWENTY_FOUR_HOUR.setTimeZone(AlarmDateUtils.getTimeZone());
                formattedTime = TIME_FORMAT_WITH_SECONDS_TWENTY_FOUR_HOUR.format(date);
            } else {
                TIME_FORMAT_WITH_SECONDS_TWELVE_HOUR.setTimeZone(AlarmDateUtils.getTimeZone());
                formattedTime = TIME_FORMAT_WITH_SECONDS_TWELVE_HOUR.format(date);
            }
        }
        else {
            if (is24HourFormat) {
                TIME_FORMAT_TWENTY_FOUR_HOUR.setTimeZone(AlarmDateUtils.getTimeZone());
                formattedTime = TIME_FORMAT_TWENTY_FOUR_HOUR.format(date);
            } else {
                TIME_FORMAT_TWELVE_HOUR.setTimeZone(AlarmDateUtils.getTimeZone());
                formattedTime = TIME_FORMAT_TWELVE_HOUR.format(date);
            }
        }

        return formattedTime;
    }

    /** Returns the formatted timestamp based on the position in the video
     */
    public static String getPlaybackControlTime(Context context, long positionMs) {
        // An unset position is shown as zero
        if (positionMs == -9223372036854775807L)
            positionMs = 0;

        // Adding half a second before integer division rounds to the nearest second: 59,499 ms
        // gives 59 s, and 59,500 ms gives 60 s, shown as 1 minute 0 seconds.
        long positionSeconds = (positionMs + 500) / 1000;
        long seconds = positionSeconds % 60;
        long minutes = (positionSeconds / 60) % 60;
        // e.g. 3,725,600 ms rounds to 3,726 s, which gives 1 hour, 2 minutes, 6 seconds and
        // selects the with-hours format.
        long hours = positionSeconds / 3600;

        sStringBuilder.setLength(0);
        // Hours appear only when non-zero; the resource strings set how the numbers are laid out.
        return hours > 0
                ? sFormatter.format(context.getString(R.string.exoplayer_playback_time_with_hours),
                hours, minutes, seconds).toString()
                : sFormatter.format(context.getString(R.string.exoplayer_playback_time),
                minutes, seconds).toString();
    }

    public static String getRelativeTime(Date oldDate, Resources res) {
        String relativeTime;
        Date newDate = new Date();

        // Milliseconds since oldDate; a date in the future gives a negative value and lands in the
        // first branch.
        Long duration = newDate.getTime() - oldDate.getTime();

        AlarmLogger.e("Old date=" + GMT_DATE_FORMAT.format(oldDate) + ", new date=" + GMT_DATE_FORMAT.format(newDate)+", duration="+duration);

        // Thresholds in ms: one minute is 60,000, one hour 3,600,000, one day 86,400,000, and
        // 31,536,000,000 is 365 days.
        if (duration < 60000L) {
            relativeTime = res.getString(R.string.less_than_a_minute_ago);
        } else if (duration < 3600000L) {
            // Between one and two minutes reads as about a minute; 150,000 ms reaches the count
            // string with 2 minutes.
            if (duration < 60000L * 2) {
                relativeTime = res.getString(R.string.about_a_minute_ago);
            } else {
                int minutes = ((int) Math.floor(duration / 60000L));

                relativeTime = String.format(res.getString(R.string.x_minutes_ago), minutes);
            }
        } else if (duration < 86400000L) {
            if (duration < 3600000L * 2) {
                relativeTime = res.getString(R.string.about_1_hour_ago);
            } else {
                // Whole hours, truncated: 9,000,000 ms is 2.5 hours and gives 2.
                int hours =((int) Math.floor(duration / 3600000L));

                relativeTime = String.format(res.getString(R.string.x_hours_ago), hours);
            }
        } else if (duration > 86400000L && duration < 86400000L * 2) {
            relativeTime = res.getString(R.string.yesterday);
        } else if (duration < 31536000000L) {
            // Whole days, truncated: 5.5 days gives 5.
            int days = ((int) Math.floor(duration / 86400000L));

            relativeTime = String.format(res.getString(R.string.x_days_ago), days);
        } else {
            relativeTime = res.getString(R.string.over_a_year_ago);
        }

        return relativeTime;
    }
}
