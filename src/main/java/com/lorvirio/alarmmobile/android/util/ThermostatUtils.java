/*
 * Converts thermostat values into display text, resource IDs and arrow states for the thermostat
 * screens. Mode codes 0 to 4 map to off, heat, cool, auto and emergency heat across the string,
 * glyph and list helpers. Fan codes 0 to 7 map to auto, on and circulate variants, and some of the
 * on variants include a duration. Set-back values prefer the live state item and fall back to the
 * thermostat item. Every method is static, and the class keeps no state of its own.
 */
package com.lorvirio.alarmmobile.android.util;

import android.content.res.Resources;
import android.os.Bundle;
import android.widget.ImageView;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.fragment.AlarmFragment;
import com.lorvirio.alarmmobile.android.fragment.WebViewSetupWizardFragment;
import com.lorvirio.alarmmobile.android.webservice.listener.ThermostatStateItem;
import com.lorvirio.alarmmobile.android.webservice.response.FanMode;
import com.lorvirio.alarmmobile.android.webservice.response.ThermostatItem;

import java.util.ArrayList;

public class ThermostatUtils {

    public static String formatSetpointWithStepValue(double setpoint, double stepValue, boolean includeDegrees, Resources res) {
        String formattedSetpoint = formatSetpointWithStepValue(setpoint, stepValue);
        if (includeDegrees)
            formattedSetpoint = res.getString(R.string.x_degrees, formattedSetpoint);
        return formattedSetpoint;
    }

    public static String formatSetpointWithStepValue(double setpoint, double stepValue) {
        String formattedSetpoint;
        // A step of exactly 0.5 rounds to the nearest half, so 71.3 becomes "71.5" and 71.0 prints
        // as "71.0"; any other step rounds to a whole number, so 71.6 gives "72".
        if (stepValue == 0.5) {
            formattedSetpoint = String.valueOf(Math.round(setpoint * 2)/2f);
        } else {
            formattedSetpoint = String.valueOf((int) Math.round(setpoint));
        }
        return formattedSetpoint;
    }

    public static String formatTemperature(double setpoint, boolean includeDegrees, Resources res) {
            return formatTemperature(setpoint, includeDegrees, res.getString(R.string.x_degrees));
    }

    public static String formatTemperature(double temp, boolean includeDegrees, String degreeString) {
        // Always rounds to whole degrees; degreeString must contain one format placeholder for the
        // number.
        String formattedTemp = String.valueOf((int) Math.round(temp));
        if (includeDegrees)
            formattedTemp = String.format(degreeString, formattedTemp);
        return formattedTemp;
    }

    public static String getFanModeText(int fanMode, int duration, Resources res) {
        String fanModeString;
        // Codes 1, 3 and 5 are the on variants: a duration of 0 shows plain on, and any other
        // duration fills the matching format, e.g. mode 3 with 30 uses fan_on_high_duration with
        // 30. Unknown codes give an empty string.
        switch (fanMode) {
            case 0:
                fanModeString = res.getString(R.string.auto);
                break;
            case 1:
                if (duration == 0) {
                    fanModeString = res.getString(R.string.on);
                } else {
                    fanModeString = String.format(res.getString(R.string.fan_on_duration), duration);
                }
                break;
            case 2:
                fanModeString = res.getString(R.string.auto_high);
                break;
            case 3:
                if (duration == 0) {
                    fanModeString = res.getString(R.string.on);
                } else {
                    fanModeString = String.format(res.getString(R.string.fan_on_high_duration), duration);
                }
                break;
            case 4:
                fanModeString = res.getString(R.string.auto_medium);
                break;
            case 5:
                if (duration == 0) {
                    fanModeString = res.getString(R.string.on);
                } else {
                    fanModeString = String.format(res.getString(R.string.fan_on_medium_duration), duration);
                }
                break;
            case 6:
                fanModeString = res.getString(R.string.fan_circulate);
                break;
            case 7:
                fanModeString = res.getString(R.string.fan_humidity);
                break;
            default:
                fanModeString = "";
                break;
        }
        return fanModeString;
    }

