/*
 * Adapts the shared controls base to command check boxes, whose interactions are sent to a
 * CommandCheckBoxActionHandler.
 */
package com.lorvirio.alarmmobile.android.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;

import com.lorvirio.alarmmobile.android.util.CommandControlResTuple;
import com.lorvirio.alarmmobile.android.util.collection.BaseResourcesCollection;
import com.lorvirio.alarmmobile.android.view.CommandCheckBox;
import com.lorvirio.alarmmobile.android.view.CommandCheckBoxesView;

public abstract class CheckBoxesAdapter extends BaseControlsAdapter<
        CommandCheckBoxesView,
        CommandCheckBox,
        CommandCheckBoxActionHandler,
        CommandControlResTuple,
        BaseResourcesCollection<CommandControlResTuple>
> {

    public CheckBoxesAdapter(Context context, CommandCheckBoxesView view, CommandCheckBoxActionHandler commandController) {
        super(context, view, commandController);
    }

    public void setBoxesChecked(SparseBooleanArray checks) {
        // Check state is matched by list index; an index missing from the map reads false and
        // unchecks that box.
        for(int i = 0; i < getControls().size(); i++)
            getControls().get(i).setChecked(checks.get(i));
    }
}
