/*
 * Carries the weather forecast summaries of a server answer, starting with an empty list the
 * setter replaces.
 */
package com.lorvirio.alarmmobile.android.webservice.response;

import java.util.ArrayList;

/**
 * The daily weather forecasts for the account's location, first day first.
 */
public class GetWeatherForecastSummariesResponse extends BaseResponse {
    /**
     * Starts empty so the getter yields an empty list, not null, before any setter call.
     */
    private ArrayList<WeatherForecastSummaryItem> mWeatherForecastSummaries = new ArrayList<>();

    public GetWeatherForecastSummariesResponse() {
    }

    public ArrayList<WeatherForecastSummaryItem> getWeatherForecastSummaries() {
        return mWeatherForecastSummaries;
    }

    public void setWeatherForecastSummaries(ArrayList<WeatherForecastSummaryItem> weatherForecastSummaries) {
        mWeatherForecastSummaries = weatherForecastSummaries;
    }
}
