/*
 * Declares a resource collection subtype for light groups that adds no entries; its protected
 * constructor passes 0 to the base.
 */
package com.lorvirio.alarmmobile.android.feature.lights.ui.view.wrapper;

import com.lorvirio.alarmmobile.android.util.collection.ItemResourcesCollection;

/**
 * Resource collection for adt light groups.
 */
public class AdtLightGroupItemResourcesCollection extends ItemResourcesCollection {
    protected AdtLightGroupItemResourcesCollection() {
        super(0);
    }
}
