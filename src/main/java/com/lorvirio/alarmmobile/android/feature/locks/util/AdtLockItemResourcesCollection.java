/*
 * Item resource collection that passes 0 to the superclass constructor and registers no resource
 * tuples.
 */
package com.lorvirio.alarmmobile.android.feature.locks.util;

import com.lorvirio.alarmmobile.android.util.collection.ItemResourcesCollection;

public class AdtLockItemResourcesCollection extends ItemResourcesCollection
{
    protected AdtLockItemResourcesCollection()
    {
        super(0);
    }
}
