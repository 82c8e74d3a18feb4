package com.lorvirio.alarmmobile.android.util;

import java.util.Calendar;
import java.util.Date;

/**
 * Turns an event history time frame filter (the ids of TimeFrameFilterEnum) into the start date,
 * end date and maximum number of events to ask the server for. A null date means no limit on
 * that side.
 * <ul>
 * <li>0: last 25 events</li>
 * <li>1: last 50 events</li>
 * <li>2: today, from midnight on</li>
 * <li>3: yesterday, midnight to midnight</li>
 * <li>4: prior week, from midnight seven days ago on</li>
 * <li>5: the specified date range, either side may be null</li>
 * </ul>
 * Other ids search like 0.
 */
public class EventHistorySearchParameters {
    /**
     * Only the date-based frames use this cap; the "last n" frames ask for 25 or 50.
     */
    private static final int MAX_EVENTS_FOR_DATE_RANGE = 500;
    private static final int TIME_LIMIT_DAYS = 30;

    private Date mStartDate;
    private Date mEndDate;
    private int mNumEvents;

    private EventHistorySearchParameters(Date startDate, Date endDate, int numEvents) {
        mStartDate = startDate;
        mEndDate = endDate;
        mNumEvents = numEvents;
    }

    public static EventHistorySearchParameters getEventHistorySearchParameters(int timeFrame, boolean hasTimeLimit) {
        return getEventHistorySearchParameters(timeFrame, null, null, hasTimeLimit);
    }

    /**
     * @param specifiedStartDate used only by time frame 5
     * @param specifiedEndDate used only by time frame 5
     * @param hasTimeLimit when true, searches that would have no start date (the "last n events"
     *                     ones and an open date range) only go back TIME_LIMIT_DAYS days
     */
    public static EventHistorySearchParameters getEventHistorySearchParameters(int timeFrame, Date specifiedStartDate,
                                                                               Date specifiedEndDate, boolean hasTimeLimit) {
        Date startDate = null;
        Date endDate = null;
        int numEvents;

        switch (timeFrame) {
            case 1:
                numEvents = 50;
                break;
            case 2:
                startDate = getMidnight(0);
                numEvents = MAX_EVENTS_FOR_DATE_RANGE;
                break;
            case 3:
                // Yesterday runs from yesterday's midnight up to today's midnight.
                startDate = getMidnight(-1);
                endDate = getMidnight(0);
                numEvents = MAX_EVENTS_FOR_DATE_RANGE;
                break;
            case 4:
                startDate = getMidnight(-7);
                numEvents = MAX_EVENTS_FOR_DATE_RANGE;
                break;
            case 5:
                startDate = specifiedStartDate;
                endDate = specifiedEndDate;
                numEvents = MAX_EVENTS_FOR_DATE_RANGE;
                break;
            // Unknown ids land here too and search the last 25 events.
            case 0:
            default:
                numEvents = 25;
                break;
        }

        // The limit only fills a missing start, so it applies to frames 0 and 1 and to a range
        // whose start is null. An end date given in frame 5 stays as it is.
        if (hasTimeLimit && startDate == null) {
            startDate = getMidnight(-TIME_LIMIT_DAYS);
        }

        return new EventHistorySearchParameters(startDate, endDate, numEvents);
    }

    /**
     * Midnight (device time) of the day the given number of days from today.
     */
    private static Date getMidnight(int daysFromToday) {
        // The time fields are zeroed before the days are added, so the result is always a
        // midnight. For example, -1 at 10:30 gives yesterday at 00:00.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // add rolls over months and years. For example, -7 on March 3 of a non-leap year gives
        // February 24.
        calendar.add(Calendar.DAY_OF_MONTH, daysFromToday);
        return calendar.getTime();
    }

    public Date getStartDate() {
        return mStartDate;
    }

    public Date getEndDate() {
        return mEndDate;
    }

    public int getNumEvents() {
        return mNumEvents;
    }
}
