// Stand-in for ExoPlayer 2.8's com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
// (ExoPlayer of that era is not served by the registry).
package com.google.android.exoplayer2.upstream;

public final class DefaultBandwidthMeter implements BandwidthMeter
{
	public DefaultBandwidthMeter()
	{
	}
}
