/*
 * Wraps one event history entry and its preformatted date, and extracts extra fields from the
 * entry's comment string only when they are first needed. The first getter that needs a parsed
 * field runs ensureCommentParsed, which calls parseComment and then doParseComment, and the
 * results are cached in fields. Which query keys are read depends on the entry's event type id and
 * event source. The date getters format from the entry's parsed date on every call.
 */
package com.lorvirio.alarmmobile.android.view;

import android.annotation.SuppressLint;
import android.content.Context;

import com.lorvirio.alarmmobile.android.feature.imagesensor.util.ImageSensorUtils;
import com.lorvirio.alarmmobile.android.util.AlarmLogger;
import com.lorvirio.alarmmobile.android.util.SVRUtils;
import com.lorvirio.alarmmobile.android.util.StringUtils;
import com.lorvirio.alarmmobile.android.webservice.response.EventHistoryItem;

import java.net.URI;
import java.util.Map;

public class BaseEventHistoryAdapterItem {

    private EventHistoryItem mEventHistoryItem;
    private String mFormattedDate;

    /**
     * Stays null unless a frame_numbers key is parsed.
     */
    private int[] mUploadedFrames;

    private long mCorrelatedId;
    private String mEventDescription;
    private boolean mHasPendingUpload;
    private boolean mDeleted;
    private boolean mAvailable;

    /**
     * Set only after parseComment returns, so an exception thrown out of parsing leaves it false
     * and the next getter parses again.
     */
    private boolean mCommentParsed;

    private int mCameraId;
    private int mSVRId;
    private boolean mHasSVR;

    private int mFrameCount;

    public BaseEventHistoryAdapterItem(EventHistoryItem eventHistoryItem, String dateFormatted) {
        mEventHistoryItem = eventHistoryItem;
        mFormattedDate = dateFormatted;
    }

    protected void ensureCommentParsed() {
        if (!mCommentParsed) {
            parseComment();
            mCommentParsed = true;
        }
    }

    @SuppressLint("DefaultLocale")
    protected void parseComment() {
        //only some events, that support image sensor or SVR will have comment. attempt to parse only them.
        if (!StringUtils.isNullOrEmpty(mEventHistoryItem.getEventComment())) {
            // Stays null when building the URI throws, and in that case nothing is parsed.
            Map<String, String> q_parms = null;
            try {
                // Prefixing "?" makes the comment the query part of a relative URI, and spaces
                // become "+" because the URI constructor rejects a literal space. For example,
                // "svr_id=12 camera_id=3" becomes "?svr_id=12+camera_id=3". Any other illegal
                // character throws; the exception is logged, and every field keeps its default (0,
                // false or null).
                URI uri = new URI("?" + mEventHistoryItem.getEventComment().replace(" ", "+"));
                q_parms = StringUtils.splitQueryParameters(uri.toString());
            } catch (Exception e) {
                AlarmLogger.e(e.getMessage());
            }
            // An empty map leaves all fields at their defaults.
            if (q_parms != null && q_parms.keySet().size() > 0) {
                doParseComment(q_parms);
            }
        }
    }

    /**
     * Only the first matching branch runs. shouldLinkToSVR is checked before the type ids 99, 71
     * and 76, and source "I" is tried only when none of those match. Keys a branch does not list
     * are ignored, and a missing key leaves its field at the default.
     */
    public void doParseComment(Map<String, String> queryParams) {
        if (SVRUtils.shouldLinkToSVR(mEventHistoryItem.getEventTypeId())) {
            for (String key : queryParams.keySet()) {
                switch (key) {
                    case "has_svr":
                        // Only the exact value "1" gives true; any other value gives false.
                        mHasSVR = queryParams.get(key).equals("1");
                        break;
                    case "svr_id":
                        mSVRId = Integer.parseInt(queryParams.get(key));
                        break;
                    case "camera_id":
                        mCameraId = Integer.parseInt(queryParams.get(key));
                        break;
                }
            }
        } else if (mEventHistoryItem.getEventTypeId() == 99) {
            for (String key : queryParams.keySet()) {
                switch (key) {
                    case "correlated_id":
                        mCorrelatedId = Long.parseLong(queryParams.get(key));
                        break;
                    case "frame_count":
                        mFrameCount = Integer.parseInt(queryParams.get(key));
                        break;
                    case "frame_numbers":
                        // Passes mFrameCount as it stands at this point, so the frame count
                        // depends on whether frame_count was iterated before this key.
                        mUploadedFrames = calculateUploadedFrame(queryParams.get(key));
                        break;
                    case "event_description":
                        mEventDescription = queryParams.get(key);
                        break;
                    case "deleted":
                        mDeleted = queryParams.get(key).equals("1");
                        break;
                }
            }
        } else if (mEventHistoryItem.getEventTypeId() == 71
                || mEventHistoryItem.getEventTypeId() == 76) {
            for (String key : queryParams.keySet()) {
                switch (key) {
                    case "correlated_id":
                        mCorrelatedId = StringUtils.parseLong(queryParams.get(key));
                        break;
                    case "deleted":
                        mDeleted = queryParams.get(key).equals("1");
                        break;
                }
            }
        } else if (mEventHistoryItem.getEventSource().equals("I")) {
            for (String key : queryParams.keySet()) {
                switch (key) {
                    case "event_id":
                        // For source "I" the event_id value is stored in mCorrelatedId, so
                        // getCorrelatedId returns it.
                        mCorrelatedId = Long.parseLong(queryParams.get(key));
                        break;
                    case "has_pending_upload":
                        // Boolean.parseBoolean gives true only for "true" in any letter case, so
                        // "1" gives false here, unlike the "1" test used for available.
                        mHasPendingUpload = Boolean.parseBoolean(queryParams.get(key));
                        break;
                    case "available":
                        mAvailable = queryParams.get(key).equals("1");
                        break;
                }
            }
        }
    }

    private int[] calculateUploadedFrame(String frameNumbers) {
        return ImageSensorUtils.getUploadedFrame(frameNumbers, mFrameCount);
    }

    /**
     * This and each later getter that reads a comment-derived field runs the one-time parse first.
     */
    public int[] getUploadedFrames() {
        ensureCommentParsed();
        return mUploadedFrames;
    }

    /**
     * Formats the entry's parsed date on every call; nothing is cached.
     */
    public String getTimeFormatted(Context context) {
        return StringUtils.getImageSensorTimeFormatted(context, mEventHistoryItem.getEventDateParsed().getTime());
    }

    public String getDateFormattedOnly(Context context) {
        return StringUtils.getDateFormat(context, mEventHistoryItem.getEventDateParsed().getTime());
    }

    /**
     * Returns the string passed to the constructor and does not trigger comment parsing.
     */
    public String getEventDateFormatted() {
        return mFormattedDate;
    }

    public EventHistoryItem getEventHistoryItem() {
        return mEventHistoryItem;
    }

    public long getCorrelatedId() {
        ensureCommentParsed();
        return mCorrelatedId;
    }

    public String getEventDescription() {
        ensureCommentParsed();
        return mEventDescription;
    }

    public boolean hasPendingUpload() {
        ensureCommentParsed();
        return mHasPendingUpload;
    }

    public boolean isDeleted() {
        ensureCommentParsed();
        return mDeleted;
    }

    public boolean isAvailable() {
        ensureCommentParsed();
        return mAvailable;
    }

    public boolean hasSVR() {
        ensureCommentParsed();
        return mHasSVR;
    }

    public int getSVRId() {
        ensureCommentParsed();
        return mSVRId;
    }

    public int getCameraId() {
        ensureCommentParsed();
        return mCameraId;
    }
}
