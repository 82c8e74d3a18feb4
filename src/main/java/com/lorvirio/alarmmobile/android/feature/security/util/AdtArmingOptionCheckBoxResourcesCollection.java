/*
 * Check box resource collection created with capacity 0 and no tuples, so every lookup in it finds
 * nothing; its constructor is protected.
 */
package com.lorvirio.alarmmobile.android.feature.security.util;

import com.lorvirio.alarmmobile.android.util.CommandControlResTuple;
import com.lorvirio.alarmmobile.android.util.collection.BaseResourcesCollection;

public class AdtArmingOptionCheckBoxResourcesCollection extends BaseResourcesCollection<CommandControlResTuple> {
    protected AdtArmingOptionCheckBoxResourcesCollection() {
        super(0);
    }
}
