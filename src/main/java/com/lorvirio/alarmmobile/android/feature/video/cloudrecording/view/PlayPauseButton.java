/*
 * Circular play/pause control whose whole state is one boolean. setIsOpen stores it and swaps the
 * icon, and update maps a stream state onto it. True shows the pause icon, meaning playback is
 * running or starting.
 */
package com.lorvirio.alarmmobile.android.feature.video.cloudrecording.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.feature.video.svr.model.SVRState;

/**
 * The circle button to play/pause a video clip
 */
public class PlayPauseButton extends RelativeLayout{

    private boolean mIsPlayState;

    public PlayPauseButton(Context context) {
        super(context);
    }

    public PlayPauseButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayPauseButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PlayPauseButton(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setIsOpen(final boolean isOpen) {
        mIsPlayState = isOpen;
        // Show the pause icon while playing, the play icon otherwise
        final ImageView icon = (ImageView) findViewById(R.id.timeline_scrubber_play_pause_button_icon);
        // If the icon view is not found, the state is still stored, so isOpen stays correct before
        // the child view exists.
        if (icon != null) {
            icon.setImageResource(isOpen() ? R.drawable.icn_pause : R.drawable.icn_play);
        }
    }

    public boolean isOpen() {
        return mIsPlayState;
    }

    public void update(SVRState streamState){
        // A null state throws NullPointerException from this switch.
        switch (streamState){
            case DISCONNECTING:
            case READY:
            case STOPPED:
            case PAUSED:
            case REACHED_END_OF_LATEST_RECORDING:
                setIsOpen(false); //play button
                break;
            // CONNECTING already shows pause, so the button reads as active while the stream is
            // still starting.
            case CONNECTING:
            case PLAYING:
                setIsOpen(true); // pause button
                break;
            // Any other state leaves both the stored value and the icon as they were.
            default:
                break;
        }
    }
}
