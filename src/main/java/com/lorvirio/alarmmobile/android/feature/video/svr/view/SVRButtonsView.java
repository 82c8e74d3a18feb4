package com.lorvirio.alarmmobile.android.feature.video.svr.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.feature.video.svr.model.SVRScale;
import com.lorvirio.alarmmobile.android.feature.video.svr.model.SVRState;

/**
 * Row of playback buttons: play/pause, playback speed, timeline scale, calendar and fullscreen.
 * Clicks go to the SvrButtonListener; the selected states mark which pop-up panel is open.
 */
public class SVRButtonsView extends LinearLayout implements View.OnClickListener
{
    private ImageView mPlayButton;
    private TextView mSpeedButton;
    private TextView mScaleButton;
    private ImageView mCalendarButton;
    private ImageView mFullscreenButton;

    private SvrButtonListener mSvrButtonListener;

    public SVRButtonsView(Context context)
    {
        super(context);
        init();
    }

    public SVRButtonsView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    private void init()
    {
        View parent = inflate(getContext(), R.layout.svr_buttons_view, this);

        mPlayButton = (ImageView) parent.findViewById(R.id.svr_play_button);
        mSpeedButton = (TextView) parent.findViewById(R.id.svr_speed_button);
        mScaleButton = (TextView) parent.findViewById(R.id.svr_scale_button);
        mCalendarButton = (ImageView) parent.findViewById(R.id.svr_calendar_button);
        mFullscreenButton = (ImageView) parent.findViewById(R.id.svr_fullscreen_button);

        mPlayButton.setOnClickListener(this);
        mSpeedButton.setOnClickListener(this);
        mScaleButton.setOnClickListener(this);
        mCalendarButton.setOnClickListener(this);
        mFullscreenButton.setOnClickListener(this);
    }

    public void setSvrButtonListener(SvrButtonListener listener)
    {
        mSvrButtonListener = listener;
    }

    /**
     * CONNECTING counts as playing, so the pause icon shows before frames arrive.
     */
    public void setPlayingState(SVRState svrState)
    {
        boolean playing = svrState == SVRState.CONNECTING || svrState == SVRState.PLAYING;

        mPlayButton.setImageResource(playing ? R.drawable.icn_pause : R.drawable.icn_play);
    }

    public void setSpeedButtonState(int speedValue)
    {
        mSpeedButton.setText(String.format(getResources().getString(R.string.svr_playback_speed_x), speedValue));
    }

    public void setScaleButtonState(SVRScale scale)
    {
        mScaleButton.setText(scale.getDisplayResource());
    }

    public void setSpeedButtonSelected(boolean selected)
    {
        mSpeedButton.setSelected(selected);
    }

    public void setScaleButtonSelected(boolean selected)
    {
        mScaleButton.setSelected(selected);
    }

    public void setCalendarButtonSelected(boolean selected)
    {
        mCalendarButton.setSelected(selected);
    }

    @Override
    public void onClick(View v)
    {
        if (mSvrButtonListener == null)
        {
            return;
        }

        if (v == mPlayButton)
        {
            mSvrButtonListener.onPlayButtonClicked();
        }
        else if (v == mSpeedButton)
        {
            mSvrButtonListener.onSpeedButtonClicked();
        }
        else if (v == mScaleButton)
        {
            mSvrButtonListener.onScaleButtonClicked();
        }
        else if (v == mCalendarButton)
        {
            mSvrButtonListener.onCalendarButtonClicked();
        }
        else if (v == mFullscreenButton)
        {
            mSvrButtonListener.onFullscreenButtonClicked();
        }
    }

    public interface SvrButtonListener
    {
        void onPlayButtonClicked();

        void onSpeedButtonClicked();

        void onScaleButtonClicked();

        void onCalendarButtonClicked();

        void onFullscreenButtonClicked();
    }
}
