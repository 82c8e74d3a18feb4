// Stand-in for ExoPlayer 2.8's com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
// (ExoPlayer of that era is not served by the registry). Reads MP4 / QuickTime files: the duration
// is the movie header's (moov/mvhd).
package com.google.android.exoplayer2.extractor;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

public final class DefaultExtractorsFactory implements ExtractorsFactory
{
	public DefaultExtractorsFactory()
	{
	}

	@Override
	public long readDurationUs(InputStream p_input) throws IOException
	{
		// Only MP4 and QuickTime files are recognized, any other container ending in an
		// IOException, whereas ExoPlayer's default extractors also read formats such as MP3,
		// Matroska, WebM and ADTS.
		DataInputStream input = new DataInputStream(new BufferedInputStream(p_input));
		try
		{
			while (true)
			{
				long[] header = readBoxHeader(input);
				long bodySize = header[0];
				if (header[1] == type("moov"))
				{
					return readMovieDurationUs(input, bodySize);
				}
				if (bodySize < 0)
				{
					break;
				}
				skipFully(input, bodySize);
			}
		}
		catch (EOFException e)
		{
			// falls through: no movie header
		}
		throw new IOException("Unrecognized media format (no MP4 movie header)");
	}

	private static long readMovieDurationUs(DataInputStream p_input, long p_moovSize) throws IOException
	{
		long remaining = p_moovSize < 0 ? Long.MAX_VALUE : p_moovSize;
		while (remaining >= 8)
		{
			long[] header = readBoxHeader(p_input);
			long bodySize = header[0];
			if (header[1] == type("mvhd"))
			{
				int version = p_input.readUnsignedByte();
				skipFully(p_input, 3);
				long timescale;
				long duration;
				if (version == 1)
				{
					skipFully(p_input, 16);
					timescale = p_input.readInt() & 0xFFFFFFFFL;
					duration = p_input.readLong();
				}
				else
				{
					skipFully(p_input, 8);
					timescale = p_input.readInt() & 0xFFFFFFFFL;
					duration = p_input.readInt() & 0xFFFFFFFFL;
				}
				if (timescale == 0 || duration < 0)
				{
					throw new IOException("Invalid MP4 movie header");
				}
				return duration / timescale * 1000000L + duration % timescale * 1000000L / timescale;
			}
			if (bodySize < 0)
			{
				break;
			}
			skipFully(p_input, bodySize);
			remaining -= bodySize + header[2];
		}
		throw new IOException("MP4 movie box without a movie header");
	}

	/**
	 * @return the body size (-1: up to the end of the file), the box type and the header size
	 */
	private static long[] readBoxHeader(DataInputStream p_input) throws IOException
	{
		long size = p_input.readInt() & 0xFFFFFFFFL;
		long boxType = p_input.readInt() & 0xFFFFFFFFL;
		long headerSize = 8;
		if (size == 1)
		{
			size = p_input.readLong();
			headerSize = 16;
		}
		if (size == 0)
		{
			return new long[] { -1, boxType, headerSize };
		}
		if (size < headerSize)
		{
			throw new IOException("Invalid MP4 box size " + size);
		}
		return new long[] { size - headerSize, boxType, headerSize };
	}

	private static long type(String p_name)
	{
		long value = 0;
		for (int i = 0; i < 4; i++)
		{
			value = (value << 8) | p_name.charAt(i);
		}
		return value;
	}

	private static void skipFully(DataInputStream p_input, long p_count) throws IOException
	{
		long left = p_count;
		while (left > 0)
		{
			long skipped = p_input.skip(left);
			if (skipped <= 0)
			{
				if (p_input.read() < 0)
				{
					throw new EOFException();
				}
				skipped = 1;
			}
			left -= skipped;
		}
	}
}
