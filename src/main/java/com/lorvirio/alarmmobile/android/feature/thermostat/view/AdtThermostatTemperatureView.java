/*
 * A LinearLayout that inflates the thermostat temperature display layout into itself and keeps
 * references to the texts inside it. Each constructor calls init, so those references are set
 * however the view is created. The layout has separate auto-mode, primary, secondary and
 * single-temperature sections.
 */
package com.lorvirio.alarmmobile.android.feature.thermostat.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.view.AlarmTextView;

public class AdtThermostatTemperatureView extends LinearLayout {
    private LinearLayout mAutoModeDisplay;
    private TextView mPrimarySetTemp;
    private TextView mSecondarySetTemp;
    private FrameLayout mSingleTemperatureDisplay;
    private TextView mSingleSetTemp;
    private TextView mSingleTempDegree;

    public AdtThermostatTemperatureView(Context context) {
        super(context);
        init(context);
    }

    public AdtThermostatTemperatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AdtThermostatTemperatureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The four-argument LinearLayout constructor exists only from Lollipop (API 21); the
     * annotation silences lint, but calling this on older devices fails.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AdtThermostatTemperatureView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        // Passing this as the root attaches the inflated layout to this view, so the lookups below
        // search inside it.
        final View temperatureView = inflate(context, R.layout.thermostat_presentable_temperature_display, this);
        mAutoModeDisplay = (LinearLayout) temperatureView.findViewById(R.id.auto_mode_layout);

        // The primary, secondary and single sections each contain a view with id set_temperature,
        // so every lookup goes through its section first to get a distinct text view. Each found
        // view must be an AlarmTextView or the cast throws.
        View primaryView = temperatureView.findViewById(R.id.primary_temperature);
        mPrimarySetTemp = (AlarmTextView) primaryView.findViewById(R.id.set_temperature);

        View secondaryView = temperatureView.findViewById(R.id.secondary_temperature);
        mSecondarySetTemp = (AlarmTextView) secondaryView.findViewById(R.id.set_temperature);

        mSingleTemperatureDisplay = (FrameLayout) temperatureView.findViewById(R.id.single_temperature);

        mSingleSetTemp = (AlarmTextView) mSingleTemperatureDisplay.findViewById(R.id.set_temperature);
        // Both texts in the single display are set to 20sp in code, replacing whatever size the
        // layout gives them.
        mSingleSetTemp.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        mSingleTempDegree = (AlarmTextView) mSingleTemperatureDisplay.findViewById(R.id.temperature_degree);
        mSingleTempDegree.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
    }
}
