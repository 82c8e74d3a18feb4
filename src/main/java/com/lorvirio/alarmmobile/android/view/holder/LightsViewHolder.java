/*
 * Builds the scene-edit row for a light. Besides the parent's buttons, it caches the glyph, colour
 * badge, name, centred name, dimmer and dimmer label views found in the row. Its buttons run off
 * then on. It supplies no text ids, so the parent leaves the button-text array null.
 */
package com.lorvirio.alarmmobile.android.view.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.bestbuy.R;

/**
 * Lights in scenes have more here
 */
public class LightsViewHolder extends ScenesViewHolder {

    public ImageView mmLightGlyph;
    public View mmLightGlyphFrame;
    public View mmLightColorBadge;

    public TextView mmLightName;
    public TextView mmLightNameCenter;

    public SeekBar mmDimmer;
    public TextView mmDimmerLabel;

    /**
     * super runs first and inflates the content stub, so the lookups below also search the freshly
     * inflated content.
     */
    public LightsViewHolder(LinearLayout view) {
        super(view);
        mmLightGlyph = (ImageView) view.findViewById(R.id.light_row_light_glyph);
        mmLightGlyphFrame = view.findViewById(R.id.light_row_light_glyph_frame);
        mmLightColorBadge = view.findViewById(R.id.light_row_light_color_badge);

        mmLightName = (TextView) view.findViewById(R.id.light_row_light_name);
        mmLightNameCenter = (TextView) view.findViewById(R.id.light_row_light_name_center);

        mmDimmer = (SeekBar) view.findViewById(R.id.light_row_light_dimmer);
        mmDimmerLabel = (TextView) view.findViewById(R.id.light_row_light_dimmer_label);

    }

    @Override
    protected int getLayoutResource() {
        return R.layout.lights_row;
    }

    @Override
    protected int getInflateId() {
        return R.id.light_options_linear_layout;
    }

    @Override
    protected int[] getButtonResourceIds() {
        // The off button is index 0 and the on button index 1, in the same order as the glyph ids
        // below.
        return new int[]{R.id.light_row_light_off_button, R.id.light_row_light_on_button};
    }

    @Override
    protected int[] getButtonGlyphResourceIds() {
        return new int[]{R.id.light_row_light_off_button_glyph, R.id.light_row_light_on_button_glyph};
    }

    @Override
    protected int[] getButtonTextResourceIds() {
        // An empty array makes the parent skip creating mmButtonTexts, leaving it null, so any
        // code reading it for lights must check for null.
        return new int[]{};
    }
}
