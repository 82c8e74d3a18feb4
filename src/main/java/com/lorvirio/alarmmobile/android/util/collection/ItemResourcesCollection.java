package com.lorvirio.alarmmobile.android.util.collection;

/**
 * A resource collection holding plain ResTuple entries.
 */
public abstract class ItemResourcesCollection extends BaseResourcesCollection<ResTuple> {

    /**
     * @param size The initial number of elements to hold.
     */
    public ItemResourcesCollection(int size) {
        super(size);
    }
}
