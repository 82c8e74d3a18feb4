package com.lorvirio.alarmmobile.android.feature.video.cloudrecording.webservice.response;

import android.graphics.Rect;

import com.lorvirio.alarmmobile.android.feature.video.businessobject.ContinuousRecordingEventType;
import com.lorvirio.alarmmobile.android.util.StringUtils;

import java.util.Date;

/**
 * A stretch of the timeline without video (a gap), from its start to its stop time (UTC XML dates),
 * with the rectangle it takes on the timeline once laid out.
 */
public class ContinuousRecordingEvent {
    private String mStartTimeUtc = "";
    private String mStopTimeUtc = "";
    /**
     * Zero until set; it is not derived from the start and stop times.
     */
    private int mEventInSeconds;
    private ContinuousRecordingEventType mEventType = ContinuousRecordingEventType.VIDEO_UNAVAILABLE;
    private Rect mRectangle;

    public void setStartTimeUtc(String startTimeUtc) {
        mStartTimeUtc = startTimeUtc;
    }

    public void setStopTimeUtc(String stopTimeUtc) {
        mStopTimeUtc = stopTimeUtc;
    }

    public int getEventInSeconds() {
        return mEventInSeconds;
    }

    public void setEventInSeconds(int eventInSeconds) {
        mEventInSeconds = eventInSeconds;
    }

    public ContinuousRecordingEventType getEventType() {
        return mEventType;
    }

    public void setEventType(ContinuousRecordingEventType eventType) {
        mEventType = eventType;
    }

    public Date getParsedStartTimeUtc() {
        return StringUtils.parseGmtXmlDate(mStartTimeUtc);
    }

    /**
     * A gap with no stop time is still going on, so it runs to now.
     */
    public Date getParsedStopTimeUtc() {
        Date stop = StringUtils.parseGmtXmlDate(mStopTimeUtc);
        return stop != null ? stop : new Date();
    }

    /**
     * Null until initRectangle has run.
     */
    public Rect getRectangle() {
        return mRectangle;
    }

    /**
     * Places the gap on a timeline of the given size that shows seekBarMaxProgressSeconds seconds
     * from clipStartDate; parts outside the timeline are cut off.
     */
    public void initRectangle(Date clipStartDate, int width, float seekBarMaxProgressSeconds, int height) {
        Date start = getParsedStartTimeUtc();
        // Also guards the division below. An empty rect is stored rather than null, so
        // getRectangle is non-null once this has run.
        if (start == null || clipStartDate == null || seekBarMaxProgressSeconds <= 0) {
            mRectangle = new Rect();
            return;
        }

        // Example: width 600 px over 300 s gives 2 px/s. A gap from 60 s to 90 s after
        // clipStartDate spans 120 to 180 px.
        float pxPerSecond = width / seekBarMaxProgressSeconds;
        float startSeconds = (start.getTime() - clipStartDate.getTime()) / 1000f;
        float stopSeconds = (getParsedStopTimeUtc().getTime() - clipStartDate.getTime()) / 1000f;

        // A gap that began before the clip is cut at 0, and one running past the visible span is
        // cut at its end. The casts truncate.
        int left = (int) (Math.max(0f, startSeconds) * pxPerSecond);
        int right = (int) (Math.min(seekBarMaxProgressSeconds, stopSeconds) * pxPerSecond);
        // A gap wholly before or after the visible span gives right <= left and becomes an empty
        // rect.
        mRectangle = right > left ? new Rect(left, 0, right, height) : new Rect();
    }
}
