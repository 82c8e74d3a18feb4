/*
 * Builds the scrubber from an inflated layout and hands each button tap to one optional listener.
 * It maps the seek bar to clock time by counting whole seconds from mClipStartDate.
 * setInitialState sets the seek bar length, the clip start and the gap drawing. Later calls to
 * update and updatePlaybackProgress move the thumb. A drag runs from onStartTrackingTouch to
 * onStopTrackingTouch and sets mUserSeeking, so player updates cannot move the thumb during it. On
 * release, the thumb's pixel place is checked against the gaps view, and the listener gets either
 * that gap or the date at the released second.
 */
package com.lorvirio.alarmmobile.android.feature.video.cloudrecording.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.feature.video.cloudrecording.model.CloudRecorderState;
import com.lorvirio.alarmmobile.android.feature.video.cloudrecording.model.TimelineScaleEnum;
import com.lorvirio.alarmmobile.android.feature.video.cloudrecording.webservice.response.ContinuousRecordingEvent;
import com.lorvirio.alarmmobile.android.feature.video.common.util.PlaybackSpeedEnum;
import com.lorvirio.alarmmobile.android.feature.video.svr.view.OnSVRDateSelectedListener;
import com.lorvirio.alarmmobile.android.util.AlarmDateUtils;

import java.text.DateFormat;
import java.util.Date;

/**
 * The timeline scrubber bottom sheet of the cloud recording screen: the play/pause, clip, jump,
 * speed, calendar and go-live buttons, and a seek bar over the current clip with its gaps drawn
 * behind it. The seek bar counts seconds from the clip start. Every user action goes to the
 * listener; the calendar (another bottom sheet) reports its date and timeline scale through here.
 */
public class TimelineScrubberControlsView extends LinearLayout implements OnSVRDateSelectedListener, CCRCalendarLayout.TimelineScaleSelectedListener {

    /**
     * Null until init inflates the layout; setEnabled(boolean) checks this field to skip the
     * per-control work when it runs before that.
     */
    private PlayPauseButton mPlayPauseButton;
    private View mTab;
    private View mCalendarButton;
    private View mPreviousVideoClipButton;
    private View mNextVideoClipButton;
    private ImageView mJumpBackwardButton;
    private ImageView mJumpForwardButton;
    private TextView mPlaybackSpeedButton;
    private View mGoLiveButton;
    private SeekBar mSeekBar;
    private TimelineEventsView mTimelineEventsView;
    private TextView mPlaybackDateText;
    private TextView mClipStartText;
    private TextView mClipEndText;

    private CCRCalendarLayout mCalendarLayout;
    private TimelineScrubberControlsListener mListener;

    /**
     * The time at progress 0. It is null until setInitialState or updatePlaybackProgress gives a
     * clip start. While it is null, a drag updates no date label and a release reports nothing.
     */
    private Date mClipStartDate;
    /**
     * Set from the start to the stop of a drag. While it is set, updatePlaybackProgress leaves the
     * thumb where it is, so player updates do not pull it away from the finger.
     * seekScrubberOutsideOfGap also clears it.
     */
    private boolean mUserSeeking;

    /**
     * Each callback is made from a click, seek bar or calendar handler in this view, and only when
     * a listener has been set.
     */
    public interface TimelineScrubberControlsListener {
        void onPlayPauseButtonClicked();

        void onTabClicked();

        void onCalendarButtonClicked();

        void onPlaybackSpeedButtonClicked();

        /**
         * A date chosen in the calendar.
         */
        void onDateSelected(Date startDate);

        /**
         * A date chosen by letting go of the seek bar outside of any gap.
         */
        void onTimelineScrubberDateSelected(Date selectedDate);

        void onJumpBackwardClicked();

        void onJumpForwardClicked();

        void onPreviousVideoClipButtonClicked();

        void onNextVideoClipButtonClicked();

        /**
         * The seek bar was let go inside this gap.
         */
        void onGapFound(ContinuousRecordingEvent gapEvent);

        void onGoLiveButtonClicked();

        void onTimelineScaleSelected(TimelineScaleEnum timelineScaleEnum);

        /**
         * Called as a drag starts, right after mUserSeeking has been set.
         */
        void onTimelineScrubberStartTrackingTouch();
    }

    public TimelineScrubberControlsView(Context context) {
        super(context);
        init();
    }

