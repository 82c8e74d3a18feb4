package com.lorvirio.alarmmobile.android.util;

import com.lorvirio.alarmmobile.android.bestbuy.R;

import java.lang.reflect.Field;
import java.util.Locale;

/**
 * Maps a scene's glyph name, as the server sends it, to the drawable of that name
 * ("icn_" + the name in lower case), or to the generic scene glyph when there is none.
 */
public class GlyphConstantsConverter
{
    public static int GlyphConstantFromName(String glyphName)
    {
        if (glyphName != null)
        {
            // Every run of characters other than letters and digits becomes one underscore. For
            // example, " Garage Door " gives "icn_garage_door" and "Lights-On!" gives
            // "icn_lights_on_".
            String name = "icn_" + glyphName.trim().toLowerCase(Locale.US).replaceAll("[^a-z0-9]+", "_");
            try
            {
                Field field = R.drawable.class.getField(name);
                // Drawable ids are static fields, so no instance is needed.
                return field.getInt(null);
            }
            catch (NoSuchFieldException | IllegalAccessException e)
            {
                // An unknown name falls through to the generic glyph.
                AlarmLogger.w("No glyph named " + glyphName);
            }
        }
        return R.drawable.icn_scene_generic;
    }
}
