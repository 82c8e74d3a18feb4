/*
 * Fills a weather pager page from a WeatherPresentable. The constructor caches the degree format
 * string and a boolean resource that decides whether today joins the forecast row. init binds
 * today's views and the forecast container from the page view. refresh relies on those bindings
 * and chooses, by weather mode, whether to fill today's block, the forecast row or both. The
 * forecast row is rebuilt on every refresh as one equally weighted inflated column per day.
 */
package com.lorvirio.alarmmobile.android.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.feature.dashboard.ui.presentable.WeatherPresentable;
import com.lorvirio.alarmmobile.android.util.AlarmDateUtils;
import com.lorvirio.alarmmobile.android.util.StringUtils;
import com.lorvirio.alarmmobile.android.util.ThermostatUtils;

import java.util.TimeZone;

public class WeatherPresentablePagerPage extends PresentablePagerPage<WeatherPresentable> {
    /**
     * Format string passed to temperature formatting for today's high and low only.
     */
    private String mDegreeString;

    private TextView mTodayHigh;
    private TextView mTodayLow;
    private TextView mTodayDesc;
    private ImageView mTodayIcon;
    private LinearLayout mForecastSummaryView;

    /**
     * When true the forecast columns start at day 0, today; when false they start at day 1.
     */
    private boolean mShowTodayExtendedForecast;

    public WeatherPresentablePagerPage(final WeatherPresentable devicePresentable, final Context context, final PagingStateAdapter stateAdapter, final int viewId) {
        super(devicePresentable, context, stateAdapter, viewId);
        mDegreeString = context.getString(R.string.x_degrees);
        mShowTodayExtendedForecast = context.getResources().getBoolean(R.bool.include_today_in_extended_weather_forecast);
    }

    @Override
    protected void init() {
        // The parent init runs before the lookups below, which all search mView.
        super.init();

        mTodayIcon = (ImageView) mView.findViewById(R.id.card_weather_image);
        mTodayHigh = (TextView) mView.findViewById(R.id.card_weather_temperature_high);
        mTodayLow = (TextView) mView.findViewById(R.id.card_weather_temperature_low);
        mTodayDesc = (TextView) mView.findViewById(R.id.card_weather_description);
        mForecastSummaryView = (LinearLayout) mView.findViewById(R.id.weather_forecast_summary);
    }

    @Override
    public void refresh(final WeatherPresentable weatherPresentable) {
        super.refresh(weatherPresentable);

        // A mode other than these three leaves every view on the page as it was.
        switch (weatherPresentable.getWeatherMode()) {

            case CURRENT_SUMMARY:
                updateTodaysWeather(weatherPresentable);
                break;

            case FORECAST_SUMMARY:
                updateForecastSummary(weatherPresentable);
                break;

            case COMBINED_SUMMARY:
                updateTodaysWeather(weatherPresentable);
                updateForecastSummary(weatherPresentable);
                break;
        }
    }

    private void updateTodaysWeather(final WeatherPresentable weatherPresentable) {
        // Index 0 is today. Today's block always reads index 0, whatever the extended-forecast
        // flag says.
        mTodayIcon.setImageResource(weatherPresentable.getGivenDayWeatherIcon(0));
        mTodayHigh.setText(ThermostatUtils.formatTemperature(weatherPresentable.getGivenDayHighTemp(0), false, mDegreeString));
        mTodayLow.setText(ThermostatUtils.formatTemperature(weatherPresentable.getGivenDayLowTemp(0), false, mDegreeString));
        mTodayDesc.setText(weatherPresentable.getGivenDayWeatherDesc(0));
    }

    private void updateForecastSummary(final WeatherPresentable weatherPresentable) {
        // The count covers every day from index 0, whatever the start day. With 2 days and today
        // excluded, the row still shows, holding a single column.
        if (weatherPresentable.getDaysOfForecastSummary() < 2) {
            // Not enough days to fill out more than one span. Hide it.
            mForecastSummaryView.setVisibility(View.GONE);
        }
        else {
            mForecastSummaryView.removeAllViews();
            // Passes false for addDegrees, so column temperatures are formatted without the degree
            // suffix option.
            createForecastColumns(getPage().getContext(), weatherPresentable, mForecastSummaryView, mShowTodayExtendedForecast ? 0 : 1, false);
        }
    }

    private void createForecastColumns(final Context context, final WeatherPresentable weatherPresentable, final LinearLayout parentView, final int startDay, boolean addDegrees) {
        // The weight sum equals the column count: 5 days with start day 1 gives 4. Each column has
        // zero width and weight 1, so the columns split the row's width equally.
        mForecastSummaryView.setWeightSum(weatherPresentable.getDaysOfForecastSummary() - startDay);
        // The time zone is fetched once and reused to parse every column's date.
        final TimeZone timeZone = AlarmDateUtils.getTimeZone();

        for (int i = startDay; i < weatherPresentable.getDaysOfForecastSummary(); i++) {
            // Passing the parent with attach set to false gives correct layout inflation without
            // adding the view yet. addView attaches it once it is filled.
            final View weatherColumnToAdd = LayoutInflater.from(context).inflate(R.layout.adt_weather_summary_day_column, parentView, false);

            final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            weatherColumnToAdd.setLayoutParams(params);
            initWeatherColumn(context, weatherPresentable, i, weatherColumnToAdd, addDegrees, timeZone);

            parentView.addView(weatherColumnToAdd);
        }
    }

    private void initWeatherColumn(final Context context, final WeatherPresentable weatherPresentable, final int index, final View gridColumnView, boolean addDegrees, TimeZone timezone) {
        final ImageView icon = (ImageView) gridColumnView.findViewById(R.id.card_weather_column_icon);
        icon.setImageResource(weatherPresentable.getGivenDayWeatherIcon(index));

        final TextView date = (TextView) gridColumnView.findViewById(R.id.card_weather_column_day);
        final TextView high = (TextView) gridColumnView.findViewById(R.id.card_weather_column_high);
        final TextView low = (TextView) gridColumnView.findViewById(R.id.card_weather_column_low);

        // The day's date string is parsed in the app time zone, and its time is then formatted as
        // a day-of-week label.
        date.setText(StringUtils.getDayOfWeekFormatted(context, StringUtils.parseXmlDateWithTimeZone(weatherPresentable.getGivenDayWeatherDate(index), timezone).getTime()));

        // Columns format temperatures with Resources rather than with the cached degree string
        // used for today.
        high.setText(ThermostatUtils.formatTemperature(weatherPresentable.getGivenDayHighTemp(index), addDegrees, context.getResources()));
        low.setText(ThermostatUtils.formatTemperature(weatherPresentable.getGivenDayLowTemp(index), addDegrees, context.getResources()));
    }
}
