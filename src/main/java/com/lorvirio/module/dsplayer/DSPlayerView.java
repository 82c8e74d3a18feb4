/*
 * Shows a clip either as a video on one of two alternating TextureViews or as a Lottie animation,
 * and passes playback events up to its owner. loadClip releases the previous Player2 delegate and
 * picks a new delegate type from the clip's media URL and animation. It then updates the loading
 * views and cues the clip; playClip follows this with resume to start playback. Delegate callbacks
 * arrive through the PlayerListener methods and are forwarded to the DSPlaybackListener and
 * DSErrorCodeListener set by the owner. initDelegate must run before a clip is loaded or the view
 * is released, since playerDelegateFactory is only created there.
 */
package com.lorvirio.module.dsplayer;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.lorvirio.module.dsplayer.player.Player2;
import com.lorvirio.module.dsplayer.player.PlayerFactory;
import com.lorvirio.module.dsplayer.player.PlayerListener;
import com.lorvirio.module.dsplayer.listeners.DSErrorCodeListener;
import com.lorvirio.module.dsplayer.listeners.DSErrorListener.ErrorCode;
import com.lorvirio.module.dsplayer.listeners.DSPlaybackListener;
import com.lorvirio.module.dsplayer.model.Event;

public class DSPlayerView extends FrameLayout implements View.OnClickListener, PlayerListener
{
    private static final String TAG = "DS_" + DSPlayerView.class.getSimpleName();
    /**
     * The clip last passed to loadClip; onPlaybackStart and onProgress read it, so they expect a
     * clip to have been loaded.
     */
    Event currentClip;
    DSPlaybackListener playerListener;
    private PlayerFactory playerDelegateFactory;
    private LottieAnimationView animView;
    private LottieAnimationView loadingAnimView;
    private TextureView videoView; // Video view currently in use
    private TextureView videoViewBackup; // First video view, alternated with videoView2
    private TextureView videoView2;
    private ImageView playStateImage;
    DSErrorCodeListener errorListener;
    private Player2 playerDelegate;
    /**
     * -1 means no icon was configured; showPlayStateIcon then hides the image instead of animating
     * it.
     */
    private int playIconRes = -1, pauseIconRes = -1;
    /**
     * onProgress forwards a value only when it differs from this one, so repeated equal progress
     * values reach the listener once.
     */
    private float lastProgress = 0.0f;
    /**
     * loading is kept from the last onLoading call; playing is remembered so onAttachedToWindow
     * can resume after the view is reattached.
     */
    private boolean loading = false, playing = false;

    public DSPlayerView(Context context)
    {
        super(context);
        // With no attributes, initViews hides the play-state image and leaves both icons at -1.
        initViews(null);
    }

