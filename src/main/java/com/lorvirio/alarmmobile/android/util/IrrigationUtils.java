/*
 * Static helpers for the irrigation screens, with no state of their own. They build a
 * progress-wheel animator from a start time and a duration in seconds. They read the application's
 * polling manager to see which controllers, zones or schedules have commands being polled, and
 * they fade views in and out. They also format rain-delay and last-watered text, pick a refresh
 * delay from the controllers' next update times, and find a schedule index or zone by id. Every
 * polling query fetches the manager from the application instance on each call.
 */
package com.lorvirio.alarmmobile.android.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ProgressBar;

import com.lorvirio.alarmmobile.android.AlarmMobile;
import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.fragment.dialog.AlarmDialogFragmentNew;
import com.lorvirio.alarmmobile.android.fragment.dialog.IrrigationStopWateringConfirmationDialog;
import com.lorvirio.alarmmobile.android.webservice.response.IrrigationControllerItem;
import com.lorvirio.alarmmobile.android.webservice.response.IrrigationScheduleItem;
import com.lorvirio.alarmmobile.android.webservice.response.IrrigationZoneItem;

import java.util.ArrayList;
import java.util.Date;

public class IrrigationUtils {

    /**
     * Both times are cut to whole seconds because duration is in seconds. For example, with
     * duration 600, a start 120 s ago and a max of 100, passedTime is 120 and the remaining time
     * is 480. Progress starts at 100*120/600 = 20 and animates to 100 over 480000 ms.
     */
    public static ObjectAnimator buildProgressWheelAnimator(ProgressBar progressWheel, Date beginTime, long duration) {
        Date now = new Date();
        long nowTime = now.getTime() / 1000;
        long beginTimeEpoch = beginTime.getTime() / 1000;
        long passedTime = nowTime - beginTimeEpoch;
        long remainingDuration = duration - passedTime;
        // The remaining time is clamped so setDuration never receives a negative value, which
        // ValueAnimator rejects with an exception.
        if (remainingDuration < 0) {
            remainingDuration = 0;
        }

        // Handle a zero duration by filling in the progress wheel 100%.
        int currentProgress;
        if (duration == 0) {
            currentProgress = progressWheel.getMax();
        } else {
            // Multiplying before dividing keeps the fraction from truncating to zero under integer
            // division.
            currentProgress = (int) (progressWheel.getMax() * (passedTime) / duration);
        }
        ObjectAnimator progressAnimator = ObjectAnimator.ofInt(progressWheel, "progress",
                currentProgress, progressWheel.getMax());
        progressAnimator.setDuration(remainingDuration * 1000);
        progressAnimator.setInterpolator(new LinearInterpolator());
        // The wheel is made visible, but the animator is returned unstarted, so the caller must
        // call start().
        progressWheel.setVisibility(View.VISIBLE);
        return progressAnimator;
    }


    public static AlarmDialogFragmentNew createStopWateringConfirmationDialog(String listenerFragmentTag, int alarmDialogId, int controllerId) {
        return IrrigationStopWateringConfirmationDialog.newInstance(listenerFragmentTag, alarmDialogId, controllerId);
    }

    /**
     * Each of these sets holds controller ids, and the int is boxed to Integer for the lookup.
     */
    public static boolean isPollingForStandby(int controllerId) {
        return AlarmMobile.getApplicationInstance().getUberPollingManager()
                .getPollingTurnOnOffIrrigationControllerIds().contains(controllerId);
    }

    public static boolean isPollingForRainDelay(int controllerId) {
        return AlarmMobile.getApplicationInstance().getUberPollingManager()
                .getPollingSetRainDelayIrrigationControllerIds().contains(controllerId);
    }

    public static boolean isPollingForStopWatering(int controllerId) {
        return AlarmMobile.getApplicationInstance().getUberPollingManager()
                .getPollingStopWateringIrrigationControllerIds().contains(controllerId);
    }

    /**
     * This map is keyed by controller id with a list of zone ids as the value, so any entry means
     * at least one zone turn-on is being polled.
     */
    public static boolean isPollingForTurnOnZones(int controllerId) {
        return AlarmMobile.getApplicationInstance().getUberPollingManager()
                .getPollingTurnOnIrrigationZonesControllerIds().containsKey(controllerId);
    }

