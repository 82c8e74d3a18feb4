/*
 * Styles the three-button security arming row in disarm, arm-stay and arm-away order. It gives
 * each button a highlighted and a plain background, a colour and the arming state value it stands
 * for.
 */
package com.lorvirio.alarmmobile.android.view.holder;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.feature.security.businessobject.ArmingStateEnum;

public class SecurityAdapterHelper extends ScenesEditDeviceAdapterHelper {
    @Override
    public int[] getButtonBackgroundOnResourceIds() {
        // The middle button has its own highlight, while the outer two reuse the lock buttons'
        // left and right highlights.
        return new int[]{R.drawable.background_locks_button_left_highlighted, R.drawable.background_security_button_middle_highlighted, R.drawable.background_locks_button_right_highlighted};
    }

    @Override
    public int[] getButtonBackgroundOffResourceIds() {
        return new int[]{R.drawable.background_button_left, R.drawable.background_button_center, R.drawable.background_button_right};
    }

    @Override
    public int[] getButtonColors() {
        return new int[]{R.color.system_disarmed, R.color.system_armed_stay, R.color.system_armed_away};
    }

    @Override
    public int[] getButtonDeviceStates() {
        // Order matches the button ids in SecurityViewHolder: disarm, arm stay, arm away.
        return new int[]{ArmingStateEnum.DISARM.getValue(), ArmingStateEnum.ARM_STAY.getValue(), ArmingStateEnum.ARM_AWAY.getValue()};
    }
}
