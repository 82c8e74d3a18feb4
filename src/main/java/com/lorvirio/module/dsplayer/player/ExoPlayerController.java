/*
 * Runs one clipped video event at a time on a SimpleExoPlayer and reports its lifecycle to a
 * PlayerListener. cue builds a clipped source from the event's media URL and timestamps, prepares
 * it and attaches a one-shot ReadyListener; on the first ready state that listener seeks to the
 * event's speed percentage of the clip, reports start and begins ProgressTracker. ProgressTracker
 * polls the position every 32 ms through handler until stopped. STATE_ENDED reports 100 and end,
 * then detaches the controller until the next cue. Loading changes reach the listener through
 * LoadingNotifier, with loading starts delayed by 100 ms.
 */
package com.lorvirio.module.dsplayer.player;

import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.lorvirio.module.dsplayer.listeners.DSErrorListener;
import com.lorvirio.module.dsplayer.model.Event;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ClippingMediaSource;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DataSource;

import java.util.concurrent.TimeUnit;

class ExoPlayerController implements com.google.android.exoplayer2.Player.EventListener {

    private static final String TAG = "DS_" + ExoPlayerController.class.getSimpleName();
    /**
     * The ReadyListener of the latest cue, kept so the next cue or release can detach it before it
     * fires for a stale event.
     */
    private com.google.android.exoplayer2.Player.EventListener pendingListener;
    private final DataSource.Factory dataSourceFactory;
    private SimpleExoPlayer exoPlayer;
    private ProgressTracker progressTracker = new ProgressTracker();
    /**
     * Created without a looper, so it binds to the looper of the thread that constructs the
     * controller; that thread must have one, and all progress and loading callbacks run there.
     */
    private Handler handler = new Handler();
    private LoadingNotifier loadingNotifier = new LoadingNotifier();

    /**
     * Listener for playback and download events.
     */
    private PlayerListener listener;

    ExoPlayerController(SimpleExoPlayer exoPlayer, DataSource.Factory dataSourceFactory) {
        this.exoPlayer = exoPlayer;
        this.dataSourceFactory = dataSourceFactory;
        exoPlayer.addListener(this);
    }

    public void release() {
        Log.d(TAG, "clear() " + this);
        exoPlayer.removeListener(pendingListener);
        exoPlayer.removeListener(this);
        exoPlayer.stop();
        handler.removeCallbacks(progressTracker);
        progressTracker.setStopped(true);
        // handler is null from here on, so cue, stop and onLoadingChanged must not be called after
        // release.
        handler = null;
        listener = null;
    }

    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    public void cue(Event event) {
        Log.d(TAG, "cueEvent: " + event);

        // Progress reports for the previous clip stop before the new source is prepared.
        progressTracker.setStopped(true);
        handler.removeCallbacks(progressTracker);

        if (!TextUtils.isEmpty(event.getMediaUrl())) {

            Uri mediaUri = Uri.parse(event.getMediaUrl());

            MediaSource videoSource = new ExtractorMediaSource(mediaUri, dataSourceFactory,
                    new DefaultExtractorsFactory(), null, null);

            // clip the video at boundaries
            long clipEndTime = event.getMediaEndTs();
            long clipStartTime = event.getMediaStartTs();
            // Clip bounds are converted from milliseconds to microseconds, e.g. a start of 1500 ms
            // becomes 1,500,000 µs; Long.MIN_VALUE is the value ExoPlayer takes as end of source.
            videoSource = new ClippingMediaSource(videoSource,
                    TimeUnit.MILLISECONDS.toMicros(clipStartTime),
                    // -1 means the clip runs to the end of the source
                    (clipEndTime == -1) ? Long.MIN_VALUE
                            : TimeUnit.MILLISECONDS.toMicros(clipEndTime));

            // Track player state again, since it stops after a clip ends.
            exoPlayer.removeListener(this);
            // Removing before adding keeps the controller registered exactly once, whether or not
            // STATE_ENDED already detached it.
            exoPlayer.addListener(this);
            exoPlayer.prepare(videoSource);

            if (pendingListener != null) {
                exoPlayer.removeListener(pendingListener);
            }
            // The old ReadyListener is removed first, so a ready state only ever seeks for the
            // newest event.
            pendingListener = new ReadyListener(event);
            exoPlayer.addListener(pendingListener);

        } else {
            // An event with no media URL is not prepared and reports ERROR_PLAYING instead.
            if (listener != null) {
                listener.onError(DSErrorListener.ErrorCode.ERROR_PLAYING);
            }
        }
    }

    /**
     * Launch / restart the player after a pause
     */
    public void resume() {
        Log.d(TAG, "resume()");
        exoPlayer.setPlayWhenReady(true);
    }

    /**
     * Start the playback.
     */
    public void play() {
        Log.d(TAG, "play()");
        exoPlayer.setPlayWhenReady(true);
    }

    /**
     * Pause the playback.
     */
    public void pause() {
        Log.d(TAG, "pause()");
        exoPlayer.setPlayWhenReady(false);
    }

    public boolean isPlaying() {
        // Buffering or idle states count as not playing even while playback is requested.
        return exoPlayer.getPlaybackState() == Player.STATE_READY &&
                exoPlayer.getPlayWhenReady();
    }

