package com.lorvirio.alarmmobile.android.view.holder;

/**
 * The resources of a device row's command buttons in scene editing, one entry per button from
 * left to right: backgrounds when chosen and when not, colors, and the device state each sets.
 */
public abstract class ScenesEditDeviceAdapterHelper {
    /**
     * All four arrays are read by the same button index, so they must have the same length and the
     * same order.
     */
    public abstract int[] getButtonBackgroundOnResourceIds();

    public abstract int[] getButtonBackgroundOffResourceIds();

    public abstract int[] getButtonColors();

    public abstract int[] getButtonDeviceStates();
}
