package com.lorvirio.alarmmobile.android.util;

/**
 * An item that can be in one of several states, with an id, a name, a status and a malfunction flag.
 */
public interface MultiStateItem {

    int getItemId();

    String getItemName();

    int getItemStatus();

    boolean isInMalfunction();
}
