package com.lorvirio.alarmmobile.android.util;

import android.graphics.Bitmap;

/**
 * Bitmap helpers for drawing video frames.
 */
public class BitmapUtils
{
    /**
     * Scales the bitmap to fit inside width x height keeping its aspect ratio, e.g. 640x480 into
     * 1000x500 gives 667x500. Returns the bitmap itself when it already has that size, and null
     * when there is nothing to scale or the scaling fails.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height)
    {
        if (bitmap == null || width <= 0 || height <= 0 || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0)
        {
            return null;
        }

        // The smaller ratio keeps both sides inside the box. For 640x480 into 1000x500, the ratios
        // are 1.5625 and about 1.0417, so 1.0417 is used.
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        // At least one pixel, because createScaledBitmap rejects a zero size, which very thin
        // bitmaps could round to.
        int scaledWidth = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int scaledHeight = Math.max(1, Math.round(bitmap.getHeight() * scale));

        if (scaledWidth == bitmap.getWidth() && scaledHeight == bitmap.getHeight())
        {
            // This is the same object, not a copy, so recycling the result also recycles the
            // input.
            return bitmap;
        }

        try
        {
            return Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
        }
        catch (RuntimeException | OutOfMemoryError e)
        {
            AlarmLogger.w(e, "Could not scale the video frame");
            return null;
        }
    }
}
