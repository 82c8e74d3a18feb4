package com.lorvirio.alarmmobile.android.webservice.response;

import com.lorvirio.alarmmobile.android.util.StringUtils;

import java.util.Date;

/**
 * One entry of the event history: what happened, when, on which device. The date is kept as the
 * server's UTC text ("yyyy-MM-dd'T'HH:mm:ss") and parsed on demand.
 */
public class EventHistoryItem {
    private String mEventDate;
    private int mEventTypeId;
    private String mEventSource;
    private String mEventDescription;
    private int mDeviceId;
    private String mDeviceDescription;
    private String mEventComment;
    private int mDeviceType;

    public String getEventDate() {
        return mEventDate;
    }

    public void setEventDate(String eventDate) {
        mEventDate = eventDate;
    }

    /**
     * A missing or unparsable date gives the epoch rather than null.
     */
    public Date getEventDateParsed() {
        Date date = StringUtils.parseGmtXmlDate(mEventDate);
        return date != null ? date : new Date(0);
    }

    public int getEventTypeId() {
        return mEventTypeId;
    }

    public void setEventTypeId(int eventTypeId) {
        mEventTypeId = eventTypeId;
    }

    /**
     * One-letter source of the event, for example "C" for a command or "I" for an image upload.
     */
    public String getEventSource() {
        return mEventSource;
    }

    public void setEventSource(String eventSource) {
        mEventSource = eventSource;
    }

    public String getEventDescription() {
        return mEventDescription;
    }

    public void setEventDescription(String eventDescription) {
        mEventDescription = eventDescription;
    }

    public int getDeviceId() {
        return mDeviceId;
    }

    public void setDeviceId(int deviceId) {
        mDeviceId = deviceId;
    }

    public String getDeviceDescription() {
        return mDeviceDescription;
    }

    public void setDeviceDescription(String deviceDescription) {
        mDeviceDescription = deviceDescription;
    }

    public String getEventComment() {
        return mEventComment;
    }

    public void setEventComment(String eventComment) {
        mEventComment = eventComment;
    }

    public int getDeviceType() {
        return mDeviceType;
    }

    public void setDeviceType(int deviceType) {
        mDeviceType = deviceType;
    }
}
