/*
 * Shows a shade as a name and a position slider, reusing LightViewItem's request building. The
 * wrapper constructor inflates the shade layout and runs this init, then LightViewItem's
 * constructor calls refresh, which runs the empty setGlyphs and setContentDescriptions and then
 * this initRow. Releasing the slider stores level and on state in the LightItem and sends a
 * request.
 */
package com.lorvirio.alarmmobile.android.feature.lights.ui.view.wrapper;

import android.content.Context;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.feature.lights.ui.fragment.LightRequestSender;
import com.lorvirio.alarmmobile.android.feature.lights.webservice.response.LightItem;
import com.lorvirio.alarmmobile.android.util.LightsUtils;

/**
 * Shade item.
 *
 * This class handles the setup for shade objects.
 */
public class ShadeViewItem extends LightViewItem {

    public ShadeViewItem(LightRequestSender lightRequestSender, Context context, LightItem item, int customerId, boolean hasPermission) {
        super(lightRequestSender, context, item, customerId, hasPermission);
    }

    /**
     * Called from the wrapper constructor, before this subclass's own constructor body runs.
     */
    @Override
    protected int getLayoutResource() {
        return R.layout.shades_device_row;
    }

    /**
     * Skips super.init, so on, off and single buttons, glyph views and the centered name stay
     * unbound and get no listeners.
     */
    @Override
    protected void init() {
        mLightName = (TextView) mRow.findViewById(R.id.lights_shades_name);
        mDimmerLabel = (TextView) mRow.findViewById(R.id.lights_shades_dimming_value);
        mDimmer = (SeekBar) mRow.findViewById(R.id.lights_shades_seek_bar);

        // Unlike LightViewItem, there is no null check, so the layout must contain this seek bar.
        mDimmer.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mDimmerLabel.setText(String.format(mContext.getString(R.string.seekbar_label), progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mLightItem.setLightLevel(seekBar.getProgress());
                // Progress 0 marks the shade off; any other value, say 40, marks it on at level
                // 40.
                mLightItem.setLightOnState(seekBar.getProgress() != 0);

                LightsUtils.setSeekBarColorOnOff(mContext, mDimmer, mLightItem.getLightOnState());
                sendRequest(buildRequest());
            }
        });
    }

    /**
     * Empty because the glyph views it would fill are never bound here.
     */
    @Override
    protected void setGlyphs() {
    }

    @Override
    protected void setContentDescriptions() {
    }

    @Override
    protected void initRow() {
        mLightName.setText(getName());
        // updateDimmer shows a stored level of 99 as 100.
        updateDimmer();
    }

    @Override
    protected int getDeviceGlyph() {
        return R.drawable.color_picker_pointer_gone;
    }

    @Override
    protected int getOffButtonGlyph() {
        return R.drawable.color_picker_pointer_gone;
    }

    @Override
    protected int getOnButtonGlyph() {
        return R.drawable.color_picker_pointer_gone;
    }

    /**
     * Left empty because no buttons are bound to call these.
     */
    @Override
    protected void offButtonClicked() {
    }

    @Override
    protected void onButtonClicked() {
    }

    @Override
    protected void singleButtonClicked() {
    }
}
