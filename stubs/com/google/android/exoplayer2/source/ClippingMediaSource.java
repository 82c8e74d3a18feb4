// Stand-in for ExoPlayer 2.8's com.google.android.exoplayer2.source.ClippingMediaSource (ExoPlayer
// of that era is not served by the registry). Plays the part of another source between two
// times; positions count from the clip's start.
package com.google.android.exoplayer2.source;

import java.io.IOException;

public final class ClippingMediaSource implements MediaSource
{
	private final MediaSource mMediaSource;
	private final long mStartPositionUs;
	private final long mEndPositionUs;

	/**
	 * @param p_endPositionUs Long.MIN_VALUE to clip at the end of the wrapped source.
	 */
	public ClippingMediaSource(MediaSource p_mediaSource, long p_startPositionUs, long p_endPositionUs)
	{
		mMediaSource = p_mediaSource;
		mStartPositionUs = p_startPositionUs;
		mEndPositionUs = p_endPositionUs;
	}

	@Override
	public long readDurationUs() throws IOException
	{
		long sourceDurationUs = mMediaSource.readDurationUs();
		long endUs = mEndPositionUs == Long.MIN_VALUE ? sourceDurationUs : Math.min(mEndPositionUs, sourceDurationUs);
		if (mStartPositionUs < 0 || mStartPositionUs > endUs)
		{
			throw new IOException("Clip start " + mStartPositionUs + " us is outside the media (" + endUs + " us)");
		}
		return endUs - mStartPositionUs;
	}
}
