/*
 * Holds one day's forecast as plain fields, each with a getter and a setter; nothing is checked or
 * derived, so unset text stays null and unset temperatures stay 0.
 */
package com.lorvirio.alarmmobile.android.webservice.response;

/**
 * The forecast of one day: icon file name, date text, description and temperature range.
 */
public class WeatherForecastSummaryItem {
    private String mWeatherIcon;
    private String mWeatherDate;
    private String mWeatherDesc;
    /**
     * Both temperatures are shorts, holding -32768 to 32767, and no setter keeps the minimum at or
     * below the maximum.
     */
    private short mMinTemp;
    private short mMaxTemp;

    /**
     * Icon file name, for example "sun.png".
     */
    public String getWeatherIcon() {
        // Returns the stored name as given; no path or extension is added.
        return mWeatherIcon;
    }

    public void setWeatherIcon(String weatherIcon) {
        mWeatherIcon = weatherIcon;
    }

    public String getWeatherDate() {
        return mWeatherDate;
    }

    public void setWeatherDate(String weatherDate) {
        mWeatherDate = weatherDate;
    }

    public String getWeatherDesc() {
        return mWeatherDesc;
    }

    public void setWeatherDesc(String weatherDesc) {
        mWeatherDesc = weatherDesc;
    }

    public short getMinTemp() {
        return mMinTemp;
    }

    public void setMinTemp(short minTemp) {
        mMinTemp = minTemp;
    }

    public short getMaxTemp() {
        return mMaxTemp;
    }

    public void setMaxTemp(short maxTemp) {
        mMaxTemp = maxTemp;
    }
}
