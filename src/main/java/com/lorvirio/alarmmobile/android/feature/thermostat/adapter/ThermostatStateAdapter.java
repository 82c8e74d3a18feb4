package com.lorvirio.alarmmobile.android.feature.thermostat.adapter;

import android.content.Context;

import com.lorvirio.alarmmobile.android.businessobject.PermissionEnum;
import com.lorvirio.alarmmobile.android.businessobject.PermissionsManager;
import com.lorvirio.alarmmobile.android.feature.thermostat.view.ThermostatDeviceView;
import com.lorvirio.alarmmobile.android.util.ThermostatUtils;
import com.lorvirio.alarmmobile.android.util.collection.AdcTuple;
import com.lorvirio.alarmmobile.android.view.BaseDeviceStateAdapter;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;
import com.lorvirio.alarmmobile.android.webservice.listener.ThermostatStateItem;
import com.lorvirio.alarmmobile.android.webservice.request.SetThermostatModeRequest;
import com.lorvirio.alarmmobile.android.webservice.response.FanMode;
import com.lorvirio.alarmmobile.android.webservice.response.GetThermostatsListResponse;
import com.lorvirio.alarmmobile.android.webservice.response.RemoteTemperatureSensorItem;
import com.lorvirio.alarmmobile.android.webservice.response.ThermostatItem;

import java.util.Iterator;

/**
 * Takes a given {@link ThermostatItem} and its {@link com.lorvirio.alarmmobile.android.webservice.listener.ThermostatStateItem} and backs a {@link ThermostatDeviceView} view
 */
public class ThermostatStateAdapter extends BaseDeviceStateAdapter<ThermostatDeviceView, ThermostatItem> {

    /**
     * The last received thermostat state item.
     * This is stored to allow the override of the original item's values to accommodate for the delay after a command.
     */
    private ThermostatStateItem mThermostatStateItem;

    /**
     * The {@link AlarmApplication} of the host application
     */
    private AlarmApplication mAlarmApplication;

    /**
     * Flag to see if the user may run the thermostat setup wizard
     */
    private boolean mHasSetupWizardPermission;

    /**
     * Flag to see if thermostat controls should be displayed.
     */
    private boolean mCanControlThermostat;

    /**
     * Flag to see if schedules are enabled
     */
    private boolean mCanViewSchedules;

    /**
     * Flag to see if remote temperature sensors are enabled
     */
    private boolean mCanViewRemoteTemperatureSensors;

    /**
     * The lower temperature setting. Only used in auto mode (3), where it is the "Heat" temperature setting
     * ({@link ThermostatUtils#getHeaterSetBack(ThermostatItem, ThermostatStateItem)}). Otherwise it is 0.
     */
    private double mLowerBound;

    /**
     * The upper temperature setting.
     * This will be the {@link ThermostatUtils#getHeaterSetBack(ThermostatItem, ThermostatStateItem)} in heat modes (1 and 4) or
     * {@link ThermostatUtils#getAcSetBack(ThermostatItem, ThermostatStateItem)} in cool mode (2) and auto mode (3),
     * where it is the "Cool" temperature setting.
     */
    private double mUpperBound;

    /**
     * Minimum value for the lower bound.
     */
    private int mMinLowerBound;

    /**
     * Max value for the lower bound.
     */
    private int mMaxLowerBound;

    /**
     * Min value for the upper bound.
     */
    private int mMinUpperBound;

    /**
     * Max value for the upper bound.
     */
    private int mMaxUpperBound;

    /**
     * Flag to see if we are currently sending a command. While set, the local items and set points are kept.
     */
    private boolean mIsSendingTempCommand;

