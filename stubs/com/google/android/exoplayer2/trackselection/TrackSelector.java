// Stand-in for ExoPlayer 2.8's com.google.android.exoplayer2.trackselection.TrackSelector
// (ExoPlayer of that era is not served by the registry).
package com.google.android.exoplayer2.trackselection;

public abstract class TrackSelector
{
}
