package com.lorvirio.alarmmobile.android.feature.audio.businessobject;

/**
 * Where a Legrand provisioning exchange stands after the server's answer: still exchanging
 * messages with the controller, done, refused because the controller is already on another
 * account, or failed.
 */
public enum LegrandProvisioningOutcomeEnum {
    FAIL(0),
    IN_PROGRESS(1),
    SUCCESS(2),
    FAIL_DUPLICATE_MAC(3);

    /**
     * There is no getter, so this number is read only by fromInt.
     */
    private final int mValue;

    LegrandProvisioningOutcomeEnum(int value) {
        mValue = value;
    }

    /**
     * Values the app does not know count as a failure.
     */
    public static LegrandProvisioningOutcomeEnum fromInt(int value) {
        // An unknown number is never read as IN_PROGRESS or SUCCESS, so an unexpected answer
        // cannot keep the exchange going or finish it.
        for (LegrandProvisioningOutcomeEnum outcome : values()) {
            if (outcome.mValue == value) {
                return outcome;
            }
        }
        return FAIL;
    }
}
