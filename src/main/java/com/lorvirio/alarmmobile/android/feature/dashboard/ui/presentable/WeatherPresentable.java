/*
 * Wraps a list of daily forecasts, indexed by position, and a weather mode. Each per-day getter
 * checks the index with isValidDay and returns a neutral value for an invalid day or an empty
 * list: an empty string, zero, or the color_picker_pointer_gone drawable. Callers can therefore
 * ask for any day without their own bounds checks. Forecast icon names are mapped to drawable ids
 * by a fixed switch.
 */
package com.lorvirio.alarmmobile.android.feature.dashboard.ui.presentable;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.util.ListUtils;
import com.lorvirio.alarmmobile.android.webservice.response.WeatherForecastSummaryItem;

import java.util.ArrayList;

/**
 * A presentation class for displaying weather on the dashboard.
 */
public class WeatherPresentable {

    /**
     * Stored as given, not copied, so later changes to the caller's list show through every
     * getter.
     */
    private ArrayList<WeatherForecastSummaryItem> mDailyWeatherForecasts;

    private WeatherMode mWeatherMode;

    public WeatherPresentable(ArrayList<WeatherForecastSummaryItem> dailyWeatherForecasts, WeatherMode weatherMode) {
        mDailyWeatherForecasts = dailyWeatherForecasts;
        mWeatherMode = weatherMode;
    }

    /**
     * Return number of days
     */
    public int getDaysOfForecastSummary() {
        return mDailyWeatherForecasts.size();
    }

    public int getGivenDayWeatherIcon(int day) {
        // An invalid day gets the same drawable that the switch gives unknown icon names, so both
        // cases look alike on screen.
        return isValidDay(day) ? getWeatherIconDrawableRes(mDailyWeatherForecasts.get(day).getWeatherIcon()) :
                 R.drawable.color_picker_pointer_gone;
    }

    public String getGivenDayWeatherDate(int day) {
        // The date string is passed through exactly as the forecast holds it; no formatting
        // happens here.
        return isValidDay(day) ? mDailyWeatherForecasts.get(day).getWeatherDate() : "";
    }


    public String getGivenDayWeatherDesc(int day) {
        return isValidDay(day) ? mDailyWeatherForecasts.get(day).getWeatherDesc() : "";
    }

    public short getGivenDayLowTemp(int day) {
        // The 0 returned for an invalid day cannot be told apart from a real forecast of 0
        // degrees; the high-temperature getter behaves the same way.
        return isValidDay(day) ? mDailyWeatherForecasts.get(day).getMinTemp() : 0;
    }

    public short getGivenDayHighTemp(int day) {
        return isValidDay(day) ? mDailyWeatherForecasts.get(day).getMaxTemp() : 0;
    }

    private boolean isValidDay(int day) {
        // Example: with 3 forecasts, days 0, 1 and 2 are valid, while -1 and 3 are not.
        return !ListUtils.isNullOrEmpty(mDailyWeatherForecasts) && day >= 0 && day < getDaysOfForecastSummary();
    }

    public WeatherMode getWeatherMode() {
        return mWeatherMode;
    }

    /**
     * Given a weather icon name, return the corresponding drawable resource id
     *
     * @param weatherIconName
     * @return
     */
    private int getWeatherIconDrawableRes(String weatherIconName) {
        // Every branch of the switch, default included, overwrites this initial value.
        int weatherIconDrawableRes = R.drawable.weather_mostly_cloudy_alias;

        // A null name throws NullPointerException here, since a Java string switch calls hashCode
        // on its value.
        switch (weatherIconName) {
            // Partly and mostly cloudy share one drawable.
            case "cloudy_partly.png":
            case "cloudy_mostly.png":
                weatherIconDrawableRes = R.drawable.weather_mostly_cloudy_alias;
                break;
            case "fog.png":
                weatherIconDrawableRes = R.drawable.weather_fog_alias;
                break;
            case "freezing_wintry_precip.png":
                weatherIconDrawableRes = R.drawable.weather_freezing_wintry_precip_alias;
                break;
            case "rain_heavy.png":
                weatherIconDrawableRes = R.drawable.weather_rain_alias;
                break;
            case "rain_light.png":
                weatherIconDrawableRes = R.drawable.weather_drizzle_alias;
                break;
            case "snow_flurries.png":
                weatherIconDrawableRes = R.drawable.weather_flurries_alias;
                break;
            case "snow_heavy.png":
                weatherIconDrawableRes = R.drawable.weather_snow_alias;
                break;
            case "sun.png":
                weatherIconDrawableRes = R.drawable.weather_sun_alias;
                break;
            case "sun_partly.png":
                weatherIconDrawableRes = R.drawable.weather_partly_cloudy_alias;
                break;
            case "temperature_cold.png":
                weatherIconDrawableRes = R.drawable.weather_temperature_cold_alias;
                break;
            case "temperature_hot.png":
                weatherIconDrawableRes = R.drawable.weather_temperature_hot_alias;
                break;
            case "tstorms.png":
                weatherIconDrawableRes = R.drawable.weather_thunder_storms_alias;
                break;
            case "wind_strong_blustery.png":
                weatherIconDrawableRes = R.drawable.weather_windy_alias;
                break;
            // Matching is exact and case-sensitive, so any other spelling of a listed name also
            // lands here.
            default:
                weatherIconDrawableRes = R.drawable.color_picker_pointer_gone;
                break;
        }
        return weatherIconDrawableRes;

    }

    /**
     * Each constant carries a fixed int code, from 0 to 3 in declaration order.
     */
    public enum WeatherMode {
        NOT_SET(0),
        CURRENT_SUMMARY(1),
        FORECAST_SUMMARY(2),
        COMBINED_SUMMARY(3);

        private final int mValue;

        WeatherMode(int value) {
            mValue = value;
        }
    }
}
