/*
 * Picks the drawable resource id for an event history item's icon. The one-argument overload takes
 * the device type from the item and delegates to the two-argument form, so callers can also supply
 * their own device type. The event source is checked first. After that, a switch on the event type
 * id chooses the glyph, with nested choices on device type for a few ids. Ids that match no case
 * get the warning glyph.
 */
package com.lorvirio.alarmmobile.android.feature.history;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.webservice.response.EventHistoryItem;

public class HistoryHelper
{
    public static int getEventGlyph(EventHistoryItem item)
    {
        // Gives the same result as calling the two-argument form with item.getDeviceType().
        return getEventGlyph(item, item.getDeviceType());
    }

    /**
     * deviceTypeId only affects event types 15, 0, 90, 91 and 92; every other branch ignores it.
     * The item must be non-null.
     */
    public static int getEventGlyph(EventHistoryItem item, int deviceTypeId)
    {
        int retRes;

        // A source of "C" short-circuits before the event type is read, so such items always get
        // the tap glyph whatever their event type id. Calling equals on the source throws
        // NullPointerException if the source is null.
        if (item.getEventSource().equals("C"))
        {
            return R.drawable.icn_tap;
        }

        switch (item.getEventTypeId())
        {
            case -1:
            case 2:
            case 42:
                retRes = R.drawable.color_picker_pointer_gone;
                break;
            // For event type 15 the glyph depends on the device type. For example, deviceTypeId 36
            // gives icn_garage_open, 19 gives icn_glassbreak_active, and an unlisted type such as
            // 5 falls to icn_sensor_open.
            case 15:
                switch (deviceTypeId)
                {
                    case 36:
                        retRes = R.drawable.icn_garage_open;
                        break;
                    case 2:
                    case 30:
                    case 11:
                        retRes = R.drawable.icn_motion_active;
                        break;
                    case 46:
                        retRes = R.drawable.icn_car_start;
                        break;
                    case 19:
                        retRes = R.drawable.icn_glassbreak_active;
                        break;
                    default:
                        retRes = R.drawable.icn_sensor_open;
                        break;
                }
                break;
            case 8:
                retRes = R.drawable.icn_system_disarmed;
                break;
            case 9:
                retRes = R.drawable.icn_system_armed_stay;
                break;
            case 10:
            case 74:
                retRes = R.drawable.icn_system_armed_away;
                break;
            case 113:
                retRes = R.drawable.icn_system_armed_night;
                break;
            case 100:
                retRes = R.drawable.icn_sensor_open;
                break;
            case 99:
                retRes = R.drawable.icn_image_sensor;
                break;
            // Event types 90 and 92 both yield icn_lock_unlocked unless deviceTypeId is 73, where
            // each gets its own user-control glyph. Type 91 follows the same pattern with the
            // locked glyph.
            case 90:
                if (deviceTypeId == 73)
                {
                    retRes = R.drawable.icn_user_control_open;
                }
                else
                {
                    retRes = R.drawable.icn_lock_unlocked;
                }
                break;
            case 91:
                if (deviceTypeId == 73)
                {
                    retRes = R.drawable.icn_user_control_closed;
                }
                else
                {
                    retRes = R.drawable.icn_lock_locked;
                }
                break;
            case 92:
                if (deviceTypeId == 73)
                {
                    retRes = R.drawable.icn_user_control_access;
                }
                else
                {
                    retRes = R.drawable.icn_lock_unlocked;
                }
                break;
            case 93:
                retRes = R.drawable.icn_lock;
                break;
            case 180:
                retRes = R.drawable.icn_user_control_denied;
                break;
            case 136:
                retRes = R.drawable.icn_button_press;
                break;
            case 55:
                retRes = R.drawable.icn_check;
                break;
            case 56:
                retRes = R.drawable.icn_close;
                break;
            case 71:
            case 76:
                retRes = R.drawable.icn_video;
                break;
            case 94:
            case 95:
            case 105:
                retRes = R.drawable.icn_thermostat;
                break;
            case 146:
                retRes = R.drawable.icn_car_checkengine;
                break;
            case 137:
                retRes = R.drawable.icn_car_lowfuel;
                break;
            case 142:
                retRes = R.drawable.icn_car_lowbattery;
                break;
            case 143:
                retRes = R.drawable.icn_car_battery;
                break;
            case 144:
            case 145:
            case 147:
                retRes = R.drawable.icn_car;
                break;
            case 148:
                retRes = R.drawable.icn_car_unauthorized;
                break;
            case 149:
                retRes = R.drawable.icn_car_speed;
                break;
            case 150:
                retRes = R.drawable.icn_car_acceleration;
                break;
            case 151:
                retRes = R.drawable.icn_car_hardbrake;
                break;
            // These event types ask the item itself for the glyph, passing false, and use whatever
            // resource id it returns unchanged.
            case 47:
            case 48:
            case 122:
            case 123:
            case 124:
            case 125:
            case 126:
            case 127:
            case 177:
                retRes = item.getBusinessHourEventTypeGlyph(false);
                break;
            // This is the counterpart of case 15, using idle and closed glyphs. Its device-type
            // list is 36, 2, 30, 46 and 19, so device type 11 lands on icn_sensor_closed here.
            case 0:
                switch (deviceTypeId)
                {
                    case 36:
                        retRes = R.drawable.icn_garage_closed;
                        break;
                    case 2:
                    case 30:
                        retRes = R.drawable.icn_motion_idle;
                        break;
                    case 46:
                        retRes = R.drawable.icn_car_stop;
                        break;
                    case 19:
                        retRes = R.drawable.icn_glassbreak_idle;
                        break;
                    default:
                        retRes = R.drawable.icn_sensor_closed;
                        break;
                }
                break;
            case 181:
                retRes = R.drawable.icn_warning;
                break;
            case 182:
                retRes = R.drawable.icn_buzz_open;
                break;
            // Any event type id not listed above gets the same warning glyph as 181.
            default:
                retRes = R.drawable.icn_warning;
                break;
        }
        return retRes;
    }
}
