package com.lorvirio.alarmmobile.android.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.feature.lights.webservice.response.LightItem;
import com.lorvirio.alarmmobile.android.webservice.request.SingleLightCommandWithDimming;
import com.lorvirio.alarmmobile.android.webservice.response.ActionLight;

/**
 * Helper methods for working with lights, such as changing colors and building commands
 */
public class LightsUtils {

    /**
     * Sets the badge color for a light
     * @param view the badge to change
     * @param lightItem the lightItem to base the colors on
     */
    public static void setBadgeColor(View view, LightItem lightItem, Resources resources) {
        // The fill color and the white preset are derived separately, so the private overload can
        // pick whichever one the color format needs.
        setBadgeColor(view, lightItem.getLightColorFormat(), Color.parseColor(lightItem.getHexStringColorCode()),
                getClosestWhitePresetColor(lightItem.getKelvinPercentage()), resources);
    }

    /**
     * Sets the badge color for a light for the given action light
     * @param view the badge to change
     * @param actionLight the actionLight to base the colors on
     */
    public static void setBadgeColor(View view, ActionLight actionLight, Resources resources) {
        int colorFormat = actionLight.getLightColorFormat();
        // The same parsed value is passed as both color and white value, since tryParseColorValue
        // already maps format 3 to a white preset.
        setBadgeColor(view, colorFormat, tryParseColorValue(actionLight.getColorValue(), colorFormat),
                tryParseColorValue(actionLight.getColorValue(), colorFormat), resources);
    }

    /**
     * Formats 0 and 1 draw the color fill, and format 3 draws a white fill with a colored border.
     * Any other format leaves the badge unchanged.
     */
    private static void setBadgeColor(View view, int colorFormat, int colorValue, int whiteValue, Resources resources) {
        switch (colorFormat) {
            case 0:
            case 1:
                setBadgeColor(view, colorValue, false, resources);
                break;
            case 3:
                setBadgeColor(view, whiteValue, true, resources);
                break;
        }
    }

    /**
     * Sets the badge color for a light
     * @param view the badge to change
     * @param color the color as an integer
     * @param isCoolOrWarmColor is the color integer representation is representative of a cool or warm light
     */
    public static void setBadgeColor(View view, int color, boolean isCoolOrWarmColor, Resources resources) {
        view.setVisibility(View.VISIBLE);
        LayerDrawable layerDrawable = (LayerDrawable) view.getBackground();

        // For cool or warm whites the fill is plain white and the border carries the color.
        // Otherwise the fill carries the color and the border is a fixed 40% black.
        setBadgeItemColor(layerDrawable, R.id.color_circle_fill, isCoolOrWarmColor ? resources.getColor(R.color.white) : color);
        setBadgeItemColor(layerDrawable, R.id.color_circle_border, !isCoolOrWarmColor ? resources.getColor(R.color.black_40) : color);
    }

    private static void setBadgeItemColor(LayerDrawable layerDrawable, int itemId, int color) {
        if (layerDrawable != null) {
            GradientDrawable circle = (GradientDrawable) layerDrawable.findDrawableByLayerId(itemId);
            // mutate() gives this badge its own drawable state, so recoloring it does not change
            // other views that share the same background resource.
            GradientDrawable mutableCircle = (GradientDrawable) circle.mutate();

            if (mutableCircle != null) {
                mutableCircle.setColor(color);
            }
        }
    }

    public static void initPresetLayout(RelativeLayout view, boolean selected, int[] colors) {
        View innerView = view.findViewById(R.id.light_color_preset_default_view);
        if (innerView != null) {
            LayerDrawable layerDrawable = (LayerDrawable) innerView.getBackground();
            if (layerDrawable != null) {
                GradientDrawable circle = (GradientDrawable) layerDrawable.findDrawableByLayerId(R.id.small_center_color);

                // The colors array must hold at least three entries in this order: fill color,
                // white, then border color.
                int colorId = colors[0];
                int whiteId = colors[1];
                int borderColorId = colors[2];

                if (circle != null) {
                    // A selected preset swaps to a white center with the preset color as its 1dp
                    // stroke.
                    circle.setColor(!selected ? colorId : whiteId);
                    circle.setStroke(ScreenUtils.dpToPixels(1), !selected ? borderColorId : colorId);
                }
            }
        }
    }

