package com.lorvirio.alarmmobile.android.util;

import android.support.v4.text.TextUtilsCompat;
import android.support.v4.view.ViewCompat;

import java.util.Locale;

/**
 * Whether the app's screens run right to left: the language it shows is written that way.
 */
public final class RTLUtil {

    private RTLUtil() {
    }

    public static boolean isRTL() {
        // Reads the default locale on each call rather than storing the answer.
        return TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL;
    }
}
