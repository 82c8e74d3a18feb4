// Stand-in for ExoPlayer 2.8's com.google.android.exoplayer2.upstream.BandwidthMeter (ExoPlayer of
// that era is not served by the registry).
package com.google.android.exoplayer2.upstream;

public interface BandwidthMeter
{
}