    /**
     * Constructor for the {@link ThermostatStateAdapter}
     * @param context The context from the calling fragment.
     * @param deviceView The root view to display
     * @param thermostatItem The {@link ThermostatItem} to create the view for.
     * @param alarmApplication The containing application
     */
    public ThermostatStateAdapter(Context context, ThermostatDeviceView deviceView, ThermostatItem thermostatItem, AlarmApplication alarmApplication)
    {
        super(context, deviceView, alarmApplication.getUberPollingManager(), thermostatItem);
        mAlarmApplication = alarmApplication;
        PermissionsManager manager = mAlarmApplication.getCustomerPermissionsPreferencesAdapter().getSelectedPermissionsManager();
        mHasSetupWizardPermission = manager.hasWritePermissions(PermissionEnum.RUN_THERMOSTAT_SETUP_WIZARD);
        mCanControlThermostat = manager.hasWritePermissions(PermissionEnum.ZWAVE_THERMOSTATS);
        mCanViewSchedules = manager.hasReadPermissions(PermissionEnum.VIEW_CHANGE_BASIC_THERMOSTAT_SCHEDULES);
        // This reads the schedules permission, the same one used for schedules, as the remote
        // sensor documentation states.
        mCanViewRemoteTemperatureSensors = manager.hasReadPermissions(PermissionEnum.VIEW_CHANGE_BASIC_THERMOSTAT_SCHEDULES);
    }

    /**
     * Interface to pass up events.
     */
    public interface ThermostatStateChangeListener {
        /**
         * Called when a temperature command is fired, this is made to bubble up temperature changes.
         * @param thermostatCommand the {@link AdcTuple} containing command and new state
         */
        void onTempCommandFired(AdcTuple<SetThermostatModeRequest, ThermostatStateItem> thermostatCommand);

        /**
         * Action to perform when the target temperature button is clicked.
         */
        void onTargetTempButtonClicked(String lastIntent);

        /**
         * Called when the setup button is pressed
         */
        void setupButtonPressed();

        /**
         * Called when the device icon is clicked
         */
        void glyphIconPressed();
    }

    /**
     * Gets the temperature mode.
     * @return an int
     */
    public int getTemperatureMode() {
        // A pending state item overrides the device values field by field; any field left null
        // falls back to the device item.
        return mThermostatStateItem != null  && mThermostatStateItem.getTemperatureMode() != null ? mThermostatStateItem.getTemperatureMode() : mItem.getTemperatureMode();
    }

    /**
     * Gets the AC setback.
     * @return a double
     */
    public double getAcSetBack() {
        return mThermostatStateItem != null && mThermostatStateItem.getAcSetBack() != null ? mThermostatStateItem.getAcSetBack() : mItem.getAcSetBack();
    }

    /**
     * Gets the heat setback.
     * @return a double
     */
    public double getHeaterSetBack() {
        return mThermostatStateItem != null && mThermostatStateItem.getHeaterSetBack() != null ? mThermostatStateItem.getHeaterSetBack() : mItem.getHeaterSetBack();
    }

    /**
     * Get the programming mode.
     * @return an int
     */
    public int getProgrammingMode() {
        return mItem.getProgrammingMode();
    }

    /**
     * Gets the current fan mode.
     * @return an int
     */
    public int getCurrentFanMode() {
        return mItem.getCurrentFanMode();
    }

    /**
     * Gets the temperature the thermostat reads.
     * @return a double
     */
    public double getCurrentTemperature() {
        return mItem.getCurrentTemperature();
    }

    /**
     * Gets the thermostat item this adapter shows.
     * @return the {@link ThermostatItem}
     */
    public ThermostatItem getThermostatItem() {
        return mItem;
    }

    /**
     * Sets the thermostat item for this display.
     * @param updatedThermostatItem {@link ThermostatItem} to render
     * @param updatedThermostatStateItem A {@link ThermostatStateItem} if required to override the thermostatItem in the getMethods. Useful if the {@link ThermostatItem} is delayed after a command.
     */
    public void setThermostatItems(ThermostatItem updatedThermostatItem, ThermostatStateItem updatedThermostatStateItem)
    {
        /**
         * While a temperature command is being sent, keep the local items and set points.
         */
        if(!mIsSendingTempCommand)
        {
            // Both items are replaced together so the state override always belongs to the current
            // device item.
            mItem = updatedThermostatItem;
            mThermostatStateItem = updatedThermostatStateItem;
        }

        if(mItem != null)
        {
            // Set points are kept while a command is in flight so the user's unsent changes are
            // not overwritten by an older device state.
            if(!mIsSendingTempCommand)
            {
                initSetpoints();
            }
            updateView();
        }
    }

