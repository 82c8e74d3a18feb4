// Stand-in for ExoPlayer 2.8's com.google.android.exoplayer2.ExoPlayer (ExoPlayer of that era is
// not served by the registry). Only the members the app calls.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.MediaSource;

public interface ExoPlayer extends Player
{
	interface EventListener extends Player.EventListener
	{
	}

	/**
	 * Same as prepare(p_mediaSource, true, true).
	 */
	void prepare(MediaSource p_mediaSource);

	void prepare(MediaSource p_mediaSource, boolean p_resetPosition, boolean p_resetState);
}
