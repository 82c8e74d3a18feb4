package com.lorvirio.alarmmobile.android.util;

import android.content.res.Resources;
import android.util.TypedValue;

/**
 * Unit conversions with the screen's display metrics. They need no Context, so they also work in
 * static initialisers.
 */
public class ScreenUtils
{
    /**
     * Rounded to the nearest pixel, e.g. 8dp on a 2.0 density screen gives 16.
     */
    public static int dpToPixels(float dp)
    {
        // Uses the system's display metrics, not those of any Context, so it is independent of
        // activity configuration.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                Resources.getSystem().getDisplayMetrics()));
    }

    /**
     * Scaled pixels follow the user's font size setting as well as the density.
     */
    public static float spToPixels(float sp)
    {
        // Left unrounded, unlike dpToPixels, so fractional text sizes stay exact.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                Resources.getSystem().getDisplayMetrics());
    }
}
