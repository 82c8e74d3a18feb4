/*
 * Callback told the index of an event that was selected.
 */
package com.lorvirio.module.dsplayer.listeners;

public interface DSEventSelectedListener {

    void onEventSelected(int eventIndex);
}