    /**
     * Sets up the set points.
     */
    private void initSetpoints()
    {
        // All bounds are reset first so a mode change never leaves stale limits from the previous
        // mode; modes other than 1 to 4 leave everything at 0.
        mUpperBound = 0;
        mLowerBound = 0;
        mMinLowerBound = 0;
        mMaxLowerBound = 0;
        mMinUpperBound = 0;
        mMaxUpperBound = 0;

        switch(getTemperatureMode())
        {
            case 1:
            case 4:
                // Upper bound is the heat set back
                mUpperBound = ThermostatUtils.getHeaterSetBack(mItem, mThermostatStateItem);
                mMinUpperBound = mItem.getMinValidHeatTemp();
                mMaxUpperBound = mItem.getMaxValidHeatTemp();
                break;
            case 2:
                mUpperBound = ThermostatUtils.getAcSetBack(mItem, mThermostatStateItem);
                mMinUpperBound = mItem.getMinValidCoolTemp();
                mMaxUpperBound = mItem.getMaxValidCoolTemp();
                break;
            case 3:
                // Lower bound is the HEAT
                mLowerBound = ThermostatUtils.getHeaterSetBack(mItem, mThermostatStateItem);
                mMinLowerBound = mItem.getMinValidHeatTemp();
                mMaxLowerBound = mItem.getMaxValidHeatTemp();
                // Upper bound is the cool
                mUpperBound = ThermostatUtils.getAcSetBack(mItem, mThermostatStateItem);
                mMinUpperBound = mItem.getMinValidCoolTemp();
                mMaxUpperBound = mItem.getMaxValidCoolTemp();
                break;
        }
    }

    /**
     * Gets the step increment for the up/down arrows.
     * @return A double for the step.
     */
    public double getSetpointStepValue()
    {
        return mItem.getSetpointStepValue();
    }

    /**
     * Checks if the thermostat needs setup.
     * @return true if it needs setup false if it doesn't.
     */
    public boolean needsSetup()
    {
        return mItem != null && mItem.getNeedsSetup();
    }

    /**
     * Returns whether or not the user has permission to run the thermostat setup wizard.
     * @return true if the user has the permission, false if they don't.
     */
    public boolean hasSetupWizardPermission()
    {
        return mHasSetupWizardPermission;
    }

    /**
     * Returns whether or not the user has permission to control thermostats.
     * @return true if the user has permission to control thermostats, false if they don't.
     */
    public boolean canControlThermostat()
    {
        return mCanControlThermostat;
    }

    /**
     * Returns whether or not the user has permission to see a thermostats schedule.
     * @return true if the user can, false if they don't.
     */
    public boolean canSeeSchedules()
    {
        // Mode 0 never shows schedules, even when the device and permission allow them.
        return mItem.getSupportsSchedules() && getTemperatureMode() != 0 && mCanViewSchedules;
    }

    /**
     * Returns whether or not the user has permission to view remote temperature sensors. This uses the same permission as schedules.
     * @return true if the user has permission to view remote temperature sensors, false if they don't.
     */
    public boolean canSeeRemoteTemperatureSensors()
    {
        return mCanViewRemoteTemperatureSensors;
    }


    /**
     * Gets the current lower bound, which may differ from the thermostat's saved value until a command is sent.
     * Only used in auto mode, where it is the "Heat" temperature setting.
     *
     * @return double value for lower bound.
     */
    public double getLowerBound()
    {
        return mLowerBound;
    }

    /**
     * Gets the current upper bound, which may differ from the thermostat's saved value until a command is sent.
     * This will be the {@link ThermostatUtils#getHeaterSetBack(ThermostatItem, ThermostatStateItem)} in heat modes or
     * {@link ThermostatUtils#getAcSetBack(ThermostatItem, ThermostatStateItem)} in cool and auto modes.
     *
     * @return double value for upper bound.
     */
    public double getUpperBound()
    {
        return mUpperBound;
    }

