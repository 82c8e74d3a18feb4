/*
 * Static helpers for arming commands. They check an option selection against known invalid
 * combinations and convert option sets to and from int arrays and strings. They also send an
 * analytics event for each arming command, fold the night-arming option into the target state, and
 * decide which state changes a single partition allows.
 */
package com.lorvirio.alarmmobile.android.feature.security.util;

import com.lorvirio.alarmmobile.android.feature.security.businessobject.ArmingOptionEnum;
import com.lorvirio.alarmmobile.android.feature.security.businessobject.ArmingStateEnum;
import com.lorvirio.alarmmobile.android.feature.security.businessobject.InvalidArmingOption;
import com.lorvirio.alarmmobile.android.util.ADCAnalyticsUtilsActions;
import com.lorvirio.alarmmobile.android.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ArmingUtils {

    /**
     * Rejects a selection only when it is exactly equal to some entry's combination. A strict
     * superset of an invalid combination therefore passes: if one entry is {BYPASS,
     * SILENT_ARMING}, then {BYPASS} and {BYPASS, SILENT_ARMING, NO_ENTRY_DELAY} are valid, but
     * {BYPASS, SILENT_ARMING} is not. An empty invalidOptions set always gives true.
     */
    public static boolean isValidOption(Set<InvalidArmingOption> invalidOptions, Set<ArmingOptionEnum> selectedOptions) {
        for (InvalidArmingOption invalidOption : invalidOptions) {
            if (selectedOptions.equals(invalidOption.getInvalidOption())) {
                return false;
            }
        }

        return true;
    }

    /**
     * Tests the selection as it would be after adding one more option. It works on a copy, so the
     * caller's set is left unchanged. If the option is already selected, the copy equals the
     * original selection.
     */
    public static boolean isValidOption(Set<InvalidArmingOption> invalidOptions, Set<ArmingOptionEnum> selectedOptions, ArmingOptionEnum selectedOption) {
        // Create new set and add passed in selected options.
        Set<ArmingOptionEnum> selectedOptionsCopy = new HashSet<>();
        selectedOptionsCopy.addAll(selectedOptions);
        // Then add new option.
        selectedOptionsCopy.add(selectedOption);

        // Now call isValidOption.
        return isValidOption(invalidOptions, selectedOptionsCopy);
    }

    /**
     * Array positions follow the set's iteration order, which is unspecified for a HashSet.
     * Callers must not rely on order; an empty set gives an empty array.
     */
    public static int[] serializeArmingOptionsToIntArray(Set<ArmingOptionEnum> options) {
        int[] intForms = new int[options.size()];
        int i = 0;
        for (ArmingOptionEnum option : options) {
            intForms[i] = option.getValue();
            i++;
        }

        return intForms;
    }

    /**
     * Builds the list of int values in the set's iteration order and lets
     * StringUtils.buildIntegerList join them.
     */
    public static String serializeArmingOptionsToString(Set<ArmingOptionEnum> options) {
        List<Integer> intForms = new ArrayList<>();
        for (ArmingOptionEnum option : options) {
            intForms.add(option.getValue());
        }

        return StringUtils.buildIntegerList(intForms);
    }

    /**
     * Repeated ints collapse to one option because the result is a set. For example, [1, 1] gives
     * a single option.
     */
    public static Set<ArmingOptionEnum> deserializeArmingOptionsFromIntArray(int[] intForms) {
        Set<ArmingOptionEnum> options = new HashSet<>();
        for (int intForm : intForms) {
            options.add(ArmingOptionEnum.fromInt(intForm));
        }

        return options;
    }

    /**
     * A null or empty string gives an empty set. String.split drops trailing empty parts, so "1;"
     * parses like "1". An empty middle part, as in "1;;2", or a part containing spaces makes
     * Integer.parseInt throw NumberFormatException.
     */
    public static Set<ArmingOptionEnum> deserializeArmingOptionsFromString(String joinedStringOfInts) {
        Set<ArmingOptionEnum> options = new HashSet<>();
        if (!StringUtils.isNullOrEmpty(joinedStringOfInts)) {
            String[] parts = joinedStringOfInts.split(";");
            for (String part : parts) {
                ArmingOptionEnum option = ArmingOptionEnum.fromInt(Integer.parseInt(part));
                options.add(option);
            }
        }

        return options;
    }

    /**
     * Disarm sends a single event with no parameters. Every other mode sends four true or false
     * option flags. The label is "Arm Away" only for ARM_AWAY, so any other non-disarm mode,
     * ARM_NIGHT included, is labelled "Arm Stay".
     */
    public static void flurrySendArmingCommand(ArmingStateEnum desiredMode, Set<ArmingOptionEnum> selectedOptions, String location) {
        // Analytics event for the arming command.
        if (ArmingStateEnum.DISARM == desiredMode) {
            ADCAnalyticsUtilsActions.feature("Arming", location, "Disarm");
        } else {
            Map<String, String> armAwayArmStayEventParams = new HashMap<>();
            armAwayArmStayEventParams.put("Silent Arming", ADCAnalyticsUtilsActions.trueFalseString(selectedOptions.contains(ArmingOptionEnum.SILENT_ARMING)));
            armAwayArmStayEventParams.put("No Entry Delay", ADCAnalyticsUtilsActions.trueFalseString(selectedOptions.contains(ArmingOptionEnum.NO_ENTRY_DELAY)));
            armAwayArmStayEventParams.put("Night Arming", ADCAnalyticsUtilsActions.trueFalseString(selectedOptions.contains(ArmingOptionEnum.NIGHT_ARMING)));
            armAwayArmStayEventParams.put("Force Bypass", ADCAnalyticsUtilsActions.trueFalseString(selectedOptions.contains(ArmingOptionEnum.BYPASS)));

            ADCAnalyticsUtilsActions.feature("Arming", location, ArmingStateEnum.ARM_AWAY == desiredMode ? "Arm Away" : "Arm Stay", armAwayArmStayEventParams);
        }
    }

    /**
     * The night-arming option turns any non-disarm mode into ARM_NIGHT. ARM_AWAY with
     * {NIGHT_ARMING} gives ARM_NIGHT, while DISARM with {NIGHT_ARMING} stays DISARM.
     */
    public static ArmingStateEnum getDesiredStateForStateAndOptions(ArmingStateEnum desiredMode, Set<ArmingOptionEnum> selectedOptions) {
        if (selectedOptions.contains(ArmingOptionEnum.NIGHT_ARMING) && desiredMode != ArmingStateEnum.DISARM) {
            return ArmingStateEnum.ARM_NIGHT;
        } else {
            return desiredMode;
        }
    }

    /**
     * From DISARM, panel type 5 allows only ARM_AWAY, and other panels allow any state except
     * DISARM. From ARM_STAY or ARM_AWAY, only DISARM is allowed. Any other current state, such as
     * ARM_NIGHT or UNKNOWN, allows nothing. For example, panel 5 going from DISARM to ARM_STAY
     * gives false.
     */
    public static boolean desiredArmingStateIsValidForSinglePartition(int panelType, ArmingStateEnum desiredMode, ArmingStateEnum currentMode) {
        boolean allowed = false;
        if (currentMode == ArmingStateEnum.DISARM) {
            if (panelType == 5) {
                // Panel type 5 can only go from disarmed to arm away.
                if (desiredMode == ArmingStateEnum.ARM_AWAY) {
                    allowed = true;
                }
            } else {
                // Other panels can go from disarmed to any armed state.
                if (desiredMode != ArmingStateEnum.DISARM) {
                    allowed = true;
                }
            }
        } else if (currentMode == ArmingStateEnum.ARM_STAY || currentMode == ArmingStateEnum.ARM_AWAY) {
            if (desiredMode == ArmingStateEnum.DISARM) {
                allowed = true;
            }
        }

        return allowed;
    }
}
