/*
 * Defines the zoom levels of the cloud-recording timeline. Each constant pairs a clip span and a
 * jump step, both in milliseconds, with the string and step-back/step-forward icon resources that
 * display them. Static helpers return the fixed limit scales and shift a date back or forward by a
 * scale's step through AlarmDateUtils.
 */
package com.lorvirio.alarmmobile.android.feature.video.cloudrecording.model;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.util.AlarmDateUtils;

import java.util.Date;

public enum TimelineScaleEnum {

    /**
     * The steps are 5 s, 15 s, 30 s, 30 s and 1 h; for example, _5_MINUTES spans 300000 ms, jumps
     * 15000 ms, and uses the icons named for 15 seconds.
     */
    _60_SECONDS(60 * 1000L, 5 * 1000L, R.string.cloud_recording_timeline_scale_60_sec, R.drawable.icn_step_back_5_sec, R.drawable.icn_step_forward_5_sec),
    _5_MINUTES(5 * 60 * 1000L, 15 * 1000L, R.string.cloud_recording_timeline_scale_5_min, R.drawable.icn_step_back_15_sec, R.drawable.icn_step_forward_15_sec),
    _15_MINUTES(15 * 60 * 1000L, 30 * 1000L, R.string.cloud_recording_timeline_scale_15_min, R.drawable.icn_step_back_30_sec, R.drawable.icn_step_forward_30_sec),
    _1_HOUR(60 * 60 * 1000L, 30 * 1000L, R.string.cloud_recording_timeline_scale_1_hr, R.drawable.icn_step_back_30_sec, R.drawable.icn_step_forward_30_sec),
    _24_HOURS(24 * 60 * 60 * 1000L, 60 * 60 * 1000L, R.string.cloud_recording_timeline_scale_24_hr, R.drawable.icn_step_back_1_hr, R.drawable.icn_step_forward_1_hr);

    private final long mClipLengthInMilliSec;
    private final long mJumpLengthInMilliSec;
    private final int mDisplayStringRes;
    private final int mBackwardIconRes;
    private final int mForwardIconRes;

    TimelineScaleEnum(long clipLengthInMilliSec, long jumpLengthInMilliSec, int displayStringRes, int backwardIconRes, int forwardIconRes) {
        mClipLengthInMilliSec = clipLengthInMilliSec;
        mJumpLengthInMilliSec = jumpLengthInMilliSec;
        mDisplayStringRes = displayStringRes;
        mBackwardIconRes = backwardIconRes;
        mForwardIconRes = forwardIconRes;
    }

    public long getClipLengthInMilliSec() {
        return mClipLengthInMilliSec;
    }

    public long getJumpLengthInMilliSec() {
        return mJumpLengthInMilliSec;
    }

    public int getDisplayStringRes() {
        return mDisplayStringRes;
    }

    public int getBackwardIconRes() {
        return mBackwardIconRes;
    }

    public int getForwardIconRes() {
        return mForwardIconRes;
    }

    /**
     * Returns the fixed _1_HOUR scale, a clip length of 3,600,000 ms, as the stream time limit.
     */
    public static TimelineScaleEnum getVideoStreamTimeLimit() {
        return _1_HOUR;
    }

    public static TimelineScaleEnum getMaxScaleEnum() {
        return _24_HOURS;
    }

    public static Date getBackwardJumpDate(TimelineScaleEnum timelineScaleEnum, Date currentProgressDate) {
        // Passes the jump length negated, for example -30000 ms for _1_HOUR, while
        // getForwardJumpDate passes the same length unchanged.
        return AlarmDateUtils.getPastOrFutureDate(currentProgressDate, -timelineScaleEnum.getJumpLengthInMilliSec());
    }

    public static Date getForwardJumpDate(TimelineScaleEnum timelineScaleEnum, Date currentProgressDate) {
        return AlarmDateUtils.getPastOrFutureDate(currentProgressDate, timelineScaleEnum.getJumpLengthInMilliSec());
    }
}