    public void stop() {
        Log.d(TAG, "stop()");
        exoPlayer.setPlayWhenReady(false);
        exoPlayer.stop();
        progressTracker.setStopped(true);
        // Clearing the loading flag and both queued runnables keeps late progress or loading
        // callbacks from arriving after stop.
        loadingNotifier.setLoading(false);
        handler.removeCallbacks(progressTracker);
        handler.removeCallbacks(loadingNotifier);
    }

    // EVENTS

    @Override
    public void onLoadingChanged(boolean isLoading) {
        Log.d(TAG, "onLoadingChanged: " + isLoading);

        // A loading start is reported only after 100 ms while an end is posted at once; because
        // the pending runnable is removed first, a load that starts and finishes within 100 ms
        // delivers only onLoading(false).
        handler.removeCallbacks(loadingNotifier);
        loadingNotifier.setLoading(isLoading);

        if (isLoading) {
            handler.postDelayed(loadingNotifier, 100);
        } else {
            handler.post(loadingNotifier);
        }
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters parameters) {
        // nothing to do here
    }

    @Override
    public void onPlayerError(final ExoPlaybackException exception) {
        if (listener != null) {
            listener.onError(DSErrorListener.ErrorCode.ERROR_PLAYING);
        }
    }

    @Override
    public void onPlayerStateChanged(final boolean playWhenReady, int playbackState) {
        switch (playbackState) {
            // STATE_ENDED is the only state handled: the end is reported as progress 100 plus
            // onPlaybackEnd, and the controller then detaches itself, so state changes are ignored
            // until the next cue adds it back.
            case Player.STATE_ENDED:
                // Polling stops before the final 100 is reported, so no later tick can follow it
                // with a lower value.
                handler.removeCallbacks(progressTracker);
                progressTracker.setStopped(true);

                if (listener != null) {
                    listener.onProgress(100);
                    listener.onPlaybackEnd();
                }

                // stop tracking player state
                exoPlayer.removeListener(this);
                break;
        }
    }

    @Override
    public void onPositionDiscontinuity() {
        // nothing to do here
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest) {
        // nothing to do here
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        // nothing to do here
    }

    // INNER CLASSES

    private class ReadyListener implements com.google.android.exoplayer2.Player.EventListener {

        /**
         * The event whose speed sets the seek target once the clip is ready.
         */
        private final Event item;

        ReadyListener(Event item) {
            this.item = item;
        }

        @Override
        public void onTimelineChanged(Timeline timeline, Object manifest) {
            // nothing to do here
        }

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
            // nothing to do here
        }

        @Override
        public void onLoadingChanged(boolean isLoading) {
            // nothing to do here
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            // E.g. a clip lasting 8000 ms with speed 25 seeks to 2000 ms; the listener then
            // removes itself, so the ready state after that seek, or after a pause, does not seek
            // again.
            if (playbackState == Player.STATE_READY) {
                // adjust current position based on the duration of the new clip
                exoPlayer.seekTo((long) (exoPlayer.getDuration() * item.getSpeed() / 100f));
                // stop tracking the state on the first ready state
                exoPlayer.removeListener(this);

                if (listener == null) {
                    Log.w(TAG, "Missed onPlaybackStart(), because the callback was null");
                } else {
                    listener.onPlaybackStart();
                }

                // Removing any queued tracker before posting keeps a single polling loop running.
                handler.removeCallbacks(progressTracker);
                progressTracker.setStopped(false);
                handler.post(progressTracker);
            }
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            // nothing to do here
        }

        @Override
        public void onPositionDiscontinuity() {
            // nothing to do here
        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters parameters) {
            // nothing to do here
        }
    }

    private class LoadingNotifier implements Runnable {

        /**
         * Read when the runnable runs, not when it was posted, so it always reports the latest
         * value set.
         */
        private boolean loading;

        void setLoading(boolean loading) {
            this.loading = loading;
        }

        @Override
        public void run() {
            if (listener != null) {
                listener.onLoading(loading);
            }
        }
    }

    private class ProgressTracker implements Runnable {

        /**
         * Besides removeCallbacks, this flag makes a run that is still reached do nothing and not
         * reschedule itself.
         */
        private boolean stopped = false;

        void setStopped(boolean stopped) {
            this.stopped = stopped;
        }

        @Override
        public void run() {
            if (!stopped) {
                long progressMs = exoPlayer.getCurrentPosition();
                final long durationMs = exoPlayer.getDuration();

                // A zero duration is skipped to avoid dividing by it, but polling still continues.
                if (durationMs != 0 && listener != null) {
                    // E.g. 3000 ms into a 12000 ms clip gives 25; results outside 0 to 100 are
                    // clamped to those bounds.
                    float progress = 100f * progressMs / durationMs;

                    if (Float.compare(progress, 100) > 0) {
                        progress = 100;
                    } else if (Float.compare(progress, 0) < 0) {
                        progress = 0;
                    }

                    listener.onProgress(progress);
                }

                // Reschedules itself every 32 ms until stopped.
                handler.postDelayed(this, 32);
            }
        }
    }
}
