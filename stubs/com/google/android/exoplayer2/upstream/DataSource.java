// Stand-in for ExoPlayer 2.8's com.google.android.exoplayer2.upstream.DataSource (ExoPlayer of that
// era is not served by the registry). Reads the bytes of a media URI.
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

public interface DataSource
{
	interface Factory
	{
		DataSource createDataSource();
	}

	/**
	 * A failure to open is an IOException whose cause is the underlying error (for a missing
	 * file, a FileNotFoundException).
	 */
	InputStream open(Uri p_uri) throws IOException;
}
