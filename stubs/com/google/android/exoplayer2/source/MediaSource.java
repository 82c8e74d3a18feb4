// Stand-in for ExoPlayer 2.8's com.google.android.exoplayer2.source.MediaSource (ExoPlayer of that
// era is not served by the registry). The stand-in player only needs the media's duration.
package com.google.android.exoplayer2.source;

import java.io.IOException;

public interface MediaSource
{
	/**
	 * Reads the duration of the media in microseconds. Blocks; the player calls it on its loader
	 * thread.
	 */
	long readDurationUs() throws IOException;
}
