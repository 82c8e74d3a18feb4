package com.lorvirio.alarmmobile.android.businessobject;

/**
 * Which kind of app the selected customer gets: the solar dashboard or the alarm system app.
 */
public enum AppTypeEnum {
    /**
     * The constants carry no codes; only their names and order tell them apart.
     */
    ALARM,
    SOLAR
}
