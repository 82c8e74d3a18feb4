package com.lorvirio.alarmmobile.android.webservice.listener;

/**
 * The state a thermostat was just told to go to, kept while its command is pending so screens can
 * show it before the device reports it. Fields left null were not set and fall back to the
 * thermostat's reported values. The setters return this item so they can be chained.
 */
public class ThermostatStateItem
{
    /**
     * Boxed so that null can mean "not set". The setters take primitives, so a field that has been
     * set never becomes null again.
     */
    private Integer mTemperatureMode;
    private Integer mProgrammingMode;
    private Integer mFanMode;
    private Double mHeaterSetBack;
    private Double mAcSetBack;

    /**
     * Returns null when the mode is unset, and unboxing that null into an int throws.
     */
    public Integer getTemperatureMode()
    {
        return mTemperatureMode;
    }

    public ThermostatStateItem setTemperatureMode(int temperatureMode)
    {
        mTemperatureMode = temperatureMode;
        return this;
    }

    public Integer getProgrammingMode()
    {
        return mProgrammingMode;
    }

    public ThermostatStateItem setProgrammingMode(int programmingMode)
    {
        mProgrammingMode = programmingMode;
        return this;
    }

    public Integer getFanMode()
    {
        return mFanMode;
    }

    public ThermostatStateItem setFanMode(int fanMode)
    {
        mFanMode = fanMode;
        return this;
    }

    public Double getHeaterSetBack()
    {
        return mHeaterSetBack;
    }

    public ThermostatStateItem setHeaterSetBack(double heaterSetBack)
    {
        mHeaterSetBack = heaterSetBack;
        return this;
    }

    public Double getAcSetBack()
    {
        return mAcSetBack;
    }

    public ThermostatStateItem setAcSetBack(double acSetBack)
    {
        mAcSetBack = acSetBack;
        return this;
    }
}
