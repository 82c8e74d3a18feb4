package com.lorvirio.alarmmobile.android.webservice.response;

import java.util.ArrayList;

/**
 * An irrigation (sprinkler) controller with its zones and schedules. The id from UberPollItem is
 * the controller id the irrigation polling is keyed on.
 */
public class IrrigationControllerItem extends UberPollItem {
    private String mControllerName;
    /**
     * False until set, which reads as no zone watering.
     */
    private boolean mIsChildZoneWatering;
    /**
     * Defaults to 0 until the setter runs, which is the same value as nothing pending.
     */
    private long mNextUpdateTime;
    /**
     * Both lists start empty, so a controller without zones or schedules gives empty lists rather
     * than null.
     */
    private ArrayList<IrrigationZoneItem> mZones = new ArrayList<>();
    private ArrayList<IrrigationScheduleItem> mSchedules = new ArrayList<>();

    public String getControllerName() {
        return mControllerName;
    }

    public void setControllerName(String controllerName) {
        mControllerName = controllerName;
    }

    /**
     * True while one of the controller's zones is watering.
     */
    public boolean isChildZoneWatering() {
        return mIsChildZoneWatering;
    }

    public void setChildZoneWatering(boolean isChildZoneWatering) {
        mIsChildZoneWatering = isChildZoneWatering;
    }

    /**
     * Time in epoch milliseconds at which the controller's state is next expected to change (a
     * zone or schedule finishing, a rain delay ending); 0 when nothing is pending.
     */
    public long getNextUpdateTime() {
        return mNextUpdateTime;
    }

    public void setNextUpdateTime(long nextUpdateTime) {
        mNextUpdateTime = nextUpdateTime;
    }

    public ArrayList<IrrigationZoneItem> getZones() {
        return mZones;
    }

    public void setZones(ArrayList<IrrigationZoneItem> zones) {
        mZones = zones;
    }

    public ArrayList<IrrigationScheduleItem> getSchedules() {
        return mSchedules;
    }

    public void setSchedules(ArrayList<IrrigationScheduleItem> schedules) {
        mSchedules = schedules;
    }
}
