/*
 * Each constructor ends in init, which builds one ColorStateList from the branding color and uses
 * it to tint both the indeterminate spinner and the determinate progress.
 */
package com.lorvirio.alarmmobile.android.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.lorvirio.alarmmobile.android.AlarmMobile;

/**
 * Progress spinner in the brand color.
 */
public class BrandedProgressBar extends ProgressBar {

    public BrandedProgressBar(Context context) {
        super(context);
        init();
    }

    public BrandedProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BrandedProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        AlarmMobile application = AlarmMobile.getApplicationInstance();
        // Without an application instance (for example in a layout preview), no tint is set and
        // the bar keeps its theme colors.
        if (application != null) {
            ColorStateList brandColor = ColorStateList.valueOf(application.getBrandingManager().getBrandingColor());
            setIndeterminateTintList(brandColor);
            setProgressTintList(brandColor);
        }
    }
}
