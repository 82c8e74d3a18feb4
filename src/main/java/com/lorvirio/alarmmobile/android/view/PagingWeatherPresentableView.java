/*
 * Binds the generic paging view to weather presentables. Each presentable becomes a
 * WeatherPresentablePagerPage that inflates the weather tile layout and is wired to the paging
 * state adapter held by the base view.
 */
package com.lorvirio.alarmmobile.android.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.feature.dashboard.ui.presentable.WeatherPresentable;

/**
 * The adapter type argument is the raw PagingStateAdapter, so the item and view types of that
 * adapter are not checked here.
 */
public class PagingWeatherPresentableView extends BasePagingPresentableView<WeatherPresentable, PagingStateAdapter> {

    public PagingWeatherPresentableView(Context context) {
        super(context);
    }

    public PagingWeatherPresentableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PagingWeatherPresentableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PagingWeatherPresentableView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public int getPagerPageLayoutRes() {
        return R.layout.adt_weather_presentable_tile_view;
    }

    @Override
    protected PresentablePagerPage getPresentablePage(WeatherPresentable presentable) {
        // The layout is taken from getPagerPageLayoutRes, so a single override controls both the
        // layout this view reports and the layout each page inflates.
        return new WeatherPresentablePagerPage(presentable, getContext(), mPagingStateAdapter, getPagerPageLayoutRes());
    }

}
