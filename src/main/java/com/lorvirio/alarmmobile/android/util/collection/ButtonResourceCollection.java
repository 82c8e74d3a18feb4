package com.lorvirio.alarmmobile.android.util.collection;

import com.lorvirio.alarmmobile.android.util.CommandControlResTuple;

/**
 * A subclass of {@link BaseResourcesCollection} for managing {@link CommandControlResTuple}
 * objects and mapping them to an ID.
 */
public abstract class ButtonResourceCollection extends BaseResourcesCollection<CommandControlResTuple> {

    /**
     * @param size The initial number of elements to hold.
     */
    public ButtonResourceCollection(int size) {
        // Callers fill the entries through putResTuple in a concrete subclass.
        super(size);
    }
}
