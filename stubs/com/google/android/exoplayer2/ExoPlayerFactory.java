// Stand-in for ExoPlayer 2.8's com.google.android.exoplayer2.ExoPlayerFactory (ExoPlayer of that
// era is not served by the registry). Creates the stand-in player, which draws nothing.
package com.google.android.exoplayer2;

import android.content.Context;
import android.os.Looper;

import com.google.android.exoplayer2.trackselection.TrackSelector;

public final class ExoPlayerFactory
{
	private ExoPlayerFactory()
	{
	}

	public static SimpleExoPlayer newSimpleInstance(Context p_context, TrackSelector p_trackSelector)
	{
		return newSimpleInstance(p_context, p_trackSelector, new DefaultLoadControl());
	}

	/**
	 * The player reports to its listeners on the calling thread's looper, or on the main looper
	 * when the calling thread has none.
	 */
	public static SimpleExoPlayer newSimpleInstance(Context p_context, TrackSelector p_trackSelector, LoadControl p_loadControl)
	{
		// Ignores the arguments the library's player is built from.
		Looper looper = Looper.myLooper();
		return new SimpleExoPlayer(looper != null ? looper : Looper.getMainLooper());
	}
}
