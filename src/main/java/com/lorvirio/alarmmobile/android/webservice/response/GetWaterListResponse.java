/*
 * Carries the customer's water valves, water sensors and sump pumps, built empty for parsing or
 * filled from a dashboard answer by copying its token status and three lists. Each list starts
 * empty, so the getters return an empty list rather than null until a setter stores something
 * else. Equality and hashing compare the three lists in order and treat two null lists as equal.
 */
package com.lorvirio.alarmmobile.android.webservice.response;

import java.util.ArrayList;

/**
 * The water valves, water sensors and sump pumps of the customer, from the water list answer or
 * taken from the dashboard answer.
 */
public class GetWaterListResponse extends BaseResponse
{
    private ArrayList<WaterValveItem> mWaterValvesList = new ArrayList<>();
    private ArrayList<WaterSensorItem> mWaterSensorsList = new ArrayList<>();
    private ArrayList<SumpPumpItem> mSumpPumpsList = new ArrayList<>();

    public GetWaterListResponse()
    {
    }

    public GetWaterListResponse(GetDashboardResponse getDashboardResponse)
    {
        // The token status is carried over with the lists, so this answer reports the dashboard's
        // token state.
        setTokenStatus(getDashboardResponse.getTokenStatus());
        setWaterValvesList(getDashboardResponse.getWaterValvesItems());
        setWaterSensorsList(getDashboardResponse.getWaterSensorsItems());
        setSumpPumpsList(getDashboardResponse.getSumpPumpsItems());
    }

    public ArrayList<WaterValveItem> getWaterValvesList()
    {
        return mWaterValvesList;
    }

    public void setWaterValvesList(ArrayList<WaterValveItem> waterValvesList)
    {
        mWaterValvesList = waterValvesList;
    }

    public ArrayList<WaterSensorItem> getWaterSensorsList()
    {
        return mWaterSensorsList;
    }

    public void setWaterSensorsList(ArrayList<WaterSensorItem> waterSensorsList)
    {
        mWaterSensorsList = waterSensorsList;
    }

    public ArrayList<SumpPumpItem> getSumpPumpsList()
    {
        return mSumpPumpsList;
    }

    public void setSumpPumpsList(ArrayList<SumpPumpItem> sumpPumpsList)
    {
        mSumpPumpsList = sumpPumpsList;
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

        GetWaterListResponse that = (GetWaterListResponse) o;

        // Each list is compared null-safely; the first that differs ends the check.
        if (mWaterValvesList != null ? !mWaterValvesList.equals(that.mWaterValvesList) : that.mWaterValvesList != null)
        {
            return false;
        }
        if (mWaterSensorsList != null ? !mWaterSensorsList.equals(that.mWaterSensorsList) : that.mWaterSensorsList != null)
        {
            return false;
        }
        // Base class fields such as the token status take no part in equality.
        return mSumpPumpsList != null ? mSumpPumpsList.equals(that.mSumpPumpsList) : that.mSumpPumpsList == null;
    }

    @Override
    public int hashCode()
    {
        // Example: list hashes 1, 2 and 3 give 31 * 1 + 2 = 33, then 31 * 33 + 3 = 1026.
        int result = mWaterValvesList != null ? mWaterValvesList.hashCode() : 0;
        result = 31 * result + (mWaterSensorsList != null ? mWaterSensorsList.hashCode() : 0);
        result = 31 * result + (mSumpPumpsList != null ? mSumpPumpsList.hashCode() : 0);
        return result;
    }
}
