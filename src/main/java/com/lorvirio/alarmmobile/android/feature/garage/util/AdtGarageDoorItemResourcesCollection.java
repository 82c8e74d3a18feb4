/*
 * Item resource collection that passes 0 to its base and registers no state entries.
 */
package com.lorvirio.alarmmobile.android.feature.garage.util;

import com.lorvirio.alarmmobile.android.util.collection.ItemResourcesCollection;

public class AdtGarageDoorItemResourcesCollection extends ItemResourcesCollection {
    protected AdtGarageDoorItemResourcesCollection() {
        super(0);
    }
}
