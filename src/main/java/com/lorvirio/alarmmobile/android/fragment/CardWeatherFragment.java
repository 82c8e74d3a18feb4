/*
 * Builds a dashboard card with one row per forecast day, taken from the weather part of the cached
 * dashboard answer. Each refresh reads that answer, hides the card when there are no days, and
 * otherwise rebuilds the rows from nothing. A row shows the day text and description, then the
 * high and low temperatures. cardHasData uses the same empty test as the refresh, so the card
 * reports data exactly when rows would be drawn.
 */
package com.lorvirio.alarmmobile.android.fragment;

import android.view.View;
import android.widget.LinearLayout;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.permission.NoPermissionsChecker;
import com.lorvirio.alarmmobile.android.permission.PermissionsChecker;
import com.lorvirio.alarmmobile.android.util.StringUtils;
import com.lorvirio.alarmmobile.android.util.ThermostatUtils;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;
import com.lorvirio.alarmmobile.android.webservice.response.GetDashboardResponse;
import com.lorvirio.alarmmobile.android.webservice.response.GetWeatherForecastSummariesResponse;
import com.lorvirio.alarmmobile.android.webservice.response.WeatherForecastSummaryItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Dashboard card showing the weather forecast at the customer's address, one row per day, from the
 * forecast the cached dashboard carries.
 */
public class CardWeatherFragment extends SimpleListCardFragment implements ReorderableCard {
    /**
     * Set once in init; every refresh empties it and refills it.
     */
    private LinearLayout mForecastList;

    @Override
    protected void init(View content) {
        mForecastList = (LinearLayout) content.findViewById(R.id.card_simple_list);
    }

    @Override
    public PermissionsChecker getPermissionsChecker() {
        // Returns a NoPermissionsChecker, so this card supplies no permission test of its own.
        return new NoPermissionsChecker();
    }

    @Override
    protected void doRefreshCard() {
        // getForecasts never returns null, so isEmpty can be called without a null check.
        final ArrayList<WeatherForecastSummaryItem> forecasts = getForecasts(getCachedResponse(GetDashboardResponse.class));
        if (forecasts.isEmpty()) {
            // Returns before the list is touched, so a hidden card keeps whatever rows it last
            // drew.
            toggleCard(false);
            return;
        }

        // Without this, each refresh would append a second copy of every row.
        mForecastList.removeAllViews();
        for (WeatherForecastSummaryItem forecast : forecasts) {
            // The left text is the day, two spaces, then the description. The right text is the
            // high, " / ", then the low, each formatted by ThermostatUtils.
            addRow(mForecastList, getDayText(forecast.getWeatherDate()) + "  " + forecast.getWeatherDesc(),
                    ThermostatUtils.formatTemperature(forecast.getMaxTemp(), true, getResources()) + " / "
                    + ThermostatUtils.formatTemperature(forecast.getMinTemp(), true, getResources()));
        }
    }

    /**
     * The forecast days of the dashboard, empty when it carries no forecast.
     */
    private static ArrayList<WeatherForecastSummaryItem> getForecasts(GetDashboardResponse response) {
        // A null answer, a null weather part or a null list all end in a new empty list.
        if (response != null) {
            final GetWeatherForecastSummariesResponse weather = response.getGetWeatherForecastSummariesResponse();
            if (weather != null && weather.getWeatherForecastSummaries() != null) {
                return weather.getWeatherForecastSummaries();
            }
        }
        return new ArrayList<>();
    }

    /**
     * Forecast days come as UTC dates of the service; a day text that is not such a date (for
     * example "Mon") is shown as it is.
     */
    private String getDayText(String weatherDate) {
        // A null date makes the row begin with the two spaces and the description.
        if (weatherDate == null) {
            return "";
        }
        // Built on each call because SimpleDateFormat keeps parse state and is not thread-safe. A
        // local instance is never shared.
        final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        // Reads the text as UTC, not the device's zone, so the instant matches what the service
        // meant.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            // parse reads from the start of the text and does not require every character to be
            // used.
            final Date date = format.parse(weatherDate);
            return StringUtils.getWeatherCardDateFormatted(getContext(), date.getTime());
        } catch (ParseException e) {
            // Text that does not match the pattern, such as "Mon", fails to parse and is shown
            // unchanged.
            return weatherDate;
        }
    }

    @Override
    protected boolean shouldShowHeaderArrow() {
        return false;
    }

    @Override
    public int getCardTitleResource() {
        return R.string.menu_weather;
    }

    @Override
    public int getContainerId() {
        // DashboardFragment adds this card's fragment into the view with this id.
        return 2113929274;
    }

    @Override
    public int getContainerParentId() {
        return 2097152058;
    }

    @Override
    public int getCardTypeEnum() {
        // The card type of this card. The card settings name reorderable cards by card type.
        return 5;
    }

    @Override
    public Class getCardDataClass() {
        return GetDashboardResponse.class;
    }

    @Override
    public <T extends BaseResponse> boolean cardHasData(T response) {
        // A non-dashboard answer or a null one is an instanceof failure and gives false.
        return response instanceof GetDashboardResponse
                && getForecasts((GetDashboardResponse) response).size() > 0;
    }
}