    /**
     * @return true if the lower bound can be increased, false otherwise.
     */
    public boolean canUpdateLowerBoundUpButton()
    {
        // Below the maximum and more than 3 below the upper bound.
        return mLowerBound < mMaxLowerBound && mLowerBound < (mUpperBound - 3);
    }

    /**
     * Raises the lower bound by one step.
     */
    public void updateLowerBoundUpButton()
    {
        // No range check here; callers must check canUpdateLowerBoundUpButton first.
        mLowerBound += mItem.getSetpointStepValue();
    }

    /**
     * @return true if the lower bound can be decreased, false otherwise.
     */
    public boolean canUpdateLowerBoundDownButton()
    {
        return canEnableLowerBoundDownButton();
    }

    /**
     * Lowers the lower bound by one step.
     */
    public void updateLowerBoundDownButton()
    {
        mLowerBound -= mItem.getSetpointStepValue();
    }


    /**
     * @return true if the upper bound can be increased, false otherwise.
     */
    public boolean canUpdateUpperBoundUpButton()
    {
        return canEnableUpperBoundUpButton();
    }

    /**
     * Raises the upper bound by one step.
     */
    public void updateUpperBoundUpButton()
    {
        mUpperBound += mItem.getSetpointStepValue();
    }

    /**
     * @return true if the upper bound can be decreased, false otherwise.
     */
    public boolean canUpdateUpperBoundDownButton()
    {
        // Mirrors the lower bound rule: with a lower bound of 68 the upper bound may drop only
        // while it is above 71. This applies in every mode, unlike canEnableUpperBoundDownButton,
        // which applies the gap only in auto mode 3.
        return mUpperBound > mMinUpperBound && mUpperBound > (mLowerBound + 3);
    }

    /**
     * Lowers the upper bound by one step.
     */
    public void updateUpperBoundDownButton()
    {
        mUpperBound -= mItem.getSetpointStepValue();
    }

    /**
     * @return true if the thermostat can increase the upper set point.
     */
    public boolean canEnableUpperBoundUpButton()
    {
        return mUpperBound < mMaxUpperBound;
    }

    /**
     * @return true if the thermostat can reduce the upper set point.
     */
    public boolean canEnableUpperBoundDownButton()
    {
        // In non-auto modes the lower bound stays 0, so the gap check is skipped.
        return mUpperBound > mMinUpperBound && (getTemperatureMode() != 3 || (mUpperBound - mLowerBound) > 3);
    }

    /**
     * @return true if the thermostat can increase the lower set point.
     */
    public boolean canEnableLowerBoundUpButton()
    {
        return mLowerBound < mMaxLowerBound && (getTemperatureMode() != 3 || (mUpperBound - mLowerBound) > 3);
    }

    /**
     * @return true if the thermostat can reduce the lower set point.
     */
    public boolean canEnableLowerBoundDownButton()
    {
        return mLowerBound > mMinLowerBound;
    }

    /**
     * Does this thermostat have any RemoteTemperatureSensors associated with it?
     * @return true if thermostat does have an associated sensor.
     */
    public boolean hasRemoteTemperatureSensors()
    {
        // Assumes the selected sensor id list is never null.
        return !mItem.getSelectedRemoteTemperatureSensorIdsList().isEmpty();
    }

    /**
     * Indicates the thermostat supports remote temperature sensor pairing.
     * @return true if it does, false otherwise.
     */
    public boolean supportsRts()
    {
        return mItem.supportsRemoteTempSensorPairing();
    }

    /**
     * Gets the thermostat's name if it is among the selected sensors, otherwise the first selected remote temperature sensor's description.
     * @return the description text.
     */
    public String getRtsDescriptionText()
    {
        RemoteTemperatureSensorItem item;
        // When the thermostat's own id is among the selected sensors, its name is shown instead of
        // a sensor description.
        if(mItem.getSelectedRemoteTemperatureSensorIdsList().contains(mItem.getId()))
        {
            return mItem.getThermostatName();
        }
        else
        {
            // Takes the first selected id, so the list must be non-empty (see
            // hasRemoteTemperatureSensors); if that sensor is not in the cached response,
            // getRtsItemById returns null and an empty description is returned.
            item = getRtsItemById(mItem.getSelectedRemoteTemperatureSensorIdsList().get(0));
            return item != null ? item.getDescription() : "";
        }
    }