    public TimelineScrubberControlsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Makes the view vertical, inflates the layout into it, finds each child and attaches its
     * handler. Both constructors call it, so every child field is set once construction ends, as
     * long as the layout holds every id.
     */
    private void init() {
        setOrientation(VERTICAL);
        View parent = inflate(getContext(), R.layout.timeline_scrubber_controls_view, this);

        mTab = parent.findViewById(R.id.timeline_scrubber_tab);
        mPlayPauseButton = (PlayPauseButton) parent.findViewById(R.id.timeline_scrubber_play_pause_button);
        mCalendarButton = parent.findViewById(R.id.timeline_scrubber_calendar_button);
        mPreviousVideoClipButton = parent.findViewById(R.id.timeline_scrubber_previous_clip_button);
        mNextVideoClipButton = parent.findViewById(R.id.timeline_scrubber_next_clip_button);
        mJumpBackwardButton = (ImageView) parent.findViewById(R.id.timeline_scrubber_jump_backward_button);
        mJumpForwardButton = (ImageView) parent.findViewById(R.id.timeline_scrubber_jump_forward_button);
        mPlaybackSpeedButton = (TextView) parent.findViewById(R.id.timeline_scrubber_playback_speed_button);
        mGoLiveButton = parent.findViewById(R.id.timeline_scrubber_go_live_button);
        mSeekBar = (SeekBar) parent.findViewById(R.id.timeline_scrubber_seek_bar);
        mTimelineEventsView = (TimelineEventsView) parent.findViewById(R.id.timeline_scrubber_events_view);
        mPlaybackDateText = (TextView) parent.findViewById(R.id.timeline_scrubber_playback_date);
        mClipStartText = (TextView) parent.findViewById(R.id.timeline_scrubber_clip_start_time);
        mClipEndText = (TextView) parent.findViewById(R.id.timeline_scrubber_clip_end_time);

        // Every button handler checks for a listener first, so taps before setListener are
        // dropped.
        mTab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onTabClicked();
                }
            }
        });
        // The tap goes through playButtonClicked, the same public path callers use to toggle
        // playback without a tap.
        mPlayPauseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                playButtonClicked();
            }
        });
        mCalendarButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onCalendarButtonClicked();
                }
            }
        });
        mPreviousVideoClipButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onPreviousVideoClipButtonClicked();
                }
            }
        });
        mNextVideoClipButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onNextVideoClipButtonClicked();
                }
            }
        });
        mJumpBackwardButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onJumpBackwardClicked();
                }
            }
        });
        mJumpForwardButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onJumpForwardClicked();
                }
            }
        });
        mPlaybackSpeedButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onPlaybackSpeedButtonClicked();
                }
            }
        });
        mGoLiveButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onGoLiveButtonClicked();
                }
            }
        });

        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags change the date label here. setProgress calls from
                // updatePlaybackProgress arrive with fromUser false, and their callers set the
                // label themselves. Example: clip start 10:00:00 and progress 90 show 10:01:30.
                if (fromUser && mClipStartDate != null) {
                    updatePlaybackDate(getDateAtProgress(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mUserSeeking = true;
                if (mListener != null) {
                    mListener.onTimelineScrubberStartTrackingTouch();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Cleared before the early return, so player updates can move the thumb again even
                // when there is no listener or clip start.
                mUserSeeking = false;
                if (mListener == null || mClipStartDate == null) {
                    return;
                }

                // The thumb's place on the gaps view, which spans the same width as the track.
                int max = Math.max(1, seekBar.getMax());
                // Progress is in seconds and the gaps view is in pixels, so progress is scaled by
                // width over max. max is at least 1, which avoids dividing by zero, and the
                // product is a long so it cannot overflow an int. Example: progress 900 of max
                // 3600 on a 1080 px view gives 270 px.
                int thumbPosPx = (int) ((long) seekBar.getProgress() * mTimelineEventsView.getWidth() / max);
                ContinuousRecordingEvent gap = mTimelineEventsView.progressIntersectsWithGap(thumbPosPx);
                // A release inside a gap reports only that gap. Anywhere else, the date at the
                // released second goes to the listener.
                if (gap != null) {
                    mListener.onGapFound(gap);
                } else {
                    mListener.onTimelineScrubberDateSelected(getDateAtProgress(seekBar.getProgress()));
                }
            }
        });
    }

    public void setListener(TimelineScrubberControlsListener listener) {
        mListener = listener;
    }

    /**
     * The calendar sheet lives outside this view; its date and scale are reported through here.
     */
    public void setCalendarLayout(CCRCalendarLayout calendarLayout) {
        // Call this before setInitialState, which passes the scale on only when a calendar is set.
        // calendarLayout must not be null, since it is used at once.
        mCalendarLayout = calendarLayout;
        mCalendarLayout.setTimelineScaleListener(this);
        mCalendarLayout.setOnSVRDateSelectedListener(this);
    }

    public void playButtonClicked() {
        if (mListener != null) {
            mListener.onPlayPauseButtonClicked();
        }
    }

    /**
     * Enables each control on its own; a disabled control is also dimmed.
     */
    public void setEnabled(boolean playPauseEnabled, boolean calendarEnabled, boolean previousVideoClipEnabled,
                           boolean nextVideoClipEnabled, boolean seekBarEnabled, boolean jumpBackwardEnabled,
                           boolean jumpForwardEnabled, boolean playbackSpeedEnabled, boolean goLiveEnabled) {
        setControlEnabled(mPlayPauseButton, playPauseEnabled);
        setControlEnabled(mCalendarButton, calendarEnabled);
        setControlEnabled(mPreviousVideoClipButton, previousVideoClipEnabled);
        setControlEnabled(mNextVideoClipButton, nextVideoClipEnabled);
        setControlEnabled(mSeekBar, seekBarEnabled);
        setControlEnabled(mJumpBackwardButton, jumpBackwardEnabled);
        setControlEnabled(mJumpForwardButton, jumpForwardEnabled);
        setControlEnabled(mPlaybackSpeedButton, playbackSpeedEnabled);
        setControlEnabled(mGoLiveButton, goLiveEnabled);
    }

    /**
     * Turns every control on or off at once, e.g. while the timeline loads.
     */
    @Override
    public void setEnabled(boolean enabled) {
        // The container's own flag is set first. The child controls are skipped when this override
        // runs before init has filled their fields.
        super.setEnabled(enabled);
        if (mPlayPauseButton == null) {
            // Not inflated yet.
            return;
        }
        setEnabled(enabled, enabled, enabled, enabled, enabled, enabled, enabled, enabled, enabled);
    }

    private void setControlEnabled(View control, boolean enabled) {
        control.setEnabled(enabled);
        // A disabled control is drawn at 0.4 alpha, and enabling it restores full opacity.
        control.setAlpha(enabled ? 1.0f : 0.4f);
    }

    /**
     * Shows the stream state, speed, scale icons and position of the recorder state.
     */
    public void update(CloudRecorderState cloudRecorderState) {
        // The button, speed text and jump icons refresh every time. The thumb and date label move
        // only when the state has a current position, and the thumb also needs a clip start and no
        // drag in progress.
        mPlayPauseButton.update(cloudRecorderState.getState());
        setSpeedButtonState(cloudRecorderState.getPlaybackSpeed());
        setJumpIcons(cloudRecorderState.getTimelineScale());

        if (cloudRecorderState.getCurrentProgressDate() != null) {
            updatePlaybackProgress(cloudRecorderState.getCurrentProgressDate(), cloudRecorderState.getClipStartDate());
            updatePlaybackDate(cloudRecorderState.getCurrentProgressDate());
        }
    }

    /**
     * Lays the seek bar over the state's clip: its length, its start and end times, the scale
     * chosen in the calendar, and the gaps known so far.
     */
    public void setInitialState(CloudRecorderState cloudRecorderState) {
        final TimelineScaleEnum timelineScale = cloudRecorderState.getTimelineScale();
        // This is the base for every progress-to-date conversion. The update call below may
        // replace it with the state's clip start when it moves the thumb.
        mClipStartDate = cloudRecorderState.getClipStartDate();

        // One step is one second. Example: a scale whose clip length is 3600000 ms gives max 3600.
        mSeekBar.setMax((int) (timelineScale.getClipLengthInMilliSec() / 1000));
        // Without a clip start the start and end labels keep their old text.
        if (mClipStartDate != null) {
            mClipStartText.setText(formatTime(mClipStartDate));
            mClipEndText.setText(formatTime(cloudRecorderState.getClipEndDate()));
        }
        if (mCalendarLayout != null) {
            mCalendarLayout.setSelectedTimelineScale(timelineScale);
        }
        setJumpIcons(timelineScale);
        setSpeedButtonState(cloudRecorderState.getPlaybackSpeed());
        // update repeats the icon and speed calls above and then moves the thumb. That has to come
        // after setMax, because the seek bar clamps progress to the max it has at that moment.
        update(cloudRecorderState);
        setTimelineEvents(cloudRecorderState);
    }

    public void setTimelineEvents(final CloudRecorderState cloudRecorderState) {
        // With no clip start nothing is drawn, since gaps are placed relative to it.
        if (cloudRecorderState.getClipStartDate() == null) {
            return;
        }
        // The gaps view must have its size before the gaps can be placed on it.
        mTimelineEventsView.post(new Runnable() {
            @Override
            public void run() {
                // The state is read when the runnable runs, so changes made to it before then show
                // in the drawing. The clip length is passed in seconds as a float, the same unit
                // as the seek bar.
                mTimelineEventsView.initAndDrawRectangles(cloudRecorderState.getTimelineEvents(),
                        cloudRecorderState.getClipStartDate(),
                        cloudRecorderState.getTimelineScale().getClipLengthInMilliSec() / 1000f);
            }
        });
    }

    /**
     * Puts the thumb back on the state's position, which the presenter has moved past the gap.
     */
    public void seekScrubberOutsideOfGap(CloudRecorderState cloudRecorderState) {
        // Cleared so the position update below is not skipped as if a drag were still going on.
        mUserSeeking = false;
        updatePlaybackProgress(cloudRecorderState.getCurrentProgressDate(), cloudRecorderState.getClipStartDate());
        updatePlaybackDate(cloudRecorderState.getCurrentProgressDate());
    }

    /**
     * Left alone while the user drags the thumb.
     */
    public void updatePlaybackProgress(Date currentProgressDate, Date clipStartDate) {
        if (mUserSeeking || currentProgressDate == null || clipStartDate == null) {
            return;
        }
        // The clip start is refreshed on each update, so later drags convert progress against the
        // clip now playing. Example: position 10:05:30 in a clip from 10:00:00 sets progress 330,
        // and values past max are clamped by the seek bar.
        mClipStartDate = clipStartDate;
        mSeekBar.setProgress((int) ((currentProgressDate.getTime() - clipStartDate.getTime()) / 1000));
    }

    public void updatePlaybackDate(Date playbackDate) {
        if (playbackDate != null) {
            // A new medium date-and-time formatter is made on each call, set to the zone from
            // AlarmDateUtils. A null date leaves the label as it was.
            DateFormat format = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM);
            format.setTimeZone(AlarmDateUtils.getTimeZone());
            mPlaybackDateText.setText(format.format(playbackDate));
        }
    }

    /**
     * The calendar opens on the clip's day and offers no day before the first recording.
     */
    public void setSelectedCalendarDate(Date clipStartDate, Date earliestRecordingDate) {
        // Does nothing until setCalendarLayout has run.
        if (mCalendarLayout != null) {
            mCalendarLayout.setCurrentSelectedDate(clipStartDate, earliestRecordingDate);
        }
    }

    public void showGoLiveView(boolean show) {
        // GONE takes the button out of the layout, so it holds no space while hidden.
        mGoLiveButton.setVisibility(show ? VISIBLE : GONE);
    }

    public void setSpeedButtonState(PlaybackSpeedEnum playbackSpeed) {
        // playbackSpeed must not be null.
        mPlaybackSpeedButton.setText(playbackSpeed.getDisplayString());
    }

    private void setJumpIcons(TimelineScaleEnum timelineScale) {
        mJumpBackwardButton.setImageResource(timelineScale.getBackwardIconRes());
        mJumpForwardButton.setImageResource(timelineScale.getForwardIconRes());
    }

    private Date getDateAtProgress(int progressSeconds) {
        // Multiplying by 1000L keeps the sum in long. mClipStartDate must not be null, and both
        // callers check it first. Example: progress 125 from 10:00:00 gives 10:02:05.
        return new Date(mClipStartDate.getTime() + progressSeconds * 1000L);
    }

    private String formatTime(Date date) {
        // Short time format in the AlarmDateUtils zone; date must not be null.
        DateFormat format = DateFormat.getTimeInstance(DateFormat.SHORT);
        format.setTimeZone(AlarmDateUtils.getTimeZone());
        return format.format(date);
    }

    @Override
    public void onDateSelected(Date date) {
        if (mListener != null) {
            mListener.onDateSelected(date);
        }
    }

    @Override
    public void onTimelineScaleSelected(TimelineScaleEnum timelineScaleEnum) {
        if (mListener != null) {
            mListener.onTimelineScaleSelected(timelineScaleEnum);
        }
    }
}
