/*
 * Hosts the SVR playback controls (a button bar, a timeline, speed and scale option panels and a
 * calendar) and relays their events to one SVRControlsListener. The owner calls update with the
 * playback state and options, which refreshes each child and registers this view as their
 * listener; setSelectedCalendarDate feeds the calendar separately. Visibility rests on one
 * Handler-posted fade-out: hide schedules it, persist cancels it, and it is scheduled only in
 * CONNECTING or PLAYING. Opening a panel closes the other two and keeps the controls on screen
 * until that panel is closed or a choice is made.
 */
package com.lorvirio.alarmmobile.android.feature.video.svr.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.feature.video.svr.model.SVRScale;
import com.lorvirio.alarmmobile.android.feature.video.svr.model.SVRState;
import com.lorvirio.alarmmobile.android.util.AlarmLogger;
import com.lorvirio.alarmmobile.android.view.BaseRadioButtonLayout;
import com.lorvirio.alarmmobile.android.webservice.response.SVRSupportedPlaybackSpeed;

import java.util.ArrayList;
import java.util.Date;

public class SVRControlsView extends LinearLayout implements OnSVRDateSelectedListener, SVRButtonsView.SvrButtonListener, SVRCalendarLayout.OnCalendarClosedListener
{
    private SVRTimelineView mSVRTimelineView;
    private SVRButtonsView mSVRButtonsView;

    private SVRRadioButtonLayout mPlaybackSpeedLayout;
    private SVRRadioButtonLayout mSvrScaleLayout;
    private SVRCalendarLayout mSVRCalendarLayout;

    private SVRControlsListener mSVRControlsListener;

    /**
     * Created on the thread that builds the view and bound to that thread's Looper, so the
     * fade-out runs there.
     */
    private Handler mHandler;
    /**
     * One shared instance, so removeCallbacks in hide(long) and persist() can find and cancel it,
     * leaving at most one pending fade-out.
     */
    private Runnable mRunnable;

    /**
     * Compared in update so the auto-hide restarts only when the state changes, not on every
     * refresh.
     */
    private SVRState mSVRState;

    public SVRControlsView(Context context)
    {
        super(context);
        init();
    }

