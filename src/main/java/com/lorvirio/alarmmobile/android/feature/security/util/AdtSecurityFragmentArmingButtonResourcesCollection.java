/*
 * Button resource collection created with capacity 0 and no tuples; its constructor is protected.
 */
package com.lorvirio.alarmmobile.android.feature.security.util;

import com.lorvirio.alarmmobile.android.util.collection.ButtonResourceCollection;

public class AdtSecurityFragmentArmingButtonResourcesCollection extends ButtonResourceCollection {

    protected AdtSecurityFragmentArmingButtonResourcesCollection() {
        super(0);
    }
}
