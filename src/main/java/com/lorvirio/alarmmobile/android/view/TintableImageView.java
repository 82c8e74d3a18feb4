package com.lorvirio.alarmmobile.android.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * Image view whose glyph can be recolored in code.
 */
public class TintableImageView extends AppCompatImageView {

    public TintableImageView(Context context) {
        super(context);
    }

    public TintableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TintableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Draws the image's opaque pixels in the color; it stays applied to images set later.
     */
    public void setImageTintColor(int color) {
        // SRC_IN keeps each pixel's alpha and takes only the color from the filter, so
        // half-transparent edges stay half-transparent after recoloring.
        setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }
}
