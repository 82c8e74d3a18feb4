// Stand-in for ExoPlayer 2.8's com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
// (ExoPlayer of that era is not served by the registry). Its data sources read files, content URIs
// and HTTP(S) URLs.
package com.google.android.exoplayer2.upstream;

import android.content.Context;
import android.net.Uri;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class DefaultDataSourceFactory implements DataSource.Factory
{
	private final Context mContext;
	private final String mUserAgent;

	public DefaultDataSourceFactory(Context p_context, String p_userAgent)
	{
		mContext = p_context.getApplicationContext();
		mUserAgent = p_userAgent;
	}

	@Override
	public DataSource createDataSource()
	{
		return new DataSource()
		{
			@Override
			public InputStream open(Uri p_uri) throws IOException
			{
				try
				{
					return openStream(p_uri);
				}
				catch (IOException e)
				{
					throw new IOException("Could not open " + p_uri, e);
				}
			}
		};
	}

	private InputStream openStream(Uri p_uri) throws IOException
	{
		String scheme = p_uri.getScheme();
		if (scheme == null || "file".equals(scheme))
		{
			return new FileInputStream(p_uri.getPath());
		}
		if ("http".equals(scheme) || "https".equals(scheme))
		{
			HttpURLConnection connection = (HttpURLConnection) new URL(p_uri.toString()).openConnection();
			connection.setRequestProperty("User-Agent", mUserAgent);
			connection.setConnectTimeout(8000);
			connection.setReadTimeout(8000);
			// A 4xx answer throws FileNotFoundException here.
			return connection.getInputStream();
		}
		// Every other scheme goes to the content resolver, so asset and raw resource URIs, which
		// ExoPlayer's default data source reads itself, get no handling of their own here.
		InputStream input = mContext.getContentResolver().openInputStream(p_uri);
		if (input == null)
		{
			throw new IOException("No content for " + p_uri);
		}
		return input;
	}
}
