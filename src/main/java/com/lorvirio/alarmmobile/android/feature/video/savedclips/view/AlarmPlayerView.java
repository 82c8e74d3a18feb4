package com.lorvirio.alarmmobile.android.feature.video.savedclips.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.SimpleExoPlayer;

/**
 * Plays a saved clip: the video surface of the player with the {@link AlarmPlaybackControlView}
 * over it, which a tap shows or hides.
 */
public class AlarmPlayerView extends FrameLayout
{
    private final TextureView mTextureView;
    private final AlarmPlaybackControlView mController;

    private SimpleExoPlayer mPlayer;
    private boolean mUseController = true;

    public AlarmPlayerView(Context context)
    {
        this(context, null);
    }

    public AlarmPlayerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);

        mTextureView = new TextureView(context);
        addView(mTextureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));

        mController = new AlarmPlaybackControlView(context);
        addView(mController, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Shows the player's video here and lets the controls drive it; null detaches the player.
     */
    public void setPlayer(SimpleExoPlayer player)
    {
        if (mPlayer == player)
        {
            return;
        }
        if (mPlayer != null)
        {
            mPlayer.setVideoTextureView(null);
        }
        mPlayer = player;
        if (player != null)
        {
            player.setVideoTextureView(mTextureView);
        }
        if (mUseController)
        {
            mController.setPlayer(player);
            mController.show();
        }
    }

    /**
     * Without the controller the clip cannot be played or sought from this view, e.g. when the
     * user may not view clips.
     */
    public void setUseController(boolean useController)
    {
        mUseController = useController;
        if (useController)
        {
            mController.setPlayer(mPlayer);
        }
        else
        {
            mController.hide();
            mController.setPlayer(null);
        }
    }

    public void setControllerVisibilityListener(AlarmPlaybackControlView.VisibilityListener listener)
    {
        mController.setVisibilityListener(listener);
    }

    public void setPrevNextOnClickListeners(OnClickListener prevListener, OnClickListener nextListener)
    {
        mController.setPrevNextOnClickListeners(prevListener, nextListener);
    }

    public void setPrevButtonEnabled(boolean enabled)
    {
        mController.setPrevButtonEnabled(enabled);
    }

    public void setNextButtonEnabled(boolean enabled)
    {
        mController.setNextButtonEnabled(enabled);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if (!mUseController || mPlayer == null || event.getActionMasked() != MotionEvent.ACTION_DOWN)
        {
            return mUseController && mPlayer != null;
        }
        if (mController.isVisible())
        {
            mController.hide();
        }
        else
        {
            mController.show();
        }
        return true;
    }
}
