package com.lorvirio.alarmmobile.android;

/**
 * Build constants of the app, as the Android build would generate them for a debug build.
 */
public final class BuildConfig
{
    public static final boolean DEBUG = Boolean.parseBoolean("true");
    public static final String APPLICATION_ID = "com.lorvirio.alarmmobile.android.bestbuy";
    public static final int VERSION_CODE = 235;
    public static final String VERSION_NAME = "4.7";
    // Random numbers only: this holds no encoded text.
    public static final long[] OBFUSCATED_HAIKU = new long[] {4112517548115288093L, -2580202836952117927L, -2115480462453457030L, 5401649567365896090L, -911476510652749212L, -5316134456084972336L, -1147425697409373489L, -6183826820067307132L, 7155112025908366074L, -2517375685827949253L, 1377416097009333783L, -6725267220581329527L};
}
