/*
 * Supplies the light dialog's command buttons by overriding three ButtonsAdapter hooks: the
 * resource collection for the buttons, the control ids to show, and the mapping from a device
 * state to a button type.
 */
package com.lorvirio.alarmmobile.android.feature.lights.adapters;

import android.content.Context;

import com.lorvirio.alarmmobile.android.adapter.ButtonsAdapter;
import com.lorvirio.alarmmobile.android.businessobject.CommandButton;
import com.lorvirio.alarmmobile.android.feature.lights.util.LightButtonResourcesCollection;
import com.lorvirio.alarmmobile.android.listener.CommandControlActionListener;
import com.lorvirio.alarmmobile.android.util.CommandControlResTuple;
import com.lorvirio.alarmmobile.android.util.collection.BaseResourcesCollection;
import com.lorvirio.alarmmobile.android.view.CommandButtonsView;

public class LightButtonsAdapter extends ButtonsAdapter {

    public LightButtonsAdapter(Context context, CommandButtonsView widget, CommandControlActionListener<CommandButton> listener) {
        super(context, widget, listener);
    }

    @Override
    protected BaseResourcesCollection<CommandControlResTuple> getResourcesCollection(Context context) {
        // A new collection is built from the given context on each call.
        return new LightButtonResourcesCollection(context);
    }

    @Override
    protected int[] getControlIdsList() {
        // Ids 1 and 0 are the two ids that LightPresenterImpl.onCommandButtonPress acts on, with 0
        // turning the light on and 1 turning it off, so changing them changes which commands the
        // buttons can send.
        return new int[]{
                1,
                0
        };
    }

    @Override
    protected int buttonTypeFromState(int state) {
        // -1 means no button matches the state
        int buttonTypeInt = -1;

        // Only states 0, 2 and 3 map to a button type (to 4, 0 and 2). Any other state, such as 1,
        // leaves the result at -1.
        switch (state) {
            case 0:
                buttonTypeInt = 4;
                break;
            case 2:
                buttonTypeInt = 0;
                break;
            case 3:
                buttonTypeInt = 2;
                break;
            default:
                break;
        }

        return buttonTypeInt;
    }

}
