/*
 * Arming state resource collection whose disarmed, night, stay and away color hooks all return
 * white. Java dispatches these overrides even though the parent constructor calls them, so every
 * tuple the parent builds uses white for those four states.
 */
package com.lorvirio.alarmmobile.android.feature.security.util;

import com.lorvirio.alarmmobile.android.bestbuy.R;

public class AdtArmingStateItemResourcesCollection extends ArmingStateItemResourcesCollection {

    @Override
    protected int getDisarmedColor() {
        return R.color.white;
    }

    @Override
    protected int getArmNightColor() {
        return R.color.white;
    }

    @Override
    protected int getArmStayColor() {
        return R.color.white;
    }

    @Override
    protected int getArmAwayColor() {
        return R.color.white;
    }

    protected AdtArmingStateItemResourcesCollection() {
        super(null);
    }
}
