// Stand-in for ExoPlayer 2.8's com.google.android.exoplayer2.ExoPlaybackException (ExoPlayer of
// that era is not served by the registry). Only source errors are raised by the stand-in player.
package com.google.android.exoplayer2;

import java.io.IOException;

public final class ExoPlaybackException extends Exception
{
	public static final int TYPE_SOURCE = 0;

	public final int type;

	private ExoPlaybackException(int p_type, Throwable p_cause)
	{
		super(p_cause);
		type = p_type;
	}

	static ExoPlaybackException createForSource(IOException p_cause)
	{
		return new ExoPlaybackException(TYPE_SOURCE, p_cause);
	}

	/**
	 * The error that the media source raised, for a TYPE_SOURCE error.
	 */
	public IOException getSourceException()
	{
		return (IOException) getCause();
	}
}
