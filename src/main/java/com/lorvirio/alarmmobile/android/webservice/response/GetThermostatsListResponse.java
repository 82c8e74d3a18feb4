/*
 * Carries the customer's thermostats and remote temperature sensors, built empty for parsing or
 * filled from a dashboard answer. The thermostat setter also rebuilds a map from id to thermostat,
 * so lookups by id and the list stay in step as long as the list is only replaced through that
 * setter. Equality and hashing use the two lists and leave out the derived map.
 */
package com.lorvirio.alarmmobile.android.webservice.response;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The thermostats and remote temperature sensors of the customer, from the thermostats list
 * answer or taken from the dashboard answer, with the thermostats also keyed on id.
 */
public class GetThermostatsListResponse extends BaseResponse
{
    private ArrayList<ThermostatItem> mThermostatsList = new ArrayList<>();
    private ArrayList<RemoteTemperatureSensorItem> mRemoteTemperatureSensorsList = new ArrayList<>();
    /**
     * Derived from mThermostatsList; only setThermostatsList refills it.
     */
    private HashMap<Integer, ThermostatItem> mThermostatsMap = new HashMap<>();

    public GetThermostatsListResponse()
    {
    }

    public GetThermostatsListResponse(GetDashboardResponse getDashboardResponse)
    {
        setTokenStatus(getDashboardResponse.getTokenStatus());
        // Going through the setter, not the field, is what builds the id map for the dashboard
        // case too.
        setThermostatsList(getDashboardResponse.getThermostatItems());
        setRemoteTemperatureSensorsList(getDashboardResponse.getRemoteTemperatureSensorItems());
    }

    public ArrayList<ThermostatItem> getThermostatsList()
    {
        return mThermostatsList;
    }

    /**
     * Rebuilds the map from the list; with a duplicate id the later thermostat wins in the map.
     */
    public void setThermostatsList(ArrayList<ThermostatItem> thermostatsList)
    {
        mThermostatsList = thermostatsList;
        // A fresh map is made, so thermostats from an earlier list never linger.
        mThermostatsMap = new HashMap<>();
        // The list must not be null: the loop would throw after the field was already assigned.
        for (ThermostatItem thermostat : thermostatsList)
        {
            mThermostatsMap.put(thermostat.getId(), thermostat);
        }
    }

    /**
     * Returned directly; items added to the list afterwards do not appear here.
     */
    public HashMap<Integer, ThermostatItem> getThermostatsMap()
    {
        return mThermostatsMap;
    }

    public ArrayList<RemoteTemperatureSensorItem> getRemoteTemperatureSensorsList()
    {
        return mRemoteTemperatureSensorsList;
    }

    public void setRemoteTemperatureSensorsList(ArrayList<RemoteTemperatureSensorItem> remoteTemperatureSensorsList)
    {
        mRemoteTemperatureSensorsList = remoteTemperatureSensorsList;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }
        if (o == null || getClass() != o.getClass())
        {
            return false;
        }

        GetThermostatsListResponse that = (GetThermostatsListResponse) o;

        // The map is left out of equality because it is derived from the thermostat list.
        if (mThermostatsList != null ? !mThermostatsList.equals(that.mThermostatsList) : that.mThermostatsList != null)
        {
            return false;
        }
        return mRemoteTemperatureSensorsList != null ? mRemoteTemperatureSensorsList.equals(that.mRemoteTemperatureSensorsList) : that.mRemoteTemperatureSensorsList == null;
    }

    @Override
    public int hashCode()
    {
        int result = mThermostatsList != null ? mThermostatsList.hashCode() : 0;
        // Example: list hashes 2 and 5 give 31 * 2 + 5 = 67.
        result = 31 * result + (mRemoteTemperatureSensorsList != null ? mRemoteTemperatureSensorsList.hashCode() : 0);
        return result;
    }
}
