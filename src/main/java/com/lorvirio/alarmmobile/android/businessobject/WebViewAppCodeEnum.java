package com.lorvirio.alarmmobile.android.businessobject;

/**
 * Result codes a web page hands back to the app when it asks to be closed.
 */
public enum WebViewAppCodeEnum {
    /**
     * Fallback for unknown codes from fromInt, so callers always get a constant.
     */
    NOT_SET(0),
    CLOSE(1),
    CLOSE_ON_ERROR(2);

    private final int value;

    private WebViewAppCodeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Scans all constants; any unmatched value, negative ones included, returns NOT_SET instead of
     * null or an exception.
     */
    public static WebViewAppCodeEnum fromInt(int value) {
        for (WebViewAppCodeEnum code : values()) {
            if (code.getValue() == value)
                return code;
        }
        return NOT_SET;
    }
}
