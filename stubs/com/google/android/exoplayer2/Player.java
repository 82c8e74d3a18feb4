// Stand-in for ExoPlayer 2.8's com.google.android.exoplayer2.Player (ExoPlayer of that era is not
// served by the registry). Only the members the app calls.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

public interface Player
{
	int STATE_IDLE = 1;
	int STATE_BUFFERING = 2;
	int STATE_READY = 3;
	int STATE_ENDED = 4;

	/**
	 * Callbacks arrive on the looper of the thread that created the player.
	 */
	interface EventListener
	{
		void onTimelineChanged(Timeline p_timeline, Object p_manifest);

		void onTracksChanged(TrackGroupArray p_trackGroups, TrackSelectionArray p_trackSelections);

		void onLoadingChanged(boolean p_isLoading);

		void onPlayerStateChanged(boolean p_playWhenReady, int p_playbackState);

		void onPlayerError(ExoPlaybackException p_error);

		void onPositionDiscontinuity();

		void onPlaybackParametersChanged(PlaybackParameters p_playbackParameters);
	}

	void addListener(EventListener p_listener);

	void removeListener(EventListener p_listener);

	void setPlayWhenReady(boolean p_playWhenReady);

	boolean getPlayWhenReady();

	int getPlaybackState();

	void seekTo(long p_positionMs);

	void stop();

	void release();

	/**
	 * The duration of the prepared media in milliseconds, or a negative value while unknown.
	 */
	long getDuration();

	long getCurrentPosition();
}