    public static boolean isPollingForTurnOnZones(int controllerId, int zoneId) {
        ArrayList<Integer> zones = AlarmMobile.getApplicationInstance().getUberPollingManager()
                .getPollingTurnOnIrrigationZonesControllerIds().get(controllerId);
        // A controller with no entry in the map yields null, which is treated as "not polling".
        if (zones == null) {
            return false;
        }
        return zones.contains(zoneId);
    }

    public static boolean isAnySchedulePollingForStart(int controllerId) {
        return AlarmMobile.getApplicationInstance().getUberPollingManager()
                .getPollingStartIrrigationScheduleControllerIds().containsKey(controllerId);
    }

    /**
     * The map holds one schedule id per controller, so only the schedule currently recorded for
     * that controller can match.
     */
    public static boolean isPollingForStartSchedule(int controllerId, String scheduleId) {
        String currentScheduleId = (AlarmMobile.getApplicationInstance().getUberPollingManager()
                .getPollingStartIrrigationScheduleControllerIds().get(controllerId));
        return currentScheduleId != null && currentScheduleId.equals(scheduleId);
    }

    /**
     * This returns null when the controller has no zone turn-on being polled.
     */
    public static ArrayList<Integer> zonesPollingForController(int controllerId) {
        return AlarmMobile.getApplicationInstance().getUberPollingManager()
                .getPollingTurnOnIrrigationZonesControllerIds().get(controllerId);
    }

    public static void fadeInAnimation(View fadeInView) {
        // A view's ViewPropertyAnimator keeps its listener between animate() calls, so clearing it
        // stops a fade-out's GONE handler from firing at the end of this fade-in.
        fadeInView.animate().alpha(1.0f).setDuration(300).setListener(null);
    }

