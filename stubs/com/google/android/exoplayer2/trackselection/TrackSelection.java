// Stand-in for ExoPlayer 2.8's com.google.android.exoplayer2.trackselection.TrackSelection
// (ExoPlayer of that era is not served by the registry). The stand-in player has one track and
// selects nothing.
package com.google.android.exoplayer2.trackselection;

public interface TrackSelection
{
	interface Factory
	{
	}
}
