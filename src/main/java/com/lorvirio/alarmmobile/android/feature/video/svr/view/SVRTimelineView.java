/*
 * Keeps the seek bar, its start and end labels and the current-time label in step with playback.
 * Each update call builds a new window, sets the bar's maximum to the window length in seconds and
 * places the thumb. Dragging sets mUserSeeking, so updates are skipped until the thumb is let go.
 * On release the progress is turned back into a date through mWindowStart and reported. The labels
 * are formatted according to the last scale passed to update.
 */
package com.lorvirio.alarmmobile.android.feature.video.svr.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.feature.video.svr.model.SVRScale;
import com.lorvirio.alarmmobile.android.util.AlarmDateUtils;

import java.text.DateFormat;
import java.util.Date;

/**
 * Seek bar over a window of recordings as long as the selected scale (an hour, a day or a week).
 * The window holds the selected play date and never reaches before the first recording or after
 * now; the thumb follows the playback progress. Releasing the thumb reports the date under it.
 */
public class SVRTimelineView extends LinearLayout implements SeekBar.OnSeekBarChangeListener
{
    /**
     * 3,600,000 ms. Each window length is a multiple of this.
     */
    private static final long HOUR_MS = 60L * 60L * 1000L;

    private SeekBar mSeekBar;
    private TextView mStartText;
    private TextView mEndText;
    private TextView mCurrentText;

    private OnSVRDateSelectedListener mOnSVRDateSelectedListener;

    /**
     * True from onStartTrackingTouch to onStopTrackingTouch. While it is true, update returns at
     * once, and callers can read it through isUserSeeking.
     */
    private boolean mUserSeeking;

    /**
     * Null until the first update with a non-null play date. Both seek callbacks check it before
     * they turn progress into a date.
     */
    private Date mWindowStart;
    /**
     * Read by format, so the labels follow the scale of the most recent update.
     */
    private SVRScale mScale = SVRScale.HOUR;

    public SVRTimelineView(Context context)
    {
        super(context);
        init();
    }

    public SVRTimelineView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    private void init()
    {
        // With this view as root, the layout's children are attached to this LinearLayout and the
        // returned view is this view.
        View parent = inflate(getContext(), R.layout.svr_timeline_view, this);

        mSeekBar = (SeekBar) parent.findViewById(R.id.svr_timeline_seek_bar);
        mStartText = (TextView) parent.findViewById(R.id.svr_timeline_start_text);
        mEndText = (TextView) parent.findViewById(R.id.svr_timeline_end_text);
        mCurrentText = (TextView) parent.findViewById(R.id.svr_timeline_current_text);

        mSeekBar.setOnSeekBarChangeListener(this);
    }

    public void setOnSVRDateSelectedListener(OnSVRDateSelectedListener listener)
    {
        mOnSVRDateSelectedListener = listener;
    }

    public boolean isUserSeeking()
    {
        return mUserSeeking;
    }

    public void update(Date selectedPlayDate, Date firstRecordDate, Date currentProgressDate, SVRScale scale)
    {
        // The thumb is left alone while the user drags it; the next update places it again.
        if (mUserSeeking || selectedPlayDate == null)
        {
            return;
        }

        // A null scale falls back to an hour.
        mScale = scale != null ? scale : SVRScale.HOUR;
        long windowMs = getWindowLength(mScale);

        long now = System.currentTimeMillis();
        // The window is centred on the play date unless that would run past now. Example with an
        // hour window: a play date 10 minutes ago gives now-40min against now-60min, so the start
        // is now-60min and the window ends at now. A play date 3 hours ago gives now-3.5h, which
        // is earlier, so the window stays centred.
        long start = Math.min(selectedPlayDate.getTime() - windowMs / 2, now - windowMs);
        if (firstRecordDate != null)
        {
            // Applied last, so a start that falls before the first recording is moved forward to
            // it.
            start = Math.max(start, firstRecordDate.getTime());
        }
        mWindowStart = new Date(start);

        // 3,600, 86,400 or 604,800 seconds, which fits in an int.
        mSeekBar.setMax((int) (windowMs / 1000L));

        // With no progress date the thumb and the label sit at the selected play date.
        Date progressDate = currentProgressDate != null ? currentProgressDate : selectedPlayDate;
        mSeekBar.setProgress(toSeconds(progressDate));

        mStartText.setText(format(mWindowStart));
        mEndText.setText(format(new Date(start + windowMs)));
        mCurrentText.setText(format(progressDate));
    }

    private int toSeconds(Date date)
    {
        long seconds = (date.getTime() - mWindowStart.getTime()) / 1000L;
        // Clamped to 0..max. A date before the window gives 0 and one after it gives max.
        // Milliseconds are dropped by the integer division.
        return (int) Math.max(0, Math.min(seconds, mSeekBar.getMax()));
    }

    private Date toDate(int seconds)
    {
        // Reverses toSeconds to within a second. Multiplying by 1000L keeps the arithmetic in
        // long.
        return new Date(mWindowStart.getTime() + seconds * 1000L);
    }

    private static long getWindowLength(SVRScale scale)
    {
        switch (scale)
        {
            case DAY:
                return 24L * HOUR_MS;
            case WEEK:
                return 7L * 24L * HOUR_MS;
            case HOUR:
            default:
                return HOUR_MS;
        }
    }

    /**
     * An hour window shows times only, a day window dates and times, a week window dates only.
     */
    private String format(Date date)
    {
        DateFormat dateFormat;

        // A new format is built on each call. Its zone is set from AlarmDateUtils below.
        switch (mScale)
        {
            case DAY:
                dateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
                break;
            case WEEK:
                dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM);
                break;
            case HOUR:
            default:
                dateFormat = DateFormat.getTimeInstance(DateFormat.SHORT);
                break;
        }

        dateFormat.setTimeZone(AlarmDateUtils.getTimeZone());
        return dateFormat.format(date);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        // Only drags change the label here, because update sets the label itself after its own
        // setProgress.
        if (fromUser && mWindowStart != null)
        {
            mCurrentText.setText(format(toDate(progress)));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar)
    {
        mUserSeeking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar)
    {
        mUserSeeking = false;

        // Before the first update, or with no listener, a release is not reported, but the flag is
        // still cleared.
        if (mWindowStart != null && mOnSVRDateSelectedListener != null)
        {
            mOnSVRDateSelectedListener.onDateSelected(toDate(seekBar.getProgress()));
        }
    }
}
