// Stand-in for ExoPlayer 2.8's com.google.android.exoplayer2.source.ExtractorMediaSource (ExoPlayer
// of that era is not served by the registry). Opens the URI through the data source and lets the
// extractors read the container's duration.
package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.upstream.DataSource;

import java.io.IOException;
import java.io.InputStream;

public final class ExtractorMediaSource implements MediaSource
{
	/**
	 * The app passes no listener (null).
	 */
	public interface EventListener
	{
	}

	private final Uri mUri;
	private final DataSource.Factory mDataSourceFactory;
	private final ExtractorsFactory mExtractorsFactory;

	/**
	 * The handler and listener are ignored; the library reports load errors to the listener.
	 */
	public ExtractorMediaSource(Uri p_uri, DataSource.Factory p_dataSourceFactory, ExtractorsFactory p_extractorsFactory,
			Handler p_eventHandler, EventListener p_eventListener)
	{
		mUri = p_uri;
		mDataSourceFactory = p_dataSourceFactory;
		mExtractorsFactory = p_extractorsFactory;
	}

	@Override
	public long readDurationUs() throws IOException
	{
		InputStream input = mDataSourceFactory.createDataSource().open(mUri);
		try
		{
			return mExtractorsFactory.readDurationUs(input);
		}
		finally
		{
			input.close();
		}
	}
}
