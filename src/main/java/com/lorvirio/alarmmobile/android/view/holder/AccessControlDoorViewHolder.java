/*
 * Builds the scene-edit row for an access-control door reader. It gives the parent holder its stub
 * layout and two-entry id arrays for buttons, glyphs and texts, with unlock first and lock second.
 */
package com.lorvirio.alarmmobile.android.view.holder;

import android.widget.LinearLayout;

import com.lorvirio.alarmmobile.android.bestbuy.R;

public class AccessControlDoorViewHolder extends ScenesViewHolder {
    public AccessControlDoorViewHolder(LinearLayout view) {
        super(view);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.scenes_edit_access_control_doors_layout;
    }

    @Override
    protected int getInflateId() {
        return R.id.access_control_door_buttons_layout;
    }

    @Override
    protected int[] getButtonResourceIds() {
        // Index i in the button, glyph and text arrays names parts of the same button, so all
        // three arrays must keep one order.
        return new int[]{R.id.reader_unlock_button, R.id.reader_lock_button};
    }

    @Override
    protected int[] getButtonGlyphResourceIds() {
        return new int[]{R.id.reader_unlock_button_glyph, R.id.reader_lock_button_glyph};
    }

    @Override
    protected int[] getButtonTextResourceIds() {
        return new int[]{R.id.reader_unlock_button_text, R.id.reader_lock_button_text};
    }
}
