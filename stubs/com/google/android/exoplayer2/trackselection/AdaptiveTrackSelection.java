// Stand-in for ExoPlayer 2.8's com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
// (ExoPlayer of that era is not served by the registry).
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.upstream.BandwidthMeter;

public final class AdaptiveTrackSelection implements TrackSelection
{
	private AdaptiveTrackSelection()
	{
	}

	public static final class Factory implements TrackSelection.Factory
	{
		/**
		 * The meter is ignored here.
		 */
		public Factory(BandwidthMeter p_bandwidthMeter)
		{
		}
	}
}