    public SVRControlsView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    private void init()
    {
        View parent = inflate(getContext(), R.layout.svr_controls_view, this);

        mSVRButtonsView = (SVRButtonsView) parent.findViewById(R.id.svr_buttons);
        mSVRTimelineView = (SVRTimelineView) parent.findViewById(R.id.svr_timeline);
        mPlaybackSpeedLayout = (SVRRadioButtonLayout) parent.findViewById(R.id.playback_speed_layout);
        mSvrScaleLayout = (SVRRadioButtonLayout) parent.findViewById(R.id.svr_scale_layout);
        mSVRCalendarLayout = (SVRCalendarLayout) parent.findViewById(R.id.calendar_layout);

        mHandler = new Handler();
        // The delayed fade-out: 250 ms from opaque to transparent. If the user is seeking, the run
        // ends without rescheduling, so the controls stay until a later hide call.
        mRunnable = new Runnable()
        {
            @Override
            public void run()
            {
                // Don't hide if user is actively using the timeline
                if(!mSVRTimelineView.isUserSeeking())
                {
                    final Animation alphaOutAnimation = new AlphaAnimation(1.0f, 0.0f);
                    alphaOutAnimation.setDuration(250L);
                    AlarmLogger.d("state1");
                    setVisibility(VISIBLE);
                    alphaOutAnimation.setAnimationListener(new Animation.AnimationListener()
                    {
                        @Override
                        public void onAnimationStart(Animation animation)
                        {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation)
                        {
                            // A view animation does not change the view's real alpha or
                            // visibility, so without GONE here the controls would reappear fully
                            // opaque when the fade ends.
                            setVisibility(GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation)
                        {
                        }
                    });
                    startAnimation(alphaOutAnimation);
                }
            }
        };
    }

    public void setListener(SVRControlsListener listener)
    {
        mSVRControlsListener = listener;
    }

    /**
     * Pushes the owner's current playback data into every child. The two radio panels are rebuilt
     * only when their value arrays differ from the previous call (see
     * SVRRadioButtonLayout.initWithValues).
     */
    public void update(SVRState svrState,
                       int speedValue,
                       SVRScale selectedScale,
                       Date selectedPlayDate,
                       Date firstRecordDate,
                       Date currentProgressDate,
                       ArrayList<SVRSupportedPlaybackSpeed> supportedPlaybackSpeeds)
    {
        mSVRButtonsView.setPlayingState(svrState);

        mSVRButtonsView.setSpeedButtonState(speedValue);
        mSVRButtonsView.setScaleButtonState(selectedScale);

        mSVRTimelineView.update(selectedPlayDate, firstRecordDate, currentProgressDate, selectedScale);
        // Routes timeline date picks into onDateSelected below, and the next line routes button
        // clicks into the SvrButtonListener callbacks.
        mSVRTimelineView.setOnSVRDateSelectedListener(SVRControlsView.this);

        mSVRButtonsView.setSvrButtonListener(this);

        initPlaybackSpeedLayout(supportedPlaybackSpeeds, speedValue);
        initSvrScaleLayout(selectedScale);

        // A change such as CONNECTING to PLAYING restarts the 3 s auto-hide; hide itself schedules
        // nothing in other states.
        if(mSVRState != svrState)
        {
            mSVRState = svrState;

            hide();
        }
    }

    /**
     * Kept apart from update, so the calendar's range and selection change only when the owner
     * calls this; calendar picks come back through onDateSelected like timeline picks.
     */
    public void setSelectedCalendarDate(Date date, Date firstRecordDate)
    {
        initCalendarLayout(date, firstRecordDate);
    }

    /**
     * Builds parallel label and value arrays from the supported speeds and finds the current
     * speed's index. E.g. speeds 1, 2, 4 with current 4 give position 2; a current speed not in
     * the list leaves position 0, and a repeated speed resolves to its last index. An empty list
     * gives empty arrays.
     */
    private void initPlaybackSpeedLayout(ArrayList<SVRSupportedPlaybackSpeed> supportedPlaybackSpeeds, int selectedPlaybackSpeed)
    {
        int count = supportedPlaybackSpeeds.size();
        int selectedPlaybackSpeedPosition = 0;
        int speedValue;

        Integer[] objValues = new Integer[count];
        String[] objNames = new String[count];

        for (int i = 0; i < count; i++)
        {
            speedValue = supportedPlaybackSpeeds.get(i).getSpeedValue();

            objValues[i] = speedValue;

            // Each label is the svr_playback_speed_x format string filled with the integer speed.
            String speedText = String.format(getContext().getResources().getString(R.string.svr_playback_speed_x), speedValue);
            objNames[i] = speedText;

            if (speedValue == selectedPlaybackSpeed)
            {
                selectedPlaybackSpeedPosition = i;
            }
        }

        // When the values equal those of the previous call, initWithValues changes nothing,
        // including the checked button, so a new current speed alone does not move the check here.
        mPlaybackSpeedLayout.initWithValues(getResources().getString(R.string.svr_playback_speed),
                                            objNames,
                                            objValues,
                                            selectedPlaybackSpeedPosition);

        mPlaybackSpeedLayout.setOnRadioButtonSelectedListener(new BaseRadioButtonLayout.OnRadioButtonSelectedListener()
        {
            @Override
            public void onRadioButtonSelected(Object obj)
            {
                // Picking a speed reports it, closes the panel, restarts the auto-hide and clears
                // all three button highlights.
                if (mSVRControlsListener != null)
                {
                    // The values passed are Integer, so this cast holds and unboxing gives the int
                    // the listener takes.
                    mSVRControlsListener.onSpeedSelected((Integer) obj);
                }

                mPlaybackSpeedLayout.close();
                hide();
                mSVRButtonsView.setSpeedButtonSelected(false);
                mSVRButtonsView.setScaleButtonSelected(false);
                mSVRButtonsView.setCalendarButtonSelected(false);
            }
        });
    }

    /**
     * Offers the fixed set HOUR, DAY, WEEK; any other selected scale leaves HOUR (position 0)
     * checked. Passing the enum array as the values lets the click handler cast straight back to
     * SVRScale.
     */
    private void initSvrScaleLayout(SVRScale selectedScale)
    {
        int selectedPlaybackScalePosition = 0;

        SVRScale[] svrScale = {SVRScale.HOUR, SVRScale.DAY, SVRScale.WEEK};

        String[] objNames = new String[svrScale.length];

        for (int i = 0; i < svrScale.length; i++)
        {
            objNames[i] = getResources().getString(svrScale[i].getDisplayResource());

            if (selectedScale == svrScale[i])
            {
                selectedPlaybackScalePosition = i;
            }
        }

        mSvrScaleLayout.initWithValues(getResources().getString(R.string.svr_timeline_scale),
                                       objNames,
                                       svrScale,
                                       selectedPlaybackScalePosition);

        mSvrScaleLayout.setOnRadioButtonSelectedListener(new BaseRadioButtonLayout.OnRadioButtonSelectedListener()
        {
            @Override
            public void onRadioButtonSelected(Object obj)
            {
                // Reports the scale, closes the panel and clears the highlights; this handler does
                // not call hide, so the controls stay up until some other call schedules one.
                if (mSVRControlsListener != null)
                {
                    mSVRControlsListener.onScaleSelected((SVRScale) obj);
                }

                mSvrScaleLayout.close();
                mSVRButtonsView.setSpeedButtonSelected(false);
                mSVRButtonsView.setScaleButtonSelected(false);
                mSVRButtonsView.setCalendarButtonSelected(false);
            }
        });
    }

    private void initCalendarLayout(Date currentSelectedDate, Date firstRecordDate)
    {
        mSVRCalendarLayout.setCurrentSelectedDate(currentSelectedDate, firstRecordDate);
        mSVRCalendarLayout.setOnSVRDateSelectedListener(SVRControlsView.this);
        mSVRCalendarLayout.setOnCalendarClosedListener(this);
    }

    /**
     * Works as a toggle. A hidden view fades in over 250 ms and then gets the 3 s auto-hide; a
     * visible one gets hide(0), which fades it out at once in CONNECTING or PLAYING and otherwise
     * leaves it shown.
     */
    public void show()
    {
        if(getVisibility() != View.VISIBLE)
        {
            final Animation alphaInAnimation = new AlphaAnimation(0.0f, 1.0f);

            alphaInAnimation.setDuration(250L);

            AlarmLogger.d("state2");

            // Set before the animation starts, because a GONE view does not draw its animation.
            setVisibility(VISIBLE);

            alphaInAnimation.setAnimationListener(new Animation.AnimationListener()
            {
                @Override
                public void onAnimationStart(Animation animation)
                {
                }

                @Override
                public void onAnimationEnd(Animation animation)
                {
                    // Scheduled only after the fade-in ends, so the 3 s delay counts from full
                    // opacity.
                    hide();
                }

                @Override
                public void onAnimationRepeat(Animation animation)
                {
                }
            });
            startAnimation(alphaInAnimation);
        }
        else
        {
            hide(0);
        }
    }

    /**
     * Any pending hide is cancelled first, so each call replaces rather than adds a timer. No hide
     * is scheduled unless the state is CONNECTING or PLAYING and the view is visible; before the
     * first update there is no state yet (the screen shows the controls first), so none is.
     */
    public void hide(long hideDelayMs)
    {
        mHandler.removeCallbacks(mRunnable);

        AlarmLogger.d("SVRState: " + mSVRState);

        if((mSVRState == SVRState.CONNECTING || mSVRState == SVRState.PLAYING) && getVisibility() == VISIBLE)
        {
            mHandler.postDelayed(mRunnable, hideDelayMs);
        }
    }

    public void hide()
    {
        // Default auto-hide 3000 ms after the call, under the same state and visibility checks.
        hide(3000L);
    }

    /**
     * Keeps the controls up indefinitely by cancelling the pending fade-out; panels call it when
     * they open and undo it with hide().
     */
    public void persist()
    {
        mHandler.removeCallbacks(mRunnable);
    }


    /**
     * The timeline and the calendar both report here, so the owner gets one callback for either
     * source.
     */
    @Override
    public void onDateSelected(Date dateTime)
    {
        if(mSVRControlsListener != null)
        {
            mSVRControlsListener.onDateSelected(dateTime);
        }
    }

    @Override
    public void onCalendarClosed()
    {
        // Keeps the calendar button's highlight in step when the calendar reports that it closed.
        mSVRButtonsView.setCalendarButtonSelected(false);
    }

    /**
     * Closes every panel and clears every highlight, then restarts the auto-hide, so no panel
     * stays open after play is pressed.
     */
    @Override
    public void onPlayButtonClicked()
    {
        if(mSVRControlsListener != null)
        {
            mSVRControlsListener.onPlayButtonClicked();
        }

        mPlaybackSpeedLayout.close();
        mSvrScaleLayout.close();
        mSVRCalendarLayout.close();
        mSVRButtonsView.setSpeedButtonSelected(false);
        mSVRButtonsView.setScaleButtonSelected(false);
        mSVRButtonsView.setCalendarButtonSelected(false);
        hide();
    }

    @Override
    public void onSpeedButtonClicked()
    {
        // toggle returns the panel's state after this click: true if it just opened.
        boolean visible = mPlaybackSpeedLayout.toggle();

        // Panels are mutually exclusive, and the speed button's highlight mirrors its panel. An
        // open panel pins the controls with persist; closing it restarts the auto-hide.
        mSvrScaleLayout.close();
        mSVRCalendarLayout.close();
        mSVRButtonsView.setSpeedButtonSelected(visible);
        mSVRButtonsView.setScaleButtonSelected(false);
        mSVRButtonsView.setCalendarButtonSelected(false);

        if(visible)
        {
            persist();
        }
        else
        {
            hide();
        }
    }

    @Override
    public void onScaleButtonClicked()
    {
        // Same pattern as onSpeedButtonClicked, for the scale panel.
        boolean visible = mSvrScaleLayout.toggle();

        mPlaybackSpeedLayout.close();
        mSVRCalendarLayout.close();
        mSVRButtonsView.setSpeedButtonSelected(false);
        mSVRButtonsView.setScaleButtonSelected(visible);
        mSVRButtonsView.setCalendarButtonSelected(false);

        if(visible)
        {
            persist();
        }
        else
        {
            hide();
        }
    }

    @Override
    public void onCalendarButtonClicked()
    {
        // Same pattern as onSpeedButtonClicked, for the calendar.
        boolean visible = mSVRCalendarLayout.toggle();

        mPlaybackSpeedLayout.close();
        mSvrScaleLayout.close();
        mSVRButtonsView.setSpeedButtonSelected(false);
        mSVRButtonsView.setScaleButtonSelected(false);
        mSVRButtonsView.setCalendarButtonSelected(visible);

        if(visible)
        {
            persist();
        }
        else
        {
            hide();
        }
    }

    @Override
    public void onFullscreenButtonClicked()
    {
        if(mSVRControlsListener != null)
        {
            mSVRControlsListener.onFullscreenButtonClicked();
        }
    }

    /**
     * Implemented by the owner to act on user choices; each call site checks for null, so setting
     * a listener is optional.
     */
    public interface SVRControlsListener
    {
        void onDateSelected(Date dateTime);

        void onFullscreenButtonClicked();

        void onSpeedSelected(int speedValue);

        void onScaleSelected(SVRScale selectedScale);

        void onPlayButtonClicked();
    }
}
