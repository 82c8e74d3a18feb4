/*
 * Every constructor calls init, which applies the accent color through setColor. A later setColor
 * call replaces the filter on both drawables with the new color.
 */
package com.lorvirio.alarmmobile.android.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;

import com.lorvirio.alarmmobile.android.AlarmMobile;

/**
 * Seek bar in the branding's accent color; setColor tints it with another color.
 */
public class BrandedSeekBar extends AppCompatSeekBar {
    public BrandedSeekBar(Context context) {
        super(context);
        init();
    }

    public BrandedSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BrandedSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // In edit mode (a layout preview), the application instance is not used, so the bar keeps
        // its default colors.
        if (!isInEditMode()) {
            setColor(AlarmMobile.getApplicationInstance().getBrandingManager().getAccentColor());
        }
    }

    /**
     * Tints the progress and the thumb.
     */
    public void setColor(int color) {
        // SRC_IN keeps each drawable's shape and alpha but replaces its colors with the given one.
        getProgressDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        getThumb().setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }
}
