// Stand-in for ExoPlayer 2.8's com.google.android.exoplayer2.trackselection.DefaultTrackSelector
// (ExoPlayer of that era is not served by the registry).
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector extends TrackSelector
{
	public DefaultTrackSelector()
	{
	}

	/**
	 * The factory is ignored.
	 */
	public DefaultTrackSelector(TrackSelection.Factory p_adaptiveTrackSelectionFactory)
	{
	}
}