    // enables and disables up/down arrows based on mode, heating and cooling setpoint levels, and the Valid Setpoint ranges reported by the thermostat
    public static void updateArrows(ImageView lowerBoundDownArrow, ImageView lowerBoundUpArrow, ImageView upperBoundDownArrow, ImageView upperBoundUpArrow,
                              double lowerBoundSetPoint, double upperBoundSetPoint, int minValidHeatTemp, int maxValidHeatTemp, int minValidCoolTemp, int maxValidCoolTemp, int currentMode) {
        // DOWN ARROW for lowerTemp
        if (lowerBoundSetPoint <= minValidHeatTemp) {
            // A disabled arrow is also dimmed to half opacity, and each arrow returns to full
            // opacity as soon as its limit no longer applies.
            lowerBoundDownArrow.setEnabled(false);
            lowerBoundDownArrow.setAlpha(0.5f);
        } else {
            lowerBoundDownArrow.setEnabled(true);
            lowerBoundDownArrow.setAlpha(1f);
        }
        // UP ARROW for lowerTemp
        if ((lowerBoundSetPoint >= maxValidHeatTemp) || (currentMode == 3 && upperBoundSetPoint - lowerBoundSetPoint <= 3.0)) {
            // In mode 3 the two setpoints are kept more than 3 degrees apart: with 70 and 73 the
            // gap is 3, so this arrow and the upper-bound down arrow are both disabled, while with
            // 70 and 74 both stay enabled.
            lowerBoundUpArrow.setEnabled(false);
            lowerBoundUpArrow.setAlpha(0.5f);
        } else {
            lowerBoundUpArrow.setEnabled(true);
            lowerBoundUpArrow.setAlpha(1f);
        }
        // DOWN ARROW for upperTemp
        if ((upperBoundSetPoint <= minValidCoolTemp) || (currentMode == 3 && upperBoundSetPoint - lowerBoundSetPoint <= 3.0)) {
            upperBoundDownArrow.setEnabled(false);
            upperBoundDownArrow.setAlpha(0.5f);
        } else {
            upperBoundDownArrow.setEnabled(true);
            upperBoundDownArrow.setAlpha(1f);
        }
        // UP ARROW for upperTemp
        if (upperBoundSetPoint >= maxValidCoolTemp) {
            upperBoundUpArrow.setEnabled(false);
            upperBoundUpArrow.setAlpha(0.5f);
        } else {
            upperBoundUpArrow.setEnabled(true);
            upperBoundUpArrow.setAlpha(1f);
        }
    }

    public static int getFanModeBasicStringResource(int fanMode) {
        switch (fanMode) {
            // Reduces the detailed fan codes used by getFanModeText to on, auto or circulate; code
            // 7 and unknown codes read as auto.
            case 1:
            case 3:
            case 5:
                return R.string.on;
            case 0:
            case 2:
            case 4:
            case 7:
                return R.string.auto;
            case 6:
                return R.string.fan_circulate;
            default:
                return R.string.auto;
        }
    }

    public static int getFanModeGlyph(int fanMode) {
        // Uses the same grouping as getFanModeBasicStringResource, so the glyph and the label
        // agree for each code.
        switch (fanMode) {
            case 1:
            case 3:
            case 5:
                return R.drawable.icn_fan_on;
            case 0:
            case 2:
            case 4:
            case 7:
                return R.drawable.icn_fan_off;
            case 6:
                return R.drawable.icn_fan_circulate;
            default: return R.drawable.icn_fan_off;
        }
    }

    public static ArrayList<String> getFanModeAsDisplayString(ArrayList<FanMode> fanModes, Resources res) {
        ArrayList<String> fanModeValues = new ArrayList<>();
        // Keeps the order of fanModes, so index i of the result labels fanModes.get(i).
        for (FanMode mode : fanModes) {
            fanModeValues.add(getFanModeText(mode.getMode(), mode.getDuration(), res));
        }
        return fanModeValues;
    }

    public static ArrayList<Integer> getModeList(ThermostatItem thermostat) {
        ArrayList<Integer> modes = thermostat.getSupportedModesList();
        ArrayList<Integer> itemsList = new ArrayList<>();

        // Keeps only codes 0 to 4, in the thermostat's order and with any duplicates;
        // getModeDisplayList skips the same codes, so the two lists line up by index.
        for (int i = 0; i < modes.size(); i++) {

            switch (modes.get(i)) {
                case 0:
                    itemsList.add(modes.get(i));
                    break;
                case 2:
                    itemsList.add(modes.get(i));
                    break;
                case 1:
                    itemsList.add(modes.get(i));
                    break;
                case 3:
                    itemsList.add(modes.get(i));
                    break;
                case 4:
                    itemsList.add(modes.get(i));
                    break;
            }
        }
        return itemsList;
    }