    /**
     * Determines if more than one sensor is selected and the thermostat supports remote temperature sensors.
     * @return true if extra sensors should be shown.
     */
    public boolean shouldShowExtraSensors()
    {
        return mItem.getSelectedRemoteTemperatureSensorIdsList().size() > 1 && supportsRts();
    }

    /**
     * Gets the number of extra sensors currently pointed at the device.
     * @return the number of selected sensors beyond the first.
     */
    public int getNumberOfExtraSensors()
    {
        // Returns -1 when no sensor is selected; use it only after shouldShowExtraSensors.
        return mItem.getSelectedRemoteTemperatureSensorIdsList().size() -1;
    }

    /**
     * Utility method to find the RTS in the cached GetThermostatsListResponse based on passed-in devID.
     * @param devID the device id of the sensor.
     * @return the matching sensor, or null if none is found.
     */
    private RemoteTemperatureSensorItem getRtsItemById(int devID)
    {
        GetThermostatsListResponse response = mAlarmApplication.getCachedResponse(GetThermostatsListResponse.class);
        if(response != null && response.getRemoteTemperatureSensorsList() != null)
        {
            for(RemoteTemperatureSensorItem item : response.getRemoteTemperatureSensorsList())
            {
                if(item.getDeviceId() == devID)
                {
                    return item;
                }
            }
        }
        // Null when no response is cached or no sensor has the given device id.
        return null;
    }

    /**
     * Shows the fan mode if the thermostat supports fan control
     * @return true if the thermostat can control the fan, false if it does not.
     */
    public boolean showFanMode()
    {
        return  mItem != null && mItem.getSupportsFanMode() && !mItem.getSupportedFanModesList().isEmpty();
    }

    /**
     * Returns current fan mode glyph
     * @return An int representing the resource for the fan mode icon
     */
    public int getCurrentFanModeGlyph()
    {
        return ThermostatUtils.getFanModeGlyph(getCurrentFanMode());
    }


    /**
     * Gets the name of the thermostat.
     * @return A string.
     */
    public String getName()
    {
        return mItem.getThermostatName();
    }

    /**
     * Gets the flag for sending a temp command.
     * @return a boolean.
     */
    public boolean isSendingTempCommand()
    {
        return mIsSendingTempCommand;
    }

    /**
     * Sets that a temp command was sent.
     * @param isSendingTempCommand the flag for sending a temp command.
     */
    public void setIsSendingTempCommand(boolean isSendingTempCommand)
    {
        mIsSendingTempCommand = isSendingTempCommand;
    }

    /**
     * Checks if the device is polling.
     * @return true if it is, false otherwise
     */
    @Override
    public boolean isPolling()
    {
        // Assumes the polling manager's id set is non-null.
        return mUberPollingManager.getPollingThermostatIds().contains(mItem.getId());
    }

    /**
     * Gets the ID of the thermostat.
     * @return a int.
     */
    @Override
    public int getDeviceId() {
        return mItem.getId();
    }

