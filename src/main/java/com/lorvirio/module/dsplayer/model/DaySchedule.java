/*
 * Holds one day's events for a playlist, with a day offset and a label. Events are copied on set
 * and exposed read-only, so callers cannot change the stored list; a null list stays null.
 */
package com.lorvirio.module.dsplayer.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DaySchedule {

    private Integer dayOffset = 0;
    private String dayStr;
    private List<Event> events = null;

    public List<Event> getEvents() {
        return events == null ? null : Collections.unmodifiableList(events);
    }

    public void setDayOffset(Integer dayOffset) {
        this.dayOffset = dayOffset;
    }

    public void setDayStr(String dayStr) {
        this.dayStr = dayStr;
    }

    public void setEvents(List<Event> events) {
        if (events == null) {
            this.events = null;
        } else {
            this.events = new ArrayList<>(events);
        }
    }
}
