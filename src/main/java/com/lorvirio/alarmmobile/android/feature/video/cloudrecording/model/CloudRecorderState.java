package com.lorvirio.alarmmobile.android.feature.video.cloudrecording.model;

import com.lorvirio.alarmmobile.android.feature.video.cloudrecording.webservice.response.ContinuousRecordingDevice;
import com.lorvirio.alarmmobile.android.feature.video.cloudrecording.webservice.response.ContinuousRecordingEvent;
import com.lorvirio.alarmmobile.android.feature.video.common.util.PlaybackSpeedEnum;
import com.lorvirio.alarmmobile.android.feature.video.svr.model.SVRState;
import com.lorvirio.alarmmobile.android.util.AlarmDateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Everything the cloud recording screen shows: the devices and the selected one, the clip (the
 * stretch of time the timeline shows, one timeline scale long and aligned to it in the app's time
 * zone), the playback position and speed, the gaps in the clip, the stream state and the open
 * stream's token and key. It is handed from the embedded screen to the fullscreen one.
 */
public class CloudRecorderState {

    private SVRState mState = SVRState.STOPPED;
    private List<ContinuousRecordingDevice> mDevices;
    private int mSelectedDevicePosition;

    private TimelineScaleEnum mTimelineScale = TimelineScaleEnum.getVideoStreamTimeLimit();
    private PlaybackSpeedEnum mPlaybackSpeed = PlaybackSpeedEnum._1X;
    private Date mClipStartDate;
    private Date mCurrentProgressDate;
    private Date mStreamStartDate;
    private List<ContinuousRecordingEvent> mTimelineEvents = new ArrayList<>();

    /**
     * Both are empty rather than null. An empty key means there is no open stream to end.
     */
    private String mUserToken = "";
    private String mStreamKey = "";

    public CloudRecorderState() {
    }

    /**
     * A copy for another screen: the same devices, clip, position and settings; the open stream's
     * key stays with this one, which ends it.
     */
    public CloudRecorderState(CloudRecorderState other) {
        mState = other.mState;
        // The device list itself is shared with the other state, not copied.
        mDevices = other.mDevices;
        mSelectedDevicePosition = other.mSelectedDevicePosition;
        mTimelineScale = other.mTimelineScale;
        mPlaybackSpeed = other.mPlaybackSpeed;
        mClipStartDate = other.mClipStartDate;
        mCurrentProgressDate = other.mCurrentProgressDate;
        // The gaps are copied so each screen can replace its own.
        mTimelineEvents = new ArrayList<>(other.mTimelineEvents);
        // The stream start is not copied either; the new screen sets it when it asks for its own
        // stream.
        mUserToken = other.mUserToken;
    }

    public SVRState getState() {
        return mState;
    }

    public void setState(SVRState state) {
        mState = state;
    }

    public boolean isStreaming() {
        return mState == SVRState.CONNECTING || mState == SVRState.PLAYING;
    }

    /**
     * Null until the device list has arrived.
     */
    public List<ContinuousRecordingDevice> getDevices() {
        return mDevices;
    }

    public void setDevices(List<ContinuousRecordingDevice> devices) {
        mDevices = devices;
        // devices must not be null. A position past the end of a shorter list goes back to the
        // first device.
        if (mSelectedDevicePosition >= devices.size()) {
            mSelectedDevicePosition = 0;
        }
    }

    public List<String> getCameraNames() {
        List<String> names = new ArrayList<>();
        if (mDevices != null) {
            for (ContinuousRecordingDevice device : mDevices) {
                names.add(device.getCameraDescription());
            }
        }
        return names;
    }

    public int getSelectedDevicePosition() {
        return mSelectedDevicePosition;
    }

    public void selectDevice(int position) {
        // Out-of-range positions, or a call before the list arrives, leave the selection
        // unchanged.
        if (mDevices != null && position >= 0 && position < mDevices.size()) {
            mSelectedDevicePosition = position;
        }
    }

    /**
     * Selects the device with this MAC address; an unknown address leaves the selection as it is.
     */
    public void selectDeviceWithMac(String macAddress) {
        if (mDevices == null || macAddress == null) {
            return;
        }
        for (int i = 0; i < mDevices.size(); i++) {
            if (macAddress.equals(mDevices.get(i).getMacAddress())) {
                mSelectedDevicePosition = i;
                return;
            }
        }
    }

    /**
     * Null while there are no devices.
     */
    public ContinuousRecordingDevice getSelectedCloudRecordingDevice() {
        if (mDevices == null || mDevices.isEmpty()) {
            return null;
        }
        // Always in range, because setDevices and selectDevice keep it so.
        return mDevices.get(mSelectedDevicePosition);
    }

    public TimelineScaleEnum getTimelineScale() {
        return mTimelineScale;
    }

    /**
     * The clip becomes the one of the new scale that holds the current position.
     */
    public void setTimelineScale(TimelineScaleEnum timelineScale) {
        mTimelineScale = timelineScale;
        if (mCurrentProgressDate != null) {
            setClipContaining(mCurrentProgressDate);
        }
    }

    public PlaybackSpeedEnum getPlaybackSpeed() {
        return mPlaybackSpeed;
    }

    public void setPlaybackSpeed(PlaybackSpeedEnum playbackSpeed) {
        mPlaybackSpeed = playbackSpeed;
    }

    public Date getClipStartDate() {
        return mClipStartDate;
    }