    /**
     * Creates a command and the desired state as an {@link AdcTuple} and returns it.
     * Both are null if the set points have not changed.
     * The new {@link ThermostatStateItem} can override the device's values until the update arrives.
     * @return A new {@link AdcTuple}
     */
    public AdcTuple<SetThermostatModeRequest, ThermostatStateItem> getTempCommandRequestAndState() {
        SetThermostatModeRequest request = null;
        ThermostatStateItem thermostatStateItem = null;
        // Compares the local bounds with the effective values, which include any pending override,
        // so an already sent value is not sent again.
        switch (getTemperatureMode())
        {
            case 4:
            case 1:
                // In heat modes, mUpperBound holds the heat set point, so it is compared with the
                // heater setback and sent as the single set point.
                double originalValueToChange = getHeaterSetBack();
                if (mUpperBound != originalValueToChange)
                {
                    thermostatStateItem = new ThermostatStateItem();
                    thermostatStateItem.setAcSetBack(getAcSetBack())
                            .setHeaterSetBack(mUpperBound)
                            .setProgrammingMode(getProgrammingMode())
                            .setTemperatureMode(getTemperatureMode())
                            .setFanMode(getCurrentFanMode());
                    // The heat and cool modes use the same single-set-point request, and the
                    // temperature mode tells them apart.
                    request = new SetThermostatModeRequest(mAlarmApplication.getSelectedCustomerId(),
                            mItem.getId(),
                            getTemperatureMode(),
                            getProgrammingMode(),
                            mUpperBound,
                            true);
                }
                break;
            case 2:
                originalValueToChange = getAcSetBack();
                if (mUpperBound != originalValueToChange)
                {
                    thermostatStateItem = new ThermostatStateItem();
                    thermostatStateItem.setAcSetBack(mUpperBound)
                            .setHeaterSetBack(getHeaterSetBack())
                            .setProgrammingMode(getProgrammingMode())
                            .setTemperatureMode(getTemperatureMode())
                            .setFanMode(getCurrentFanMode());
                    request = new SetThermostatModeRequest(mAlarmApplication.getSelectedCustomerId(),
                            mItem.getId(),
                            getTemperatureMode(),
                            getProgrammingMode(),
                            mUpperBound,
                            true);
                }
                break;
            case 3:
                // In auto mode a change to either bound sends both, cool first and then heat, in
                // this constructor's order.
                if (mLowerBound != getHeaterSetBack() || mUpperBound != getAcSetBack())
                {
                    thermostatStateItem = new ThermostatStateItem();
                    thermostatStateItem.setAcSetBack(mUpperBound)
                            .setHeaterSetBack(mLowerBound)
                            .setProgrammingMode(getProgrammingMode())
                            .setTemperatureMode(getTemperatureMode())
                            .setFanMode(getCurrentFanMode());
                    request = new SetThermostatModeRequest(mAlarmApplication.getSelectedCustomerId(),
                            mItem.getId(),
                            getTemperatureMode(),
                            getProgrammingMode(),
                            mUpperBound,
                            mLowerBound,
                            true);
                }
                break;
            default:
                break;
        }
        // The tuple is always non-null, but both parts are null when nothing changed or the mode
        // is not 1 to 4.
        return new AdcTuple<>(request, thermostatStateItem);
    }

    /**
     * Creates the command that puts the thermostat in the given mode, or runs its fan in the given
     * fan mode when that is not null, keeping the saved set points; the set points go out as the
     * mode uses them (both in auto mode 3, the cool one in cool mode 2, the heat one otherwise).
     * @return A new {@link AdcTuple} of the command and the state it asks for
     */
    public AdcTuple<SetThermostatModeRequest, ThermostatStateItem> getModeCommandRequestAndState(int mode, FanMode fanMode) {
        ThermostatStateItem thermostatStateItem = new ThermostatStateItem();
        thermostatStateItem.setAcSetBack(getAcSetBack())
                .setHeaterSetBack(getHeaterSetBack())
                .setProgrammingMode(getProgrammingMode())
                .setTemperatureMode(mode)
                .setFanMode(fanMode != null ? fanMode.getMode() : getCurrentFanMode());
        SetThermostatModeRequest request;
        if (mode == 3) {
            request = new SetThermostatModeRequest(mAlarmApplication.getSelectedCustomerId(), mItem.getId(), mode,
                    getProgrammingMode(), getAcSetBack(), getHeaterSetBack(), true);
        } else {
            request = new SetThermostatModeRequest(mAlarmApplication.getSelectedCustomerId(), mItem.getId(), mode,
                    getProgrammingMode(), mode == 2 ? getAcSetBack() : getHeaterSetBack(), true);
        }
        if (fanMode != null) {
            request.setFanMode(fanMode);
        }
        return new AdcTuple<>(request, thermostatStateItem);
    }
}
