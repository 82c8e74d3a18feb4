// Stand-in for ExoPlayer 2.8's com.google.android.exoplayer2.LoadControl (ExoPlayer of that era is
// not served by the registry). The stand-in player loads the whole media description at once.
package com.google.android.exoplayer2;

public interface LoadControl
{
}
