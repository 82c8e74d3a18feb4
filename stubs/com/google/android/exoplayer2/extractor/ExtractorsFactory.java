// Stand-in for ExoPlayer 2.8's com.google.android.exoplayer2.extractor.ExtractorsFactory (ExoPlayer
// of that era is not served by the registry). The stand-in player only needs the duration.
package com.google.android.exoplayer2.extractor;

import java.io.IOException;
import java.io.InputStream;

/**
 * The library's interface declares createExtractors() instead.
 */
public interface ExtractorsFactory
{
	/**
	 * Reads the media's duration in microseconds from its container; an unrecognized container
	 * is an IOException.
	 */
	long readDurationUs(InputStream p_input) throws IOException;
}
