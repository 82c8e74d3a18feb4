/*
 * An ItemResourcesCollection built with 0 that only this package or subclasses can create.
 */
package com.lorvirio.alarmmobile.android.feature.thermostat.view;

import com.lorvirio.alarmmobile.android.util.collection.ItemResourcesCollection;

public class ThermostatItemResourceCollection extends ItemResourcesCollection {

     protected ThermostatItemResourceCollection() {
         super(0);
    }
}