    public static boolean thermostatSupportsMode(ThermostatItem thermostatItem, int mode) {
        // A null thermostat is treated as supporting no mode.
        if (thermostatItem != null) {
            ArrayList<Integer> modes = thermostatItem.getSupportedModesList();
            for (int i = 0; i < modes.size(); i++) {
                // The Integer from the list is unboxed before it is compared with the int mode.
                if (modes.get(i) == mode) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    public static int getStringResourceForMode(int mode) {
        switch (mode) {
            case 0: return R.string.off;
            case 1: return R.string.heat;
            case 2: return R.string.cool;
            case 4: return R.string.heat_emer;
            case 3: return R.string.auto;
            // Codes outside 0 to 4 return empty_string instead of failing.
            default: return R.string.empty_string;
        }
    }

    public static int getGlyphResourceForMode(int mode) {
        switch (mode) {
            case 0: return R.drawable.icn_power;
            case 1: return R.drawable.icn_heat;
            case 2: return R.drawable.icn_cool;
            case 4: return R.drawable.icn_heat_emergency;
            case 3: return R.drawable.icn_auto_c;
            // Codes outside 0 to 4 return color_picker_pointer_gone.
            default: return R.drawable.color_picker_pointer_gone;
        }
    }

    public static int getGlyphColorForMode(int mode) {
        // Heat and emergency heat share one colour, auto is transparent, and off or any other code
        // is gray.
        switch (mode) {
            case 1: return R.color.thermostat_heat;
            case 2: return R.color.thermostat_cool;
            case 4: return R.color.thermostat_heat;
            case 3: return R.color.transparent;
            default: return R.color.button_gray;
        }
    }

    public static ArrayList<String> getModeDisplayList(ThermostatItem thermostat, Resources res) {
        ArrayList<Integer> modes = thermostat.getSupportedModesList();
        ArrayList<String> itemsList = new ArrayList<>();

        for (int i = 0; i < modes.size(); i++) {
            switch (modes.get(i)) {
                case 0: itemsList.add(res.getString(R.string.off));
                    break;
                case 1: itemsList.add(res.getString(R.string.heat));
                    break;
                case 2: itemsList.add(res.getString(R.string.cool));
                    break;
                case 4: itemsList.add(res.getString(R.string.heat_emer));
                    break;
                case 3: itemsList.add(res.getString(R.string.auto));
                    break;
            }
        }
        return itemsList;
    }

    public static double getAcSetBack(ThermostatItem thermostat, ThermostatStateItem thermostatState){
        // A non-null value from the live state wins; otherwise the thermostat item's value is
        // returned, so thermostat must not be null on that path.
        if (thermostatState != null && thermostatState.getAcSetBack() != null) {
            return thermostatState.getAcSetBack();
        }
        return thermostat.getAcSetBack();
    }

    public static double getHeaterSetBack(ThermostatItem thermostat, ThermostatStateItem thermostatState){
        // Uses the same precedence as getAcSetBack, applied to the heating set-back.
        if (thermostatState != null && thermostatState.getHeaterSetBack() != null) {
            return thermostatState.getHeaterSetBack();
        }
        return thermostat.getHeaterSetBack();
    }

    public static AlarmFragment getThermostatSetupWizardFragmentToLaunch(int deviceId, String sourceWidget){
        // Records an analytics event naming the source widget before the fragment is built.
        ADCAnalyticsUtilsActions.feature("Thermostats", sourceWidget, "Launch Dreamstat Setup Wizard");
        WebViewSetupWizardFragment frag = new WebViewSetupWizardFragment();
        Bundle b = new Bundle();
        // The device ID is passed in the fragment's arguments Bundle under the THERMOSTAT_ID key.
        b.putInt("THERMOSTAT_ID", deviceId);
        frag.setArguments(b);
        return frag;
    }

}
