package com.lorvirio.alarmmobile.android.businessobject;

import com.lorvirio.alarmmobile.android.bestbuy.R;

public enum PanicTypeEnum {
    POLICE(0, R.drawable.icn_police_panic, R.color.police_panic),
    FIRE(1, R.drawable.icn_fire_panic, R.color.fire_panic),
    MEDICAL(2, R.drawable.icn_medical_panic, R.color.medical_panic),
    SILENT_POLICE(3, R.drawable.icn_silent_police_panic, R.color.silent_police_panic),
    SILENT_MEDICAL(4, R.drawable.icn_silent_medical_panic, R.color.silent_medical_panic)
    ;
    private final int panicTypeId;
    private final int iconResourceId;
    private final int colorResourceId;

    /**
     * The constructor for the panic type enum.
     * @param panicTypeId The backend API panic id for the panic of this type.
     * @param iconResourceId The icon for the panic button.
     * @param colorResourceId The color for the panic button.
     */
    PanicTypeEnum(final int panicTypeId, final int iconResourceId, final int colorResourceId) {
        this.panicTypeId = panicTypeId;
        this.iconResourceId = iconResourceId;
        this.colorResourceId = colorResourceId;
    }

    /**
     * Retrieves the type of panic given the corresponding backend API panic id.
     * @return The type of panic.
     */
    public static PanicTypeEnum fromPanicTypeId(final int panicTypeId) {
        // A linear scan is enough for five values; ids must stay unique for the first match to be
        // correct.
        for (final PanicTypeEnum panicType : PanicTypeEnum.values()) {
            if (panicType.getPanicTypeId() == panicTypeId) {
                return panicType;
            }
        }

        // Unknown panic ids fall back to POLICE, so a bad id triggers the police panic styling
        // instead of failing.
        return PanicTypeEnum.POLICE;
    }

    /**
     * Retrieves the backend API panic id corresponding to this panic button.
     * @return The panic id.
     */
    public int getPanicTypeId() {
        return this.panicTypeId;
    }

    /**
     * Retrieves the color resource to use for this panic button.
     * @return The color.
     */
    public int getColorResourceId() {
        return this.colorResourceId;
    }

    /**
     * Retrieves the icon resource to use for this panic button.
     * @return The icon.
     */
    public int getIconResourceId() {
        return this.iconResourceId;
    }

}
