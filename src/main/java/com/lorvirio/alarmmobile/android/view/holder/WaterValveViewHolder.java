/*
 * Fills ScenesViewHolder's resource hooks for a water valve row: a fixed layout and its inflate
 * id, plus ids for an open and a close button with their glyphs and text labels.
 */
package com.lorvirio.alarmmobile.android.view.holder;

import android.widget.LinearLayout;

import com.lorvirio.alarmmobile.android.bestbuy.R;

public class WaterValveViewHolder extends ScenesViewHolder {
    public WaterValveViewHolder(LinearLayout view) {
        super(view);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.water_valve_buttons_layout;
    }

    @Override
    protected int getInflateId() {
        return R.id.water_valve_buttons_layout;
    }

    @Override
    protected int[] getButtonResourceIds() {
        // Open is index 0 and close index 1; the glyph and text arrays below list the two buttons
        // in this same order.
        return new int[]{R.id.open_button, R.id.close_button};
    }

    @Override
    protected int[] getButtonGlyphResourceIds() {
        return new int[]{R.id.open_button_glyph, R.id.close_button_glyph};
    }

    @Override
    protected int[] getButtonTextResourceIds() {
        return new int[]{R.id.open_button_text, R.id.close_button_text};
    }
}
