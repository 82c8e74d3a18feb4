package com.lorvirio.alarmmobile.android.view;

/**
 * An interface for a view that populates its contents by means of a {@link StateAdapter}.
 */

public interface AdapterView<A extends StateAdapter> {

    /**
     * Implementations refresh their display from the adapter that was last set.
     */
    void update();

    void setAdapter(A adapter);

}
