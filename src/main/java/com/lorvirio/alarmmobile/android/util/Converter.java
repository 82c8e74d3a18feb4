package com.lorvirio.alarmmobile.android.util;

/**
 * Reads numbers out of raw response bytes.
 */
public class Converter
{
    /**
     * Reads the four bytes at offset as a big-endian (network order) int, e.g. {0, 0, 1, 2} gives
     * 258.
     */
    public static int intFromByteArray(byte[] bytes, int offset)
    {
        // Masking with 0xFF stops sign extension, so byte -1 counts as 255; four 0xFF bytes give
        // -1. Needs offset + 3 inside the array, or it throws ArrayIndexOutOfBoundsException.
        return ((bytes[offset] & 0xFF) << 24)
                | ((bytes[offset + 1] & 0xFF) << 16)
                | ((bytes[offset + 2] & 0xFF) << 8)
                | (bytes[offset + 3] & 0xFF);
    }
}
