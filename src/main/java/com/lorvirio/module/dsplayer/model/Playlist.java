/*
 * Top-level result of parsing a playlist, holding one day's schedule.
 */
package com.lorvirio.module.dsplayer.model;

public class Playlist {

    private DaySchedule day;

    public DaySchedule getDay() {
        return day;
    }

    public void setDay(DaySchedule day) {
        this.day = day;
    }
}
