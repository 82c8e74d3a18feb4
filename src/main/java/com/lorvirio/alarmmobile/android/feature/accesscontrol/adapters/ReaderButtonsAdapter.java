package com.lorvirio.alarmmobile.android.feature.accesscontrol.adapters;

import android.content.Context;
import android.util.SparseBooleanArray;

import com.lorvirio.alarmmobile.android.adapter.ButtonsAdapter;
import com.lorvirio.alarmmobile.android.businessobject.CommandButton;
import com.lorvirio.alarmmobile.android.businessobject.PermissionsManager;
import com.lorvirio.alarmmobile.android.feature.accesscontrol.util.AccessControlUtils;
import com.lorvirio.alarmmobile.android.feature.security.util.ReaderButtonResourcesCollection;
import com.lorvirio.alarmmobile.android.listener.CommandControlActionListener;
import com.lorvirio.alarmmobile.android.manager.UberPollingManager;
import com.lorvirio.alarmmobile.android.util.collection.BaseResourcesCollection;
import com.lorvirio.alarmmobile.android.view.CommandButtonsView;

/**
 * Control indices are fixed: 0 opens, 1 buzz opens, 2 closes, matching getControlIdsList.
 */
public class ReaderButtonsAdapter extends ButtonsAdapter {

    private PermissionsManager mPermissionsManager;
    private UberPollingManager mUberPollingManager;

    public ReaderButtonsAdapter(final Context context, final CommandButtonsView readerButtonsView, PermissionsManager permissionsManager, UberPollingManager uberPollingManager, CommandControlActionListener<CommandButton> readerButtonListener) {
        super(context, readerButtonsView, readerButtonListener);

        this.mPermissionsManager = permissionsManager;
        this.mUberPollingManager = uberPollingManager;
    }

    @Override
    protected BaseResourcesCollection getResourcesCollection(Context context) {
        return new ReaderButtonResourcesCollection(context);
    }



    /**
     * allStatus uses the reader codes: 2 means all closed, 3 all open, and 0 unknown or mixed. An
     * empty selection enables everything before the status is looked at.
     */
    private void updateAllButtonsAllAccessAccount(int allStatus, int numOfCheckedItems)
    {
        if (numOfCheckedItems == 0)
        {
            // if no items selected, no we enable all commands
            enableAllControls();
        }
        else if (allStatus == 0)
        {
            // if all state are unknown, we disable all
            disableAllControls();
        }
        else if (allStatus == 2)
        {
            enableDisableControls(buildOpenMap(numOfCheckedItems));

        }
        else if (allStatus == 3)
        {
            enableDisableControls(buildCloseMap());

        }
        else
        {
            // if we have mix status we don't have any buttons
            disableAllControls();

        }
    }



    // responsibility of adapter, show buttons correctly
    public void updateCommandButtons(ReaderFeatureViewAdapter checkBoxesAdapter)
    {
        if (AccessControlUtils.isFullAccessAccount(mPermissionsManager))
        {
            // this is an account that has access to all devices
            this.updateAllCommandButtons(checkBoxesAdapter);
        }
        else if (AccessControlUtils.isBuzzOpenOnlyAccount(mPermissionsManager))
        {
            this.updateCommandButtonsBuzzOnly(checkBoxesAdapter);
        }
        else if (AccessControlUtils.isReadOnlyAccount(mPermissionsManager))
        {
            // if account has no access to devices yet read permission show nothing
            this.disableAllControls();
        }
        else
        {
            // if account has no access to devices show nothing
            this.disableAllControls();
        }
    }



    private void updateAllCommandButtons(ReaderFeatureViewAdapter checkBoxesAdapter)
    {
        // if any of the checked devices are polling for buzz, we psych out here
        for (int deviceId : checkBoxesAdapter.getSelectedDevicesIds())
        {
            if (AccessControlUtils.isPollingForBuzzOpen(mUberPollingManager, deviceId))
            {
                this.disableAllControls();
                return;
            }
        }

        if (checkBoxesAdapter.allCheckedDevicesAreClosed())
        {
            updateAllButtonsAllAccessAccount(2, checkBoxesAdapter.getSelectedDevicesIds().size());
        }
        else if (checkBoxesAdapter.allCheckedDevicesAreOpened())
        {
            updateAllButtonsAllAccessAccount(3, checkBoxesAdapter.getSelectedDevicesIds().size());
        }
        else if ((checkBoxesAdapter.getSelectedDevicesIds().size() > 1) && (checkBoxesAdapter.allCheckedReadersAreEitherClosedOrOpened())){
            enableAllButBuzzOpenButtons();
        }
        else
        {
            // a mix of states or an unknown state
            updateAllButtonsAllAccessAccount(0, checkBoxesAdapter.getSelectedDevicesIds().size());
        }
    }



    private void updateCommandButtonsBuzzOnly(ReaderFeatureViewAdapter checkBoxesAdapter)
    {
        // if more than one reader is selected we do nothing, else we do buzz open
        if (checkBoxesAdapter.getSelectedDevicesIds().size() > 1)
        {
            this.disableAllControls();
        }
        else
        {
            // if selected reader is buzzing perform nothing
            for (int selectedDoor : checkBoxesAdapter.getSelectedDevicesIds())
            {
                if (AccessControlUtils.isPollingForBuzzOpen(mUberPollingManager, selectedDoor))
                {
                    this.disableAllControls();
                    return;
                }
            }

            if (checkBoxesAdapter.allCheckedDevicesAreOpened())
            {
                // if reader is opened do nothing
                this.disableAllControls();
            }
            else
            {
                // enable buzz button
                this.enableBuzzOpenOnlyButton();
            }
        }
    }



    private void enableAllButBuzzOpenButtons()
    {
        SparseBooleanArray map = new SparseBooleanArray();
        for (int i = 0; i < getControlIdsList().length; i++)
        {
            map.put(i, i != 1);
        }
        super.enableDisableControls(map);
    }



    private void enableBuzzOpenOnlyButton()
    {
        SparseBooleanArray map = new SparseBooleanArray();
        for (int i = 0; i < getControlIdsList().length; i++)
        {
            map.put(i, i == 1);
        }
        super.enableDisableControls(map);
    }



    /**
     * Example: one closed reader enables indices 0 and 1; two closed readers enable only 0.
     */
    private SparseBooleanArray buildOpenMap(int numOfCheckedItems)
    {
        SparseBooleanArray map = new SparseBooleanArray();
        for (int i = 0; i < getControlIdsList().length; i++)
        {
            // buzz open is only offered for a single selection
            if (numOfCheckedItems == 1 )
            {
                map.put(i, i == 0 || i == 1 );
            } else {
                map.put(i, i == 0 );
            }
        }
        return map;
    }



    private SparseBooleanArray buildCloseMap()
    {
        SparseBooleanArray map = new SparseBooleanArray();
        for (int i = 0; i < getControlIdsList().length; i++)
        {
            map.put(i, i == 2);
        }
        return map;
    }



    @Override
    protected int[] getControlIdsList()
    {
        return new int[]{0, 1, 2};
    }



}
