package com.lorvirio.alarmmobile.android.feature.thermostat.view;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.util.BrandingUtils;
import com.lorvirio.alarmmobile.android.util.ThermostatUtils;
import com.lorvirio.alarmmobile.android.webservice.response.RemoteTemperatureSensorItem;

/**
 * Binds a remote temperature sensor row: name, formatted reading, pending or warning state, and
 * optional glyph tint.
 */
public class TemperatureSensorViewHolder extends RecyclerView.ViewHolder {
    private TextView mName;
    private ProgressBar mProgressBar;
    private TextView mValue;
    private ImageView mGlyph;
    private ImageView mWarning;

    public TemperatureSensorViewHolder(LinearLayout view) {
        super(view);

        mName = (TextView) view.findViewById(R.id.rts_name);
        mValue = (TextView) view.findViewById(R.id.rts_temp);
        mWarning = (ImageView) view.findViewById(R.id.rts_warning);
        mProgressBar = (ProgressBar) view.findViewById(R.id.rts_progress_bar);
        mGlyph = (ImageView) view.findViewById(R.id.rts_glyph);
    }

    public void update(RemoteTemperatureSensorItem remoteTemperatureSensorItem, boolean shouldShowGlyph, boolean hasGlyphState) {
        //Set the text for the temperature sensor's name
        mName.setText(remoteTemperatureSensorItem.getDescription());

        //Format the current temperature value
        String temperatureToDisplay;

        // "No reading" is shown only when the value is -1 and the item reports no real value. A
        // genuine -1 degree reading is still formatted.
        if (remoteTemperatureSensorItem.getCurrentTempConverted() == -1 && !remoteTemperatureSensorItem.hasRealValue()) {
            temperatureToDisplay = getString(R.string.temperature_sensor_no_reading);
        } else {
            temperatureToDisplay = ThermostatUtils.formatSetpointWithStepValue(remoteTemperatureSensorItem.getCurrentTempConverted(), remoteTemperatureSensorItem.getStepValue());
        }

        //Set the formatted value for mValue
        mValue.setText(String.format(getString(R.string.x_degrees), temperatureToDisplay));

        //Set the UI Elements based on the current state of the temperature sensor
        if (remoteTemperatureSensorItem.updateCommandWasSent()) { //Update command was sent, show progress bar w/ grey texts
            // A pending update command takes precedence over the threshold warning, so the warning
            // is hidden even if the temperature is out of range.
            mWarning.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.VISIBLE);

            mName.setTextColor(getColor(R.color.black_60));
            mValue.setTextColor(getColor(R.color.black_20));
        } else { // No update command pending
            mProgressBar.setVisibility(View.GONE);

            // The warning also requires a real value, so a placeholder reading is never flagged
            // red.
            if (remoteTemperatureSensorItem.isTemperatureOutsideOfThreshold() && remoteTemperatureSensorItem.hasRealValue()) { //Flag the value, show red warning triangle and set text to accent red

                mWarning.setVisibility(View.VISIBLE);

                mName.setTextColor(getColor(R.color.adc_accent_red));
                mValue.setTextColor(getColor(R.color.adc_accent_red));

                BrandingUtils.setImageViewTint(mWarning, getColor(R.color.adc_accent_red));
            } else { // Normal state, hide the warning and reset the text colors
                mWarning.setVisibility(View.GONE);

                mName.setTextColor(getColor(R.color.black_60));
                mValue.setTextColor(getColor(R.color.black_40));
            }
        }

        //Handle showing / hiding the glyph
        if (shouldShowGlyph) {
            mGlyph.setVisibility(View.VISIBLE);

            //Paired/Unpaired alphas are 100% : 50%
            mGlyph.setAlpha(remoteTemperatureSensorItem.isPaired() ? 1.0f : .5f);

            int colorId = getColor(R.color.black_20); //Default to completely off

            //Active devices with no update command pending
            if (!remoteTemperatureSensorItem.updateCommandWasSent() && hasGlyphState) {

                if (remoteTemperatureSensorItem.isTemperatureOutsideOfThreshold()) {
                    colorId = getColor(R.color.adc_accent_red); //Temperature is outside of threshold
                } else {
                    colorId = getColor(R.color.button_green); //Temperature is within threshold / ON
                }
            }

            // The tint is applied on every bind because view holders are recycled and would
            // otherwise keep a previous row's colour.
            BrandingUtils.setImageViewTint(mGlyph, colorId);
        } else {
            mGlyph.setVisibility(View.GONE);
        }
    }

    //-- Utility Methods --//
    private int getColor(int colorId) {
        return ContextCompat.getColor(itemView.getContext(), colorId);
    }

    private String getString(int stringId) {
        return itemView.getContext().getResources().getString(stringId);
    }
}
