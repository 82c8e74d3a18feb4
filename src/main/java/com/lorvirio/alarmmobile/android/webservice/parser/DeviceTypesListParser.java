package com.lorvirio.alarmmobile.android.webservice.parser;

/**
 * Reads a device's types, on the device's own element: one "dti" per type, its number in "v".
 */
public class DeviceTypesListParser extends IntegerListParser {

    public DeviceTypesListParser() {
        // Only the item tag differs from a plain integer list.
        super("dti");
    }
}
