/*
 * Empty button resource collection: passes 0 to its superclass and registers no tuples itself.
 */
package com.lorvirio.alarmmobile.android.feature.lights.util;

import com.lorvirio.alarmmobile.android.util.collection.ButtonResourceCollection;

public class LightGroupButtonResourcesCollection extends ButtonResourceCollection {

    protected LightGroupButtonResourcesCollection()
    {
        super(0);
    }
}
