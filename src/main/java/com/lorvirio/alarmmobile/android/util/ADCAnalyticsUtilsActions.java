/*
 * Builds analytics events as string maps and passes them to logEvent, endTimedEvent and related
 * methods inherited from ADCAnalyticsUtils. The feature overloads set the common "Feature" and
 * "Location" keys, and most helpers below pass fixed labels through them. The timed-event helpers
 * work in pairs: a start method and an end method must use the same event name for a start to be
 * closed. The filter helpers read or receive a timeframe index, turn it into a display label and
 * date strings, and log them as one "Apply Filter" event.
 */
package com.lorvirio.alarmmobile.android.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.lorvirio.alarmmobile.android.businessobject.ConnectionTypeEnum;
import com.lorvirio.alarmmobile.android.businessobject.TimeFrameFilterEnum;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ADCAnalyticsUtilsActions extends ADCAnalyticsUtils
{
    // region Basic Feature Tracking
    public static String trueFalseString(boolean value)
    {
        // Gives capitalized "True"/"False", unlike String.valueOf(boolean), which
        // endTimeEventDashboardLoad uses and which gives lowercase "true"/"false".
        return value ? "True" : "False";
    }

    /**
     * Base feature loggging method
     *
     * @param feature
     * @param location
     * @param action
     */
    public static void feature(String feature, String location, String action)
    {
        // The action string becomes the event name, and feature and location become its two
        // parameters.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("Feature", feature);
        params.put("Location", location);
        logEvent(action, params);
    }

    /**
     * Base feature loggging method
     *
     * @param feature
     * @param location
     * @param action
     * @param optionalParams - Map object to supply any additional parameters to write to log besides Feature and Location
     */
    public static void feature(String feature, String location, String action, Map<String, String> optionalParams)
    {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("Feature", feature);
        params.put("Location", location);
        // Added after the fixed keys, so an optionalParams entry named "Feature" or "Location"
        // replaces them; a null map makes HashMap.putAll throw a NullPointerException.
        params.putAll(optionalParams);
        logEvent(action, params);
    }

    /**
     * Use this convenience method to log that the user opened a certain feature
     *
     * @param feature - name of the feature
     */
    public static void feature(String feature)
    {
        // For example, feature("Energy") logs the event "Open Energy" with Location "Menu" through
        // the two-argument overload.
        feature(feature, ("Open " + feature));
    }

    /**
     * Use this convenience method to log that the user opened a certain feature explicitly specifying the logging string (for consistency)
     *
     * @param feature - name of the feature
     * @param action  - String describing what action is being tracked
     */
    public static void feature(String feature, String action)
    {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("Feature", feature);
        // The location is always "Menu" in this overload, whatever feature is passed.
        params.put("Location", "Menu");
        logEvent(action, params);
    }

    /**
     * Convenience method to log that a toggle's state was changed by the user
     *
     * @param enabled  - Boolean that represents state of the toggle
     * @param feature  - name of the feature
     */
    public static void toggle(boolean enabled, String feature, String location)
    {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("Feature", feature);
        params.put("Location", location);
        params.put("Enabled", trueFalseString(enabled));

        // The event name is built from the feature: toggle(true, "Lights", "Settings") logs
        // "Toggle Lights" with Enabled set to "True".
        logEvent(("Toggle " + feature), params);
    }

    // endregion

    // region Time Event Tracking
    public static void startTimeEvent_eventName(String eventName, String feature, String location, Context context)
    {
        // Seconds since the epoch as a decimal string; 1500 ms gives "1.5".
        double time = (double) System.currentTimeMillis() / 1000.0;
        String startTime = String.valueOf(time);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("Feature", feature);
        params.put("Location", location);
        params.put("Network Type", Connectivity.getUserCurrentNetworkName(context));
        params.put("StartTime", startTime);
        // Unlike feature(), this passes true to logEvent; the event is meant to be closed later by
        // endTimeEvent_eventName with exactly the same name string.
        logEvent(eventName, params, true);
    }

    public static void startTimeEventFeatureScreenRefresh(String feature, Context context)
    {
        // All feature screens share the event name "Pull to Refresh", and endTimeEventRefresh
        // closes it by that name alone, whatever feature started it.
        startTimeEvent_eventName("Pull to Refresh", feature, "Feature Screen", context);
    }

    public static void startTimeEventEnergyFeatureScreenRefresh(Context context)
    {
        startTimeEventFeatureScreenRefresh("Energy", context);
    }

    public static void startTimeEventDealerFeatureScreenRefresh(Context context)
    {
        startTimeEventFeatureScreenRefresh("Dealer News", context);
    }

    private static void startTimeEventDashboardRefresh(Context context)
    {
        String feature = "Dashboard";
        startTimeEventFeatureScreenRefresh(feature, context);
    }

    private static void startTimeEventDashboardLoad(Context context)
    {
        String feature = "Home";
        String location = "Dashboard";
        startTimeEvent_eventName("Load Dashboard", feature, location, context);
    }

    public static void startTimeEventForDashboardRequest(Context context, boolean isPullToRefresh)
    {
        // A pull-to-refresh starts both the refresh event and the load event, while a plain load
        // starts only "Load Dashboard".
        if (isPullToRefresh)
        {
            startTimeEventDashboardRefresh(context);
        }

        startTimeEventDashboardLoad(context);
    }

    public static void startTimeEventLoginAndLoadDashboard(Context context)
    {
        String feature = "Home";
        String location = "Dashboard";
        // Closed by endTimeEventLoginLoadDashboard, which ends the same "Session Started" name.
        startTimeEvent_eventName("Session Started", feature, location, context);
    }

    public static void endTimeEventRefresh()
    {
        endTimeEvent_eventName("Pull to Refresh");
    }

    private static void endTimeEventDashboardLoad(
            boolean success, int numberOfCards)
    {
        HashMap<String, String> parameters = new HashMap<String, String>();
        // Both values use String.valueOf, so "Successful" is logged as lowercase "true"/"false",
        // not through trueFalseString.
        parameters.put("Card Count", String.valueOf(numberOfCards));
        parameters.put("Successful", String.valueOf(success));
        endTimeEvent_eventName("Load Dashboard", parameters);
    }

    public static void endTimeEventForDashboardRequest(boolean isPullToRefresh, boolean success, int numberOfCards)
    {
        // Mirrors startTimeEventForDashboardRequest; the caller must pass the same isPullToRefresh
        // value so that every event that was started is also ended.
        if (isPullToRefresh)
        {
            endTimeEventRefresh();
        }

        endTimeEventDashboardLoad(success, numberOfCards);
    }

    public static void endTimeEventLoginLoadDashboard(boolean success)
    {
        HashMap<String, String> parameters = new HashMap<String, String>();
        parameters.put("Successful", String.valueOf(success));
        endTimeEvent_eventName("Session Started", parameters);
    }

    public static void endTimeEvent_eventName(String eventName)
    {
        // Ends the event without adding an "EndTime" parameter, unlike the two-argument overload.
        endTimedEvent(eventName);
    }

    public static void endTimeEvent_eventName(String eventName, HashMap<String, String> customParams)
    {
        double time = (double) System.currentTimeMillis() / 1000.0;
        // Despite its name, this holds the end time in seconds since the epoch, as in
        // startTimeEvent_eventName.
        String startTime = String.valueOf(time);

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("EndTime", startTime);
        // Custom parameters are added after "EndTime", so a custom "EndTime" key overrides the
        // computed one; a null map throws a NullPointerException.
        params.putAll(customParams);
        endTimedEvent(eventName, params);
    }
    // endregion

    // region Filter Helpers

    public static void flurryApplyFilterSavedClips(boolean isShowFilterEvent, String KEY_PREFERENCES_EVENT_HISTORY_TIME, Date specifiedStartDate,
                                                   Date specifiedEndDate, String location, String eventText, Context context)
    {
        SharedPreferences savedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Getting the stored value.
        int preference = Integer.parseInt(savedPreferences.getString(
                        KEY_PREFERENCES_EVENT_HISTORY_TIME, Integer.toString(0))
        );

        // Saved clips pass the caller's dates with no time limit, while the image sensor path
        // passes null dates with a time limit.
        flurryApplyFilter(isShowFilterEvent, preference, specifiedStartDate, specifiedEndDate, location, eventText, context, false);
    }

    public static void flurryApplyFilterImageSensor(boolean isShowFilterEvent, int timeframe, String location, String eventText, Context context)
    {
        flurryApplyFilter(isShowFilterEvent, timeframe, null, null, location, eventText, context, true);
    }

    private static void flurryApplyFilter(boolean isShowFilterEvent, int timeframe, Date specifiedStartDate,
                                          Date specifiedEndDate, String location, String eventText, Context context,
                                          boolean hasTimeLimit)
    {
        // User-readable date format for the logged values.
        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss zzz");

        // Determine the Date object depending on the previous filter.
        EventHistorySearchParameters eventHistorySearchParameters =
                EventHistorySearchParameters.getEventHistorySearchParameters(timeframe, specifiedStartDate,
                        specifiedEndDate, hasTimeLimit);

        // Stays "Date Range" for any timeframe outside 0 to 5; for example, timeframe 7 logs "Date
        // Range".
        String showFilter = "Date Range";
        // Each case from 0 to 5 looks up the description resource for that same index and reads
        // its localized string from the context.
        switch (timeframe)
        {
            case 0:
                showFilter = context.getString(TimeFrameFilterEnum.getTimeFrameFilterDescriptionResId(0));
                break;
            case 1:
                showFilter = context.getString(TimeFrameFilterEnum.getTimeFrameFilterDescriptionResId(1));
                break;
            case 2:
                showFilter = context.getString(TimeFrameFilterEnum.getTimeFrameFilterDescriptionResId(2));
                break;
            case 3:
                showFilter = context.getString(TimeFrameFilterEnum.getTimeFrameFilterDescriptionResId(3));
                break;
            case 4:
                showFilter = context.getString(TimeFrameFilterEnum.getTimeFrameFilterDescriptionResId(4));
                break;
            case 5:
                showFilter = context.getString(TimeFrameFilterEnum.getTimeFrameFilterDescriptionResId(5));
                break;
        }

        Date startDate = eventHistorySearchParameters.getStartDate();
        // A missing start or end date is logged as the literal text "Null", not left out.
        String startDateString = startDate != null ? dateFormatter.format(startDate) : "Null";
        Date endDate = eventHistorySearchParameters.getEndDate();
        String endDateString = endDate != null ? dateFormatter.format(endDate) : "Null";

        HashMap<String, String> optionalParams = new HashMap<String, String>();
        optionalParams.put("Show Filter", showFilter);
        optionalParams.put("Specified Start Date", startDateString);
        optionalParams.put("Specified End Date", endDateString);
        // eventText is used as the parameter key, and its value is "True" or "False" for
        // isShowFilterEvent.
        optionalParams.put(eventText, trueFalseString(isShowFilterEvent));

        // The caller's location is logged as the Feature, and "Filter Screen" as the Location.
        feature(location, "Filter Screen", "Apply Filter", optionalParams);
    }

    public static String stringForSceneType(int sceneType)
    {
        String identifierString;

        // Maps 1 to 4 to named scenes; 0 and every other value become "Custom", so 4 gives "Wake
        // Up" and 9 gives "Custom".
        switch (sceneType)
        {
            case 0:
                identifierString = "Custom";
                break;
            case 1:
                identifierString = "Home";
                break;
            case 2:
                identifierString = "Away";
                break;
            case 3:
                identifierString = "Sleep";
                break;
            case 4:
                identifierString = "Wake Up";
                break;
            default:
                identifierString = "Custom";
                break;
        }

        return identifierString;
    }

    public static void logSceneAnalytics(int sceneType, String location, String event)
    {
        HashMap<String, String> optionalParams = new HashMap<String, String>();
        optionalParams.put("Scene", stringForSceneType(sceneType));

        feature("Scenes", location, event, optionalParams);
    }

    public static void logVideoMjpegLocalConnection(ConnectionTypeEnum connectionType)
    {
        HashMap<String,String> optionalParams = new HashMap<String, String>();
        // The prior connection type is logged through its toString; a null connectionType throws a
        // NullPointerException.
        optionalParams.put("PriorConnectionTypeToLocal", connectionType.toString());
        ADCAnalyticsUtilsActions.feature("Video", "Video MJPEG Stream", "Local Connection Established", optionalParams);
    }

    /**
     * Helper function for tracking enhanced features with a constant label
     *
     * @param isEnhanced - Enhance or unenhance button pressed
     */
    public static void trackEnhanceUnenhanceFeature(String isEnhanced)
    {
        // The isEnhanced string becomes the event name, not a parameter.
        ADCAnalyticsUtilsActions.feature("Enhance", "Video Stream", isEnhanced);
    }

    /**
     * Helper function for tracking use of the pan tilt zoom presets with a constant label
     * @param eventTitle
     */
    public static void trackPanTiltPresetFeature(String eventTitle)
    {
        ADCAnalyticsUtilsActions.feature("Pan Tilt Preset", "Video Stream", eventTitle);
    }

    /**
     * Helper function for tracking one's video stream of any kind
     * @param streamType - name of the streaming feature
     * @param location - String to describe where action was taken (associated UI screen)
     */
    public static void trackStreamStart(String streamType, String location)
    {
        // The stream type becomes the Feature, under the fixed event name "Start Streaming".
        ADCAnalyticsUtilsActions.feature(streamType, location, "Start Streaming");
    }

    /**
     * Helper function for tracking Video Clips
     * @param location
     */
    public static void trackVideoClipFeature(String location) {
        ADCAnalyticsUtilsActions.feature("Video Clip", location, "Play Saved Video");
    }

    /**
     * Helper function for tracking Download and Share Feature
     * @param eventTitle
     */
    public static void trackDownloadOrShareFeature(String eventTitle) {
        ADCAnalyticsUtilsActions.feature("Download or Share", "Feature Screen", eventTitle);
    }

    public static void trackSwipeVideoDoorbell(String context)
    {
        // The String parameter named context is logged as the Location.
        ADCAnalyticsUtilsActions.feature("Doorbell", context, "Swipe Video");
    }

    // endregion

}