    public static void changeSelectionForPreset(RelativeLayout presetView, boolean isSelected) {
        View selectedView = presetView.findViewById(R.id.light_color_preset_selected_view);
        if (selectedView != null) {
            selectedView.setVisibility(isSelected ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Any parse failure or unknown format returns 0, which is fully transparent black.
     */
    private static int tryParseColorValue(String colorValue, int lightColorFormat) {
        int color = 0;
        switch (lightColorFormat) {
            case 1:
                try {
                    color = Color.parseColor(colorValue);
                } catch (Exception ignored) {
                }
                break;
            case 3:
                try {
                    // For format 3 the value is a whole-number percentage that is mapped to the
                    // nearest white preset.
                    color = getClosestWhitePresetColor(Integer.parseInt(colorValue));
                } catch (Exception ignored) {
                }
                break;
            case 0:
                try {
                    color = Color.parseColor("#888888");
                } catch (Exception ignored) {
                }
                break;
        }

        return color;
    }

    /**
     * Gets the color of the closest matching white preset based on 0 - 100 percentage given
     * @param percentage the 0 to 100 percentage
     * @return a color format with an opaque alpha value
     */
    public static int getClosestWhitePresetColor(int percentage) {
        // The intervals are 0-12, 13-37, 38-62 and so on, each 25 wide after the first. For
        // example, 50 falls in 38-62 and selects preset index 2. Values above the last interval,
        // and below 0, fall back to a preset by the rules below.
        int colorToUse = LightItem.WHITE_PRESETS[0];
        int startInterval = 0;
        int endInterval = 12;
        int numPresets = LightItem.WHITE_PRESETS.length;

        for (int i = 0; i < numPresets; i++) {
            if (Utils.isBetween(percentage, startInterval, endInterval)) {
                colorToUse = LightItem.WHITE_PRESETS[i];
                break;
            } else if (i == numPresets - 1) {
                // not within any interval, fall back to the last preset
                colorToUse = LightItem.WHITE_PRESETS[i];
                break;
            }

            // The next interval starts one past the previous end so that no percentage matches two
            // intervals.
            startInterval = endInterval + 1;
            endInterval += 25;
        }

        // force alpha value
        colorToUse |= 0xFF000000;
        return colorToUse;
    }

    /**
     * Tests to see if the color is a white preset
     * @param color the color integer to test
     * @param colors the array of WHITE_PRESETS to test against
     * @return true if the given color is a WHITE_PRESET, false otherwise
     */
    public static boolean isPreset(int color, int[] colors) {
        return Utils.integerExistsInIntArray(color, colors);
    }

    /**
     * Tests to see if progressValue is exactly the progress value of one of the white presets
     * @param progressValue the progress value
     * @return the 0 - based index into the WHITE_PRESETS array if it matches a white preset,
     * -1 otherwise
     */
    public static int isWhiteDimmerProgressWhitePreset(int progressValue) {
        int startProgress = 0;
        for (int i = 0; i < LightItem.WHITE_PRESETS.length; i++) {
            // Preset progress values are 0, 25, 50 and so on, one per preset. For example,
            // progress 50 returns index 2, and progress 30 returns -1.
            if (progressValue == startProgress) {
                return i;
            }
            startProgress += 25;
        }

        return -1;
    }

    /**
     * Builds the light command to send
     * @param lightItem the light item do the command for
     * @param progressValue the progress/light level value to send
     * @return the command object
     */
    public static SingleLightCommandWithDimming buildLightCommand(LightItem lightItem, int progressValue, boolean isColorOn) {
        return new SingleLightCommandWithDimming(lightItem.getLightId(), progressValue, isColorOn,
                lightItem.getHexStringColorCode(), lightItem.getLightColorFormat(), lightItem.getKelvinPercentage());
    }

    /**
     * Gets a six digit hex color string, flipping the alpha bits first unless it is a preset
     * @param hexColorCode the hex color code to convert to the hex color string
     * @param isWhite whether the code is left as it is before converting
     * @return the hex string color code to use when communicating with the server
     */
    public static String hexColorStringFromHexColorCode(int hexColorCode, boolean isWhite) {
        // For non-white colors the alpha byte is flipped. An opaque 0xFF123456 becomes 0x00123456,
        // so only six hex digits remain after padding.
        hexColorCode = !isWhite ? hexColorCode ^ 0xFF000000 : hexColorCode;

        String hexColorString = Integer.toHexString(hexColorCode);
        if (hexColorString != null) {
            // The value is left-padded with zeros to six characters. For example, "abc" becomes
            // "000abc". A value that is already eight digits long keeps all eight.
            hexColorString = ("000000" + hexColorString).substring(hexColorString.length());
        }

        return hexColorString;
    }

    /**
     * Gets the last six hex digits of the color code prefixed with "#"
     * @param hexColorCode the hex color code to convert to the hex color string
     * @return the hex string color code
     */
    public static String rawHexColorStringFromHexColorCode(int hexColorCode) {
        // No alpha flip is done here, so an opaque color yields eight digits after "#" (for
        // example "#ff123456"). Only values below 0x1000000 yield six.
        String hexColorString = Integer.toHexString(hexColorCode);
        if (hexColorString != null) {
            hexColorString = ("000000" + hexColorString).substring(hexColorString.length());
        }

        return "#" + hexColorString;
    }

    /**
     * Sets the progress drawable for the seek bar, keeping its bounds
     * @param context the context
     * @param seekBar the seek bar to change colors for
     * @param color the id of the drawable to set
     */
    public static void setSeekBarColor(Context context, SeekBar seekBar, int color) {
        // The old bounds are captured before the swap because a newly set drawable would otherwise
        // have empty bounds until the next layout pass, and the track would not be drawn.
        Rect bounds = seekBar.getProgressDrawable().getBounds();
        seekBar.setProgressDrawable(ContextCompat.getDrawable(context, color));
        seekBar.getProgressDrawable().setBounds(bounds);
    }

    /**
     * Sets the track drawable and thumb color depending on whether the light is on or off
     * @param context the context
     * @param seekBar the seek bar to change colors for
     * @param isOn is the light on or off?
     */
    public static void setSeekBarColorOnOff(Context context, SeekBar seekBar, boolean isOn) {
        LightsUtils.setSeekBarColor(context, seekBar, isOn ? R.drawable.progress : R.drawable.progress_off);
        LightsUtils.setSeekBarThumbColor(context, seekBar, isOn ? R.color.lights_on : R.color.button_gray);
    }

    /**
     * Changes the thumb and track colors of the seek bar
     * @param context the context
     * @param seekBar the seek bar to change colors for
     * @param colorRes the track drawable
     * @param thumbColor the thumb color
     */
    public static void setSeekBarColorOnOff(Context context, SeekBar seekBar, int colorRes, int thumbColor) {
        LightsUtils.setSeekBarColor(context, seekBar, colorRes);
        LightsUtils.setSeekBarThumbColor(seekBar, thumbColor);
    }

    public static void setSeekBarThumbColor(Context context, SeekBar seekBar, int color) {
        // With MULTIPLY, the thumb's own shading is kept while its hue is tinted.
        seekBar.getThumb().setColorFilter(ContextCompat.getColor(context, color), PorterDuff.Mode.MULTIPLY);
    }

    public static void setSeekBarThumbColor(SeekBar seekBar, int color) {
        seekBar.getThumb().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
    }

    /**
     * Gets the dimming value of the light item - takes in to account lights states based on on / off, feature support and color
     * @param lightItem the lightItem to use to find the dimming value
     * @return an integer value to set for the light level
     */
    public static int getDimmingValueFromLightItem(LightItem lightItem) {
        // A light that is off gives 0. A light that is on but not dimmable gives full level 0xFF.
        // Push-button lights always report 0xFF.
        int dimmingValue = lightItem.getLightOnState() ? (lightItem.supportsDimming() ? lightItem.getLightLevel() : 0xFF) : 0x0;
        dimmingValue = lightItem.isPushButton() ? 0xFF : dimmingValue;

        // set the light level to what the dimmer shows so they are both in sync
        if (dimmingValue > 0) {
            // A level of 0 is not written back, so an off light keeps its last stored level.
            lightItem.setLightLevel(dimmingValue);
        }

        return dimmingValue;
    }
}
