/*
 * Lazily creates one resource collection per device type (arming options, arming buttons, locks,
 * garage doors and lights) and keeps each in a static field for the life of the process. Each
 * getter builds its collection from the context passed on the first call that finds the field
 * null. Later calls return that same instance, and their context argument is ignored.
 */
package com.lorvirio.alarmmobile.android.util;

import android.content.Context;

import com.lorvirio.alarmmobile.android.feature.garage.util.GarageDoorItemResourcesCollection;
import com.lorvirio.alarmmobile.android.feature.lights.ui.view.LightItemResourcesCollection;
import com.lorvirio.alarmmobile.android.feature.locks.util.LockItemResourcesCollection;
import com.lorvirio.alarmmobile.android.feature.security.util.ArmingButtonResourcesCollection;
import com.lorvirio.alarmmobile.android.feature.security.util.ArmingOptionCheckBoxResourcesCollection;
import com.lorvirio.alarmmobile.android.util.collection.BaseResourcesCollection;

/**
 * Class for managing Singletons for device specific resources like icons or images.
 */
public class ItemResourceUtils {

    private static BaseResourcesCollection sArmingOptionResources;
    /**
     * Only this field is typed with its tuple type, so callers of its getter get typed entries
     * while the other collections are raw.
     */
    private static BaseResourcesCollection<CommandControlResTuple> sArmingButtonResources;
    private static BaseResourcesCollection sLockResources;
    private static BaseResourcesCollection sGarageResources;
    private static BaseResourcesCollection sLightResources;

    /**
     * The context is used only when the field is still null, so a collection keeps whatever
     * context its first caller supplied.
     */
    public static BaseResourcesCollection getArmingOptionResources(final Context context) {
        if (sArmingOptionResources == null) {
            sArmingOptionResources = new ArmingOptionCheckBoxResourcesCollection(context);
        }
        return sArmingOptionResources;
    }

    public static BaseResourcesCollection<CommandControlResTuple> getArmingButtonResources(Context context) {
        if (sArmingButtonResources == null) {
            sArmingButtonResources = new ArmingButtonResourcesCollection(context);
        }
        return sArmingButtonResources;
    }

    public static BaseResourcesCollection getLockResources(final Context context) {
        if (sLockResources == null) {
            sLockResources = new LockItemResourcesCollection(context);
        }
        return sLockResources;
    }

    public static BaseResourcesCollection getGarageResources(final Context context) {
        if (sGarageResources == null) {
            sGarageResources = new GarageDoorItemResourcesCollection(context);
        }
        return sGarageResources;
    }

    public static BaseResourcesCollection getLightResources(final Context context) {
        if (sLightResources == null) {
            sLightResources = new LightItemResourcesCollection(context);
        }
        return sLightResources;
    }
}
