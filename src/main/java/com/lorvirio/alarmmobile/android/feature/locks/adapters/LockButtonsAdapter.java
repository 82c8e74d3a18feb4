package com.lorvirio.alarmmobile.android.feature.locks.adapters;

import android.content.Context;

import com.lorvirio.alarmmobile.android.adapter.ButtonsAdapter;
import com.lorvirio.alarmmobile.android.businessobject.CommandButton;
import com.lorvirio.alarmmobile.android.feature.locks.util.LockButtonResourcesCollection;
import com.lorvirio.alarmmobile.android.listener.CommandControlActionListener;
import com.lorvirio.alarmmobile.android.util.CommandControlResTuple;
import com.lorvirio.alarmmobile.android.util.collection.BaseResourcesCollection;
import com.lorvirio.alarmmobile.android.view.CommandButtonsView;

/**
 * Unlock and lock buttons of the lock dialog; the default state mapping of ButtonsAdapter (2
 * locked, 3 unlocked) matches the lock states.
 */
public class LockButtonsAdapter extends ButtonsAdapter
{
    public LockButtonsAdapter(Context context, CommandButtonsView view, CommandControlActionListener<CommandButton> commandButtonListener, boolean hasWritePermission)
    {
        super(context, view, commandButtonListener, hasWritePermission);
    }

    @Override
    protected BaseResourcesCollection<CommandControlResTuple> getResourcesCollection(Context context)
    {
        // Lock-specific resources replace those of the base adapter, while the state mapping is
        // inherited unchanged.
        return new LockButtonResourcesCollection(context);
    }

    @Override
    protected int[] getControlIdsList()
    {
        // 0 unlock, 1 lock: the command ids LockPresenterImpl.onCommandButtonPress handles.
        return new int[]{0, 1};
    }
}
