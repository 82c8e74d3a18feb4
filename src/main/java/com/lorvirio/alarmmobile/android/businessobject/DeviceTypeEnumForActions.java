/*
 * Maps integer device-type codes used by actions to display resources: a name string, a glyph
 * drawable and a glyph color. fromInt finds the constant for a code and falls back to UNKNOWN, and
 * the static getters read a constant's resources. SHADES, KEYPADS, PICOS and AUDIO_CONTROLLER
 * reuse UNKNOWN's name and help icon, and every entry uses the same black glyph color.
 */
package com.lorvirio.alarmmobile.android.businessobject;

import com.lorvirio.alarmmobile.android.bestbuy.R;

public enum DeviceTypeEnumForActions {
    /**
     * Codes run from 0 to 12 in declaration order, with 0 used for UNKNOWN.
     */
    UNKNOWN(0, R.string.unknown, R.drawable.icn_help, R.color.action_icon_black),
    SECURITY(1, R.string.menu_security, R.drawable.icn_feature_system, R.color.action_icon_black),
    LOCKS(2, R.string.menu_locks, R.drawable.icn_feature_locks, R.color.action_icon_black),
    GARAGE_DOOR(3, R.string.menu_garage, R.drawable.icn_feature_garage, R.color.action_icon_black),
    LIGHTS(4, R.string.menu_lights, R.drawable.icn_feature_lights, R.color.action_icon_black),
    THERMOSTATS(5, R.string.menu_thermostats, R.drawable.icn_feature_thermostat, R.color.action_icon_black),
    SHADES(6, R.string.unknown, R.drawable.icn_help, R.color.action_icon_black),
    KEYPADS(7, R.string.unknown, R.drawable.icn_help, R.color.action_icon_black),
    PICOS(8, R.string.unknown, R.drawable.icn_help, R.color.action_icon_black),
    /**
     * WATER always shows the open-valve icon, whatever the valve's state.
     */
    WATER(9, R.string.scenes_water_valves_text, R.drawable.icn_water_valve_open, R.color.action_icon_black),
    AUDIO_ZONE(10, R.string.menu_audio, R.drawable.icn_sound, R.color.action_icon_black),
    AUDIO_CONTROLLER(11, R.string.unknown, R.drawable.icn_help, R.color.action_icon_black),
    ACCESS_CONTROL_DOOR(12, R.string.menu_access_control, R.drawable.icn_user_control_closed, R.color.action_icon_black);

    /**
     * The code matched by fromInt; each constant has a different code, so a lookup finds at most
     * one match.
     */
    private final int deviceTypeValue;
    private final int deviceTypeNameResource;
    private final int deviceTypeGlyphResource;
    private final int deviceTypeGlyphColorResource;

    DeviceTypeEnumForActions(int value, int deviceTypeName, int deviceTypeGlyphResource, int deviceTypeGlyphColorResource) {
        this.deviceTypeValue = value;
        this.deviceTypeNameResource = deviceTypeName;
        this.deviceTypeGlyphResource = deviceTypeGlyphResource;
        this.deviceTypeGlyphColorResource = deviceTypeGlyphColorResource;
    }

    public int getValue() {
        return this.deviceTypeValue;
    }

    /**
     * Scans values() in order. Example: fromInt(5) returns THERMOSTATS, while 13 or -1 return
     * UNKNOWN.
     */
    public static DeviceTypeEnumForActions fromInt(int i) {
        for (DeviceTypeEnumForActions type : DeviceTypeEnumForActions.values()) {
            if (type.getValue() == i) {
                return type;
            }
        }
        return DeviceTypeEnumForActions.UNKNOWN;
    }

    /**
     * Static lookups that take the constant as an argument; passing null throws
     * NullPointerException.
     */
    public static int getNameResource(DeviceTypeEnumForActions deviceTypeEnum) {
        return deviceTypeEnum.deviceTypeNameResource;
    }

    public static int getFeatureGlyphResource(DeviceTypeEnumForActions deviceTypeEnum) {
        return deviceTypeEnum.deviceTypeGlyphResource;
    }

    public static int getFeatureGlyphColorResource(DeviceTypeEnumForActions deviceTypeEnum) {
        return deviceTypeEnum.deviceTypeGlyphColorResource;
    }
}