    public DSPlayerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initViews(attrs);
    }

    public DSPlayerView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initViews(attrs);
    }

    /**
     * Inflates the view in the layout
     * and retrieves the TextureViews, the Lottie animated views and the play state image
     * @param attrs the custom styleable attributes of this class
     */
    private void initViews(final AttributeSet attrs)
    {
        // Inflating with this view as the root attaches the layout to it, so rootView.findViewById
        // and findViewById search the same tree.
        final View rootView = inflate(getContext(), R.layout.dsplayer_view, this);
        animView = rootView.findViewById(R.id.animView);
        loadingAnimView = findViewById(R.id.loadingAnimation);
        videoView = rootView.findViewById(R.id.videoView);
        // The first TextureView is kept here so loadClip can tell which of the two is in use by
        // comparing against it.
        videoViewBackup = videoView;
        videoView2 = findViewById(R.id.videoView2);
        playStateImage = findViewById(R.id.playStateImage);

        if(attrs != null)
        {
            final TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.DSPlayerView, 0, 0);

            try
            {
                playIconRes = a.getResourceId(R.styleable.DSPlayerView_playIcon, -1);
                pauseIconRes = a.getResourceId(R.styleable.DSPlayerView_pauseIcon, -1);
                // With neither icon set the image stays GONE for good, because showPlayStateIcon
                // does nothing while the image is GONE.
                if(pauseIconRes == -1 && playIconRes == -1)
                {
                    playStateImage.setVisibility(GONE);
                }
                else
                {
                    // The icon is square: one dimension, defaulting to defaultPlayPauseIconDimen,
                    // sets both its width and its height.
                    final int widthHeight = a.getDimensionPixelSize(R.styleable.DSPlayerView_playPauseIconDimen, getResources().getDimensionPixelSize(R.dimen.defaultPlayPauseIconDimen));
                    playStateImage.getLayoutParams().width = widthHeight;
                    playStateImage.getLayoutParams().height = widthHeight;
                    final int color = a.getColor((R.styleable.DSPlayerView_playPauseIconTint), getResources().getColor(R.color.defaultPlayPauseIconColor));
                    playStateImage.setColorFilter(color);
                }
            }
            finally
            {
                // Recycling in finally returns the TypedArray even if one of the lookups throws.
                a.recycle();
            }
        }
        else
        {
            playStateImage.setVisibility(GONE);
            playIconRes = pauseIconRes = -1;
        }


        setOnClickListener(this);
    }

    private void updateLoadingState(final Event clip, final boolean loading)
    {
        // While loading, only the loading animation is visible. Afterwards animView is shown, and
        // the video view only when the clip has a media URL, since animation-only clips draw on
        // animView. When loading is false the clip must be non-null.
        if(loading)
        {
            loadingAnimView.setProgress(0);
            loadingAnimView.playAnimation();
            videoView.setVisibility(INVISIBLE);
            animView.setVisibility(INVISIBLE);
            loadingAnimView.setVisibility(VISIBLE);
        }
        else
        {
            loadingAnimView.cancelAnimation();
            loadingAnimView.setVisibility(INVISIBLE);
            animView.setVisibility(VISIBLE);
            if(TextUtils.isEmpty(clip.getMediaUrl()))
                videoView.setVisibility(INVISIBLE);
            else
                videoView.setVisibility(VISIBLE);
        }
    }

    /**
     * Initializes the player delegate factory
     */
    void initDelegate()
    {
        // A factory from an earlier call is released before being replaced, so a second
        // initDelegate call drops the old one.
        if(getPlayerDelegateFactory() != null)
            getPlayerDelegateFactory().release();

        playerDelegateFactory = new PlayerFactory().init(getContext()
                .getApplicationContext());
    }

    void showPlayStateIcon(@DrawableRes final int icon)
    {
        // A GONE image means no icons were configured, so no icon is shown.
        if(playStateImage.getVisibility() != GONE)
        {
            if(icon != -1)
            {
                playStateImage.setImageResource(icon);
                playStateImage.setVisibility(View.VISIBLE);
                playStateImage.setAlpha(1f);
                // The icon appears fully opaque, then after 500 ms fades out over 1000 ms and is
                // set INVISIBLE when the fade ends.
                playStateImage.animate().alpha(0f).setDuration(1000).setStartDelay(500).setInterpolator(new DecelerateInterpolator())
                        .withLayer().withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        playStateImage.setVisibility(INVISIBLE);
                    }
                }).start();
            }
            else
                playStateImage.setVisibility(INVISIBLE);
        }
    }

    void fadeOut(final TextureView view)
    {
        view.setAlpha(1f);
        // Fades the view from opaque to transparent over 500 ms, then sets it INVISIBLE.
        view.animate().alpha(0f).setInterpolator(new LinearInterpolator()).setDuration(500).withLayer().withEndAction(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(INVISIBLE);
            }
        });
    }

    /**
     * Loads a playlist clip into a new player delegate
     * @param clip the clip to load data from
     */
    void loadClip(final Event clip)
    {
        // The old delegate is released before a new one is made, so at most one delegate is held
        // at a time.
        if(getPlayerDelegate() != null)
            getPlayerDelegate().release();

        currentClip = clip;

        // The outgoing video view fades while playback moves to the other TextureView;
        // onPlaybackStart fades the new one in.
        fadeOut(videoView);
        if (!TextUtils.isEmpty(clip.getMediaUrl()))
        {
            // Alternates the two TextureViews: if videoView is the first one the second is taken,
            // otherwise the first.
            videoView = videoView.equals(videoViewBackup) ? videoView2 : videoViewBackup;
            playerDelegate = playerDelegateFactory.createExoPlayer(this, animView, videoView);
        }
        else
        {
            if(clip.getAnimation() != null)
            {
                // Animation clips clear the loading flag, so updateLoadingState shows animView
                // rather than the loading animation.
                loading = false;
                playerDelegate = playerDelegateFactory.createLottiePlayer(this, animView);
            }
            else
            {
                // A clip with neither a media URL nor an animation is reported as a parse error.
                // playerDelegate is cleared, since the delegate was released above.
                playerDelegate = null;
                this.onError(ErrorCode.PLAYLIST_PARSE_ERROR);
                return;
            }

        }
        updateLoadingState(currentClip, loading);
        // The delegate receives the clip through cue; starting playback is left to resume.
        getPlayerDelegate().cue(clip);
    }

    void onPlayRequested()
    {
        // Unlike resume, this calls the delegate's resume and quietly does nothing when no
        // delegate exists; onClick uses it to restart after a pause.
        if(getPlayerDelegate() != null)
        {
            playing = true;
            getPlayerDelegate().resume();
        }
    }

    void fadeIn(final TextureView view)
    {
        view.setAlpha(0f);
        // Alpha is set to 0 before the view becomes visible at the animation start, so it appears
        // gradually over 500 ms.
        view.animate().alpha(1f).setInterpolator(new LinearInterpolator()).setDuration(500).withLayer().withStartAction(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(VISIBLE);
            }
        });

    }

    /**
     * Loads the clip and starts playing it.
     * @param clip the clip to load and play
     */
    void playClip(final Event clip)
    {
        // For a clip with neither media URL nor animation, loadClip reports PLAYLIST_PARSE_ERROR
        // and leaves no delegate, so resume then reports INVALID_OPERATION as well.
        loadClip(clip);
        resume();
    }

    /**
     * Starts playback on the current player delegate
     */
    void resume()
    {
        if(getPlayerDelegate() != null)
        {
            // INVALID_OPERATION is reported when no delegate exists, for example before any clip
            // has been loaded.
            getPlayerDelegate().play();
            playing = true;
        }
        else
            onError(ErrorCode.INVALID_OPERATION);
    }

    void pause()
    {
        if(getPlayerDelegate() != null)
        {
            getPlayerDelegate().pause();
            playing = false;
        }
        else
            onError(ErrorCode.INVALID_OPERATION);
    }

    void release()
    {
        if(getPlayerDelegate() != null)
        {
            getPlayerDelegate().release();
            playerDelegate = null;
        }

        // The factory is released with no null check, so initDelegate must have run before
        // release.
        getPlayerDelegateFactory().release();
        // Clearing the listeners stops any further callbacks from reaching the owner after
        // release.
        errorListener = null;
        playerListener = null;
    }

    boolean isPlaying()
    {
        return getPlayerDelegate() != null && getPlayerDelegate().isPlaying();
    }

    Player2 getPlayerDelegate()
    {
        return playerDelegate;
    }

    PlayerFactory getPlayerDelegateFactory()
    {
        return playerDelegateFactory;
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // After reattachment the existing delegate cues the current clip again and resumes only if
        // playback was running before.
        if(playerDelegate != null)
        {
            playerDelegate.cue(currentClip);
            if(playing)
                playerDelegate.resume();
        }
    }

    @Override
    public void onClick(View v)
    {
        // A tap pauses while playing and otherwise starts playback, telling the listener first and
        // flashing the matching icon.
        if(isPlaying())
        {
            if(playerListener != null)
                playerListener.onPause();
            showPlayStateIcon(pauseIconRes);
            pause();
        }
        else
        {
            if(playerListener != null)
                playerListener.onStart();
            showPlayStateIcon(playIconRes);
            onPlayRequested();
        }
    }

    @Override
    public void onError(@NonNull ErrorCode errorCode)
    {
        if(errorListener != null)
            errorListener.onError(errorCode);
    }

    @Override
    public void onLoading(boolean isLoading)
    {
        setLoading(isLoading);
    }

    @Override
    public void onPlaybackEnd()
    {
        // Taps are ignored once the clip has ended; onPlaybackStart sets the click listener again.
        setOnClickListener(null);
        if(playerListener != null)
            playerListener.onEventPlaybackEnded();
    }

    @Override
    public void onPlaybackStart()
    {
        setOnClickListener(this);
        // Only video clips fade their TextureView in; animation clips are already shown on
        // animView.
        if(!TextUtils.isEmpty(currentClip.getMediaUrl())) // video with media url
            fadeIn(videoView);
        if(playerListener != null)
            playerListener.onEventPlaybackStarted();
    }

    @Override
    public void onProgress(float progress)
    {
        // The progress is stored on the clip through setSpeed before the listener is told, so the
        // clip holds the last value sent.
        if(playerListener != null & progress != lastProgress)
        {
            lastProgress = progress;
            currentClip.setSpeed(progress);
            playerListener.onEventProgressUpdate(progress);
        }
    }

    void setErrorListener(DSErrorCodeListener listener)
    {
        errorListener = listener;
    }

    /**
     * Updates the flag and redraws the loading views at once, using whichever clip is current.
     */
    public void setLoading(boolean loading)
    {
        this.loading = loading;
        updateLoadingState(currentClip, loading);
    }

    void setPlayerListener(DSPlaybackListener listener)
    {
        playerListener = listener;
    }

    public void stop()
    {
        // With no clip loaded yet there is nothing to stop; an error here would make a listener
        // that stops on errors (the daily summary card) stop again without end.
        if(getPlayerDelegate() != null)
        {
            // playing is cleared so a later onAttachedToWindow only cues the clip and does not
            // resume it.
            getPlayerDelegate().stop();
            playing = false;
        }
    }
}
