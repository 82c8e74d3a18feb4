/*
 * Supplies the garage-specific parts to the shared buttons adapter: a
 * GarageButtonResourcesCollection for resources and a fixed list of control ids. The view,
 * listener and write-permission flag all go straight to ButtonsAdapter.
 */
package com.lorvirio.alarmmobile.android.feature.garage.adapters;

import android.content.Context;

import com.lorvirio.alarmmobile.android.adapter.ButtonsAdapter;
import com.lorvirio.alarmmobile.android.businessobject.CommandButton;
import com.lorvirio.alarmmobile.android.feature.garage.util.GarageButtonResourcesCollection;
import com.lorvirio.alarmmobile.android.listener.CommandControlActionListener;
import com.lorvirio.alarmmobile.android.util.CommandControlResTuple;
import com.lorvirio.alarmmobile.android.util.collection.BaseResourcesCollection;
import com.lorvirio.alarmmobile.android.view.CommandButtonsView;

public class GarageButtonsAdapter extends ButtonsAdapter {

    public GarageButtonsAdapter(Context context, CommandButtonsView view, CommandControlActionListener<CommandButton> commandButtonListener, boolean hasWritePermission) {
        super(context, view, commandButtonListener, hasWritePermission);
    }

    @Override
    protected BaseResourcesCollection<CommandControlResTuple> getResourcesCollection(Context context) {
        return new GarageButtonResourcesCollection(context);
    }

    @Override
    protected int[] getControlIdsList() {
        // Two control ids, 0 and 1. A new array is built on each call, so a caller that changes it
        // does not affect later calls.
        return new int[]{0, 1};
    }
}
