package com.lorvirio.alarmmobile.android.feature.audio.businessobject;

/**
 * How an audio controller is connected to the service, which decides how it is provisioned. The
 * int values are the ones the server sends and the ones written to parcels.
 */
public enum ConnectionTypeEnum {
    UNKNOWN(0),
    SONOS(1),
    LEGRAND(2);

    private final int value;

    private ConnectionTypeEnum(int value) {
        this.value = value;
    }

    /**
     * The number written to parcels; fromInt reads it back to the same constant.
     */
    public int toInt() {
        return value;
    }

    /**
     * Values the app does not know give UNKNOWN.
     */
    public static ConnectionTypeEnum fromInt(int value) {
        // A plain scan of the constants; a server number with no match gives UNKNOWN and never
        // throws.
        for (ConnectionTypeEnum connectionType : values()) {
            if (connectionType.value == value) {
                return connectionType;
            }
        }
        return UNKNOWN;
    }
}
