/*
 * Configures the shared scene-button holder for garage doors by supplying the layout to inflate,
 * the container id, and id arrays for the open and close buttons.
 */
package com.lorvirio.alarmmobile.android.feature.garage.ui.view.holder;

import android.widget.LinearLayout;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.view.holder.ScenesViewHolder;

public class GarageViewHolder extends ScenesViewHolder {

    public GarageViewHolder(LinearLayout holder) {
        super(holder);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.garage_buttons_layout;
    }

    @Override
    protected int getInflateId() {
        return R.id.garage_doors_buttons_layout;
    }

    @Override
    protected int[] getButtonResourceIds() {
        // Index 0 is open and index 1 is close here and in the glyph and text arrays below, so the
        // three arrays are kept in the same order and length.
        return new int[] {R.id.garage_doors_open_button, R.id.garage_doors_close_button};
    }

    @Override
    protected int[] getButtonGlyphResourceIds() {
        return new int[] {R.id.garage_doors_open_button_glyph, R.id.garage_doors_close_button_glyph};
    }

    @Override
    protected int[] getButtonTextResourceIds() {
        return new int[] {R.id.garage_doors_open_button_text, R.id.garage_doors_close_button_text};
    }
}