    public Date getClipEndDate() {
        // Needs a clip; before the first setClipContaining the start is null.
        return new Date(mClipStartDate.getTime() + mTimelineScale.getClipLengthInMilliSec());
    }

    /**
     * The clip as {start, end} in milliseconds, to tell a stream answer for this clip from a late
     * one for another.
     */
    public long[] getVideoClipSegment() {
        return new long[]{mClipStartDate.getTime(), getClipEndDate().getTime()};
    }

    /**
     * Makes the clip the one holding this date: it starts at a whole multiple of the scale in the
     * app's time zone (e.g. the hour, or midnight for 24 hours). The gaps of the old clip go.
     */
    public void setClipContaining(Date date) {
        // Example: a one-hour scale (3,600,000 ms) in UTC+2 (offset 7,200,000). 10:30 UTC is 12:30
        // local, which is 30 minutes into its hour. The clip starts at 12:00 local, which is 10:00
        // UTC.
        long length = mTimelineScale.getClipLengthInMilliSec();
        long offset = getTimeZone().getOffset(date.getTime());
        long local = date.getTime() + offset;
        // The double modulo keeps the remainder non-negative for times before 1970, where % alone
        // gives a negative value.
        long start = local - (((local % length) + length) % length) - offset;
        mClipStartDate = new Date(start);
        // The gaps of the old clip are dropped and must be requested again.
        mTimelineEvents = new ArrayList<>();
    }

    /**
     * Moves the clip one clip length earlier or later; the position goes to the new clip's start,
     * or the earliest recording when that is later.
     */
    public void moveClip(boolean forward) {
        long length = mTimelineScale.getClipLengthInMilliSec();
        // Needs a clip. Adding a whole length keeps the start on the scale's multiples.
        mClipStartDate = new Date(mClipStartDate.getTime() + (forward ? length : -length));
        mTimelineEvents = new ArrayList<>();

        Date earliest = getEarliestRecordingDate();
        mCurrentProgressDate = earliest != null && earliest.after(mClipStartDate) ? earliest : mClipStartDate;
    }

    public boolean hasPreviousVideoClip() {
        Date earliest = getEarliestRecordingDate();
        // An unknown earliest recording counts as there being more to go back to.
        return mClipStartDate != null && (earliest == null || mClipStartDate.after(earliest));
    }

    public boolean hasNextVideoClip() {
        // The latest recording falls back to now, so without one there is a next clip until the
        // clip end reaches now.
        return mClipStartDate != null && getClipEndDate().before(getLatestRecordingDate());
    }

    public Date getCurrentProgressDate() {
        return mCurrentProgressDate;
    }

    /**
     * The position is kept between the earliest and the latest recording, and the clip follows it.
     */
    public void setCurrentProgressDate(Date date) {
        Date earliest = getEarliestRecordingDate();
        Date latest = getLatestRecordingDate();
        // date must not be null. The latest recording is never null, so the upper clamp always
        // applies.
        if (earliest != null && date.before(earliest)) {
            date = earliest;
        }
        if (date.after(latest)) {
            date = latest;
        }
        mCurrentProgressDate = date;

        // The clip end is exclusive: a position exactly on it moves to the next clip.
        if (mClipStartDate == null || date.before(mClipStartDate) || !date.before(getClipEndDate())) {
            setClipContaining(date);
        }
    }

    public boolean canJumpBackward() {
        Date earliest = getEarliestRecordingDate();
        // An unknown earliest recording always allows a jump back.
        return mCurrentProgressDate != null && (earliest == null || mCurrentProgressDate.after(earliest));
    }

    public boolean canJumpForward() {
        return mCurrentProgressDate != null
                && mCurrentProgressDate.getTime() + mTimelineScale.getJumpLengthInMilliSec() < getLatestRecordingDate().getTime();
    }

    /**
     * Where the running stream started; its progress counts from here.
     */
    public Date getStreamStartDate() {
        return mStreamStartDate;
    }

    public void setStreamStartDate(Date streamStartDate) {
        mStreamStartDate = streamStartDate;
    }

    public List<ContinuousRecordingEvent> getTimelineEvents() {
        return mTimelineEvents;
    }

    public void setTimelineEvents(List<ContinuousRecordingEvent> timelineEvents) {
        mTimelineEvents = timelineEvents;
    }

    public String getUserToken() {
        return mUserToken;
    }

    public void setUserToken(String userToken) {
        mUserToken = userToken;
    }

    public String getStreamKey() {
        return mStreamKey;
    }

    public void setStreamKey(String streamKey) {
        mStreamKey = streamKey;
    }

    /**
     * Null when the selected device gives no earliest recording.
     */
    public Date getEarliestRecordingDate() {
        ContinuousRecordingDevice device = getSelectedCloudRecordingDevice();
        return device == null ? null : device.getParsedEarliestRecordingDateUtc();
    }

    /**
     * The cloud's latest recording, or now for SVRs and cloud devices that give none.
     */
    public Date getLatestRecordingDate() {
        ContinuousRecordingDevice device = getSelectedCloudRecordingDevice();
        Date latest = device == null ? null : device.getParsedLatestRecordingDateUtc();
        // A new Date on every call, so two calls can differ slightly.
        return latest != null ? latest : new Date();
    }

    private static TimeZone getTimeZone() {
        return AlarmDateUtils.getTimeZone();
    }
}
