package com.lorvirio.alarmmobile.android.webservice.response;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.util.StringUtils;

import java.util.Date;

/**
 * One entry of the event history: what happened, when, on which device. The date is kept as the
 * server's UTC text ("yyyy-MM-dd'T'HH:mm:ss") and parsed on demand.
 */
public class EventHistoryItem {
    /**
     * Raw server text; each getEventDateParsed call parses it afresh, so a later setEventDate
     * takes effect at once.
     */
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
        // The epoch instead of null lets callers sort and compare dates without a null test; an
        // undated event sorts before every event dated after 1970.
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

    /**
     * Glyph of a business-hours event (types 47, 48, 122 to 127 and 177): 47, the business
     * opening, shows the disarmed system; 48, the closing, the armed system; the others (openings
     * and closings outside the business hours) the warning glyph.
     *
     * @param highDefinition whether to use the large (hd) system glyphs
     */
    public int getBusinessHourEventTypeGlyph(boolean highDefinition) {
        // Only 47 and 48 have their own glyph; every other type id, in the business-hour set or
        // not, gets the warning glyph.
        switch (mEventTypeId) {
            case 47:
                // The hd flag changes only the two system glyphs; the warning glyph comes in one
                // size.
                return highDefinition ? R.drawable.icn_system_disarmed_hd_alias : R.drawable.icn_system_disarmed;
            case 48:
                return highDefinition ? R.drawable.icn_system_armed_away_hd_alias : R.drawable.icn_system_armed_away;
            default:
                return R.drawable.icn_warning;
        }
    }
}
