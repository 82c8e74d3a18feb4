/*
 * Maps each arming state (away, stay, night, disarm and unknown) to a ResTuple holding two icons,
 * two colors, a steady label and an in-progress label. The four armed and disarmed colors come
 * from protected hooks that the constructor calls, so a subclass changes those tuples by
 * overriding the hooks. getDefaultResTupleKey reports UNKNOWN to the base class.
 */
package com.lorvirio.alarmmobile.android.feature.security.util;

import android.content.Context;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.feature.security.businessobject.ArmingStateEnum;
import com.lorvirio.alarmmobile.android.util.collection.ItemResourcesCollection;
import com.lorvirio.alarmmobile.android.util.collection.ResTuple;

public class ArmingStateItemResourcesCollection extends ItemResourcesCollection {

    public ArmingStateItemResourcesCollection(Context context) {
        // Capacity 5, one slot for each of the five states added by the other constructor.
        this(context, 5);
    }


    /**
     * Protected so that subclasses can choose the capacity. The color hooks run here, before any
     * subclass field initializers, so an override must not depend on instance fields; returning
     * constant resource ids is fine.
     */
    protected ArmingStateItemResourcesCollection(Context context, int capacity) {
        super(capacity);
        // The same hook color fills both color slots. The in-progress text is the shared "arming"
        // string, which every armed state uses.
        putResTuple(ArmingStateEnum.ARM_AWAY.getValue(),
                    new ResTuple(R.drawable.icn_system_armed_away,
                                 R.drawable.icn_system_armed_away_hd_alias,
                                 context.getResources().getColor(getArmAwayColor()),
                                 context.getResources().getColor(getArmAwayColor()),
                                 context.getString(R.string.armed_away),
                                 context.getString(getArmingPollingStringResId())));

        putResTuple(ArmingStateEnum.ARM_STAY.getValue(),
                    new ResTuple(R.drawable.icn_system_armed_stay,
                                 R.drawable.icn_system_armed_stay_hd_alias,
                                 context.getResources().getColor(getArmStayColor()),
                                 context.getResources().getColor(getArmStayColor()),
                                 context.getString(R.string.armed_stay),
                                 context.getString(getArmingPollingStringResId())));

        putResTuple(ArmingStateEnum.ARM_NIGHT.getValue(),
                new ResTuple(R.drawable.icn_system_armed_night,
                        R.drawable.icn_system_armed_night_hd_alias,
                        context.getResources().getColor(getArmNightColor()),
                        context.getResources().getColor(getArmNightColor()),
                        context.getString(R.string.armed_night),
                        context.getString(getArmingPollingStringResId())));

        // Disarm is the only state whose in-progress text is the separate "disarming" string
        // rather than the shared arming one.
        putResTuple(ArmingStateEnum.DISARM.getValue(),
                    new ResTuple(R.drawable.icn_system_disarmed,
                                 R.drawable.icn_system_disarmed_hd_alias,
                                 context.getResources().getColor(getDisarmedColor()),
                                 context.getResources().getColor(getDisarmedColor()),
                                 context.getString(R.string.disarmed),
                                 context.getString(R.string.disarming)));

        // Uses a fixed gray instead of a hook, so subclasses cannot recolor it. The tuple takes
        // five arguments, leaving out the in-progress label that the other states supply.
        putResTuple(ArmingStateEnum.UNKNOWN.getValue(),
                    new ResTuple(R.drawable.icn_system_unknown,
                                 R.drawable.icn_system_unknown_hd_alias,
                                 context.getResources().getColor(R.color.button_gray),
                                 context.getResources().getColor(R.color.button_gray),
                                 context.getString(R.string.unknown)));
    }

    /**
     * This hook and the three after it are called from the constructor. Their return value is a
     * color resource id, which the constructor resolves through the context.
     */
    protected int getDisarmedColor() {
        return R.color.system_disarmed;
    }

    protected int getArmNightColor() {
        return R.color.system_armed_night;
    }

    protected int getArmStayColor() {
        return R.color.system_armed_stay;
    }

    protected int getArmAwayColor() {
        return R.color.system_armed_away;
    }

    /**
     * Private, so subclasses cannot change it. Away, stay and night all show the same in-progress
     * text.
     */
    private int getArmingPollingStringResId() {
        return R.string.arming;
    }

    /**
     * UNKNOWN is the key this collection reports to its base as the default.
     */
    @Override
    protected int getDefaultResTupleKey() {
        return ArmingStateEnum.UNKNOWN.getValue();
    }
}
