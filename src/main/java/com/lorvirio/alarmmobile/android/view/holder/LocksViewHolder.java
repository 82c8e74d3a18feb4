/*
 * Builds the scene-edit row for a lock. It supplies the stub layout and the id arrays for buttons,
 * glyphs and texts, with unlock first and lock second.
 */
package com.lorvirio.alarmmobile.android.view.holder;

import android.widget.LinearLayout;

import com.lorvirio.alarmmobile.android.bestbuy.R;

public class LocksViewHolder extends ScenesViewHolder {
    public LocksViewHolder(LinearLayout view) {
        super(view);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.locks_buttons_layout;
    }

    @Override
    protected int getInflateId() {
        return R.id.locks_buttons_layout;
    }

    @Override
    protected int[] getButtonResourceIds() {
        // Unlock is index 0 and lock is index 1 in all three arrays.
        return new int[]{R.id.unlock_button, R.id.lock_button};
    }

    @Override
    protected int[] getButtonGlyphResourceIds() {
        return new int[]{R.id.unlock_button_glyph, R.id.lock_button_glyph};
    }

    @Override
    protected int[] getButtonTextResourceIds() {
        return new int[] {R.id.unlock_button_text, R.id.lock_button_text};
    }
}
