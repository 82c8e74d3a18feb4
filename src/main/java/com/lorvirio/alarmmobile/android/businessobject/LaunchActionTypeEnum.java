/*
 * Maps integer launch-action codes to named actions; fromInt returns NOT_SET (-1) for any code
 * with no constant.
 */
package com.lorvirio.alarmmobile.android.businessobject;

public enum LaunchActionTypeEnum {
    NOT_SET(-1),
    LAUNCH_INTERNAL_WEBVIEW(0),
    BACKGROUND_POST(1),
    LAUNCH_DEFAULT_WEBVIEW(2),
    LAUNCH_DOORBELL_INSTALL(3),
    LAUNCH_DASHBOARD(4),
    LAUNCH_LIVE_VIDEO_WITH_SOUND(5),
    LAUNCH_LIVE_VIDEO_MUTED(6),
    /**
     * Codes 7 and 8 have no constant, so fromInt(7) gives NOT_SET.
     */
    LAUNCH_DEVICE_BROWSER(9),
    LAUNCH_REPORTS(10),
    LAUNCH_REFER_A_FRIEND(11),
    LAUNCH_DEALER_MY_ACCOUNT(12);

    private final int mValue;

    LaunchActionTypeEnum(int value) {
        this.mValue = value;
    }

    public int getValue() {
        return this.mValue;
    }

    /**
     * Scans values() in order; -1 also gives NOT_SET, by a direct match rather than by the
     * fallback.
     */
    public static LaunchActionTypeEnum fromInt(int actionType) {
        for (LaunchActionTypeEnum t: LaunchActionTypeEnum.values()) {
            if (t.getValue() == actionType) {
                return t;
            }
        }

        // Default to not set.
        return NOT_SET;
    }
}
