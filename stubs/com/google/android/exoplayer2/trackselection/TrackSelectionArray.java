// Stand-in for ExoPlayer 2.8's com.google.android.exoplayer2.trackselection.TrackSelectionArray
// (ExoPlayer of that era is not served by the registry). The app only receives it in a listener it
// leaves empty.
package com.google.android.exoplayer2.trackselection;

public final class TrackSelectionArray
{
}
