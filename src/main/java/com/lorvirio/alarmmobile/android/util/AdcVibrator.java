package com.lorvirio.alarmmobile.android.util;

import android.content.Context;
import android.os.Vibrator;

/**
 * Gives a short haptic tick, e.g. on a keypad press. Devices without a vibrator (or without the
 * VIBRATE permission granted) are left silent.
 */
public class AdcVibrator
{
    private static final long VIBRATION_MILLIS = 30;

    private final Vibrator mVibrator;

    public AdcVibrator(Context context)
    {
        // A null context leaves the vibrator null, and vibrate then does nothing.
        mVibrator = context != null ? (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE) : null;
    }

    public void vibrate()
    {
        if (mVibrator == null || !mVibrator.hasVibrator())
        {
            return;
        }
        // Without the VIBRATE permission the call throws. The tick is logged and skipped instead
        // of failing the key press.
        try
        {
            mVibrator.vibrate(VIBRATION_MILLIS);
        }
        catch (SecurityException e)
        {
            AlarmLogger.w(e, "Vibration not permitted");
        }
    }
}