    public static void fadeOutAnimation(final View fadeOutView) {
        fadeOutView.animate().alpha(0f)
                .setDuration(300)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        fadeOutView.setVisibility(View.GONE);
                    }
                });
    }

    public static void fadeInToVisibleAnimation(View fadeInView) {
        // Only a GONE view is faded in, and it starts at alpha 0 so the fade is seen. INVISIBLE or
        // already VISIBLE views are left alone.
        if (fadeInView.getVisibility() == View.GONE) {
            fadeInView.setAlpha(0f);
            fadeInView.setVisibility(View.VISIBLE);
            fadeInAnimation(fadeInView);
        }
    }

    public static void fadeOutToGoneAnimation(View fadeOutView) {
        // Only a VISIBLE view is faded out; after the 300 ms fade it becomes GONE through the
        // listener.
        if (fadeOutView.getVisibility() == View.VISIBLE) {
            fadeOutAnimation(fadeOutView);
        }
    }

    public static void crossFadeAnimation(View fadeOutView, View fadeInView) {
        // Both 300 ms fades run at the same time, and each is skipped when its view is already in
        // the target state.
        fadeInToVisibleAnimation(fadeInView);
        fadeOutToGoneAnimation(fadeOutView);
    }

    /**
     * Returns the index of the schedule with the given id in the controller, or -1 if there is none.
     */
    public static int getScheduleAnimId(IrrigationControllerItem controller, String scheduleId) {
        for (int i = 0; i < controller.getSchedules().size(); i++) {
            IrrigationScheduleItem schedule = controller.getSchedules().get(i);
            if (schedule.getScheduleId().equals(scheduleId)) {
                return i;
            }
        }

        return -1;
    }

    public static String getRainDelayExpiryText(Context context, Date rainDelayStartDate) {
        return getRainDelayExpiryText(context, rainDelayStartDate, false);
    }

    public static String getRainDelayExpiryText(Context context, Date rainDelayStartDate, boolean displayDaysOnly) {

        String temp;
        // The day count is truncated to an int and chooses both the plural form and the number
        // shown.
        if (displayDaysOnly) {
            int daysOnDelay = (int) AlarmDateUtils.daysUntilDate(rainDelayStartDate);
            temp = context.getResources().getQuantityString(R.plurals.irrigation_days_remaining, daysOnDelay,
                    daysOnDelay);
        } else {
            String timeOfDay = StringUtils.getHoursTimeFormatted(context, rainDelayStartDate.getTime());
            // Otherwise the text is "today at", "tomorrow at", or a full date plus a time, checked
            // in that order.
            if (AlarmDateUtils.isToday(rainDelayStartDate)) {
                temp = String.format(context.getString(R.string.irrigation_rain_delay_until_today_at),
                        timeOfDay);
            } else if (AlarmDateUtils.isTomorrow(rainDelayStartDate)) {
                temp = String.format(context.getString(R.string.irrigation_rain_delay_until_tomorrow_at),
                        timeOfDay);
            } else {
                String date = StringUtils.getIrrigationDateFormatted(context,
                        rainDelayStartDate.getTime());
                temp = String.format(context.getString(R.string.irrigation_rain_delay_until_at),
                        date, timeOfDay);
            }
        }
        return temp;
    }

    public static String getLastWateredText(Context context, Date dateTime, boolean hasPrefix) {

        String formattedTime;
        // Dates from today or yesterday show only a time, dates six or more days back show only a
        // date, and dates in between show a weekday and a time. hasPrefix picks the prefixed
        // string variant in each case.
        if (AlarmDateUtils.isToday(dateTime)) {
            int resId = hasPrefix ? R.string.irrigation_last_watered_today_prefixed : R.string.irrigation_last_watered_today;
            formattedTime = String.format(context.getString(resId),
                    StringUtils.getHoursTimeFormatted(context, dateTime.getTime()));
        } else if (AlarmDateUtils.isYesterday(dateTime)) {
            int resId = hasPrefix ? R.string.irrigation_last_watered_yesterday_prefixed: R.string.irrigation_last_watered_yesterday;
            formattedTime = String.format(context.getString(resId),
                    StringUtils.getHoursTimeFormatted(context, dateTime.getTime()));
        } else if (AlarmDateUtils
                .daysInThePast(dateTime, true) >= 6) {
            formattedTime = hasPrefix
                    ? String.format(context.getString(R.string.irrigation_last_watered_prefixed),
                    StringUtils.getIrrigationDateFormatted(context, dateTime.getTime()))
                    : StringUtils.getIrrigationDateFormatted(context, dateTime.getTime());

        } else {
            int resId = hasPrefix ? R.string.irrigation_last_watered_at_prefixed : R.string.irrigation_last_watered_at;
            formattedTime = String
                    .format(context.getString(resId),
                            StringUtils.getDayOfWeekFormatted(context, dateTime.getTime()),
                            StringUtils.getHoursTimeFormatted(context, dateTime.getTime()));
        }
        return formattedTime;
    }

    /**
     * Times are in milliseconds. For example, with currentTime 100000 and next updates of 80000
     * and 150000, 80000 is only 20000 in the past and still qualifies. It is the soonest, so the
     * delay is max(-20000, 10000) = 10000. A time of 50000 would be 50000 in the past and be
     * skipped. The method returns 0 when no controller qualifies, including when the list is
     * empty.
     */
    public static long determineRefreshDelay(long currentTime, ArrayList<IrrigationControllerItem> controllers) {
        Long soonestFutureTime = null;
        for (IrrigationControllerItem controller : controllers) {
            // 30 second grace period - update times more than 30 seconds in the past are ignored
            if (currentTime - controller.getNextUpdateTime() < 30 * 1000L) {
                if (soonestFutureTime == null || controller.getNextUpdateTime() < soonestFutureTime) {
                    soonestFutureTime = controller.getNextUpdateTime();
                }
            }
        }

        // Enforce a minimum 10s delay
        return soonestFutureTime != null ? Math.max(soonestFutureTime - currentTime, 10000) : 0;
    }

    public static IrrigationZoneItem getZoneFromController(IrrigationControllerItem controller, int zoneId) {
        // The first zone with a matching id is returned, or null if none matches.
        for (IrrigationZoneItem zone : controller.getZones()) {
            if (zoneId == zone.getZoneId()) {
                return zone;
            }
        }
        return null;
    }
}
