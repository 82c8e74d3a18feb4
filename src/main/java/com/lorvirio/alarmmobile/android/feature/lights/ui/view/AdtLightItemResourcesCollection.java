/*
 * Declares a resource collection subtype that adds no entries; its only constructor is protected
 * and passes 0 to the base.
 */
package com.lorvirio.alarmmobile.android.feature.lights.ui.view;

import com.lorvirio.alarmmobile.android.util.collection.ItemResourcesCollection;

/**
 * Resource collection for adt lights.
 */
public class AdtLightItemResourcesCollection extends ItemResourcesCollection {
    protected AdtLightItemResourcesCollection() {
        super(0);
    }
}
