package com.lorvirio.alarmmobile.android.feature.dashboard.util;

import com.lorvirio.alarmmobile.android.util.collection.ButtonResourceCollection;

/**
 * Contains the resources to display a scene button in the dashboard.
 */
public class SceneButtonResourcesCollection extends ButtonResourceCollection {
    /**
     * Passes zero to the base collection; subclasses fill in the actual resources.
     */
    protected SceneButtonResourcesCollection() {
        super(0);
    }
}
