/*
 * Custom view that fills its area with the brand accent colour and draws each recording gap as a
 * gray rectangle over a timeline seek bar. initAndDrawRectangles stores the gap events, the clip
 * start date and the seek bar length in seconds, then has each event compute its rectangle from
 * the content width and height. onSizeChanged recomputes those rectangles whenever the size
 * changes. This keeps drawing and hit testing matched to the current width, and
 * progressIntersectsWithGap tests a thumb pixel position against the same rectangles.
 */
package com.lorvirio.alarmmobile.android.feature.video.cloudrecording.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.lorvirio.alarmmobile.android.AlarmMobile;
import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.feature.video.cloudrecording.webservice.response.ContinuousRecordingEvent;
import com.lorvirio.alarmmobile.android.util.AlarmLogger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

/**
 * A custom view that renders gaps in timeline seek bar
 */
public class TimelineEventsView extends View {

    /**
     * Starts as an empty list so that onDraw and progressIntersectsWithGap have something to
     * iterate before any events arrive.
     */
    private Collection<ContinuousRecordingEvent> mContinuousRecordingEvents;
    /**
     * Stays null until initAndDrawRectangles runs, and onSizeChanged skips rectangle computation
     * while it is null.
     */
    private Date mClipStartDate;
    private float mSeekBarMaxProgressSeconds;
    private Paint mGapsPaint;
    /**
     * Content width and height without padding; both are 0 until the first onSizeChanged.
     */
    private int mWidth;
    private int mHeight;
    private int mBackgroundColor;

    public TimelineEventsView(Context context) {
        super(context);
        init();
    }

    public TimelineEventsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TimelineEventsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public TimelineEventsView(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Init variables
     */
    private void init() {
        mContinuousRecordingEvents = new ArrayList<>(0);
        mBackgroundColor =  AlarmMobile.getApplicationInstance().getBrandingManager().getAccentColor();
        mGapsPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mGapsPaint.setColor(ContextCompat.getColor(getContext(), R.color.medium_gray));
        mGapsPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Example: a width of 400 with 10 px padding on each side gives mWidth 380.
        final int xpad = getPaddingLeft() + getPaddingRight();
        final int ypad = getPaddingTop() + getPaddingBottom();

        // Content size excluding padding. Rectangles are computed from these values and are
        // recomputed here whenever the size changes.
        mWidth = w - xpad;
        mHeight = h - ypad;

        if (mClipStartDate != null) {
            for(ContinuousRecordingEvent recordingEvent : mContinuousRecordingEvents){
                recordingEvent.initRectangle(mClipStartDate, mWidth, mSeekBarMaxProgressSeconds, mHeight);
            }
        }

        AlarmLogger.d(String.format("onSizeChanged width: %d height: %d", mWidth, mHeight));

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        AlarmLogger.d(String.format("onDraw width: %d height: %d", mWidth, mHeight));
        canvas.drawColor(mBackgroundColor);

        for(ContinuousRecordingEvent recordingEvent : mContinuousRecordingEvents){
            canvas.drawRect(recordingEvent.getRectangle(), mGapsPaint);
        }
    }

    /**
     * The given collection is kept by reference. Rectangles are computed right away using the
     * current width and height and are recomputed when the size changes.
     */
    public void initAndDrawRectangles(final Collection<ContinuousRecordingEvent> continuousRecordingEvents,
                                      final Date clipStartDate,
                                      final float seekBarMaxProgressSeconds){
        mClipStartDate = clipStartDate;
        mSeekBarMaxProgressSeconds = seekBarMaxProgressSeconds;
        mContinuousRecordingEvents = continuousRecordingEvents;

        for(ContinuousRecordingEvent recordingEvent : mContinuousRecordingEvents){
            // If this runs before the view has been sized, mWidth and mHeight are still 0. The
            // rectangles are then rebuilt in onSizeChanged once a real size arrives.
            recordingEvent.initRectangle(mClipStartDate, mWidth, mSeekBarMaxProgressSeconds, mHeight);
        }
        // invalidate redraws with the new rectangles, and requestLayout asks for a new layout
        // pass.
        invalidate();
        requestLayout();
    }

    public ContinuousRecordingEvent progressIntersectsWithGap(final int thumbPosPx) {
        for(ContinuousRecordingEvent recordingEvent : mContinuousRecordingEvents){
            final Rect rect = recordingEvent.getRectangle();
            // Stops at the first event without a rectangle and returns null, so events after it
            // are never checked.
            if(rect == null){
                return null;
            }

            // Rect.contains needs top <= y < bottom and left <= x < right, so with y fixed at 0 a
            // match needs the rectangle to span row 0. For a rectangle from x 100 to 150, thumb 99
            // checks x 100 and matches, while thumb 149 checks x 150 and does not.
            int thumbY = 0;
            AlarmLogger.d(String.format("progressIntersectsWithGap - event start: %s stop: %s rect pos: %s thumb X: %s thumb Y: %s",
                recordingEvent.getParsedStartTimeUtc(),
                recordingEvent.getParsedStopTimeUtc(),
                recordingEvent.getRectangle(),
                thumbPosPx,
                thumbY)
            );

            // the point checked is one pixel to the right of the thumb position
            if (rect.contains(thumbPosPx + 1, thumbY)){
                return recordingEvent;
            }
        }
        // Reached when the collection is empty or no rectangle contains the point.
        return null;
    }
}
