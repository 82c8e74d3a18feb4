/*
 * Builds one-entry Bundles and reads values from Bundles that may be null, returning null, false
 * or the given default instead of failing. The getAndRemove methods consume the key, so a later
 * read of the same Bundle no longer finds it.
 */
package com.lorvirio.alarmmobile.android.util;

import android.os.Bundle;
import android.os.Parcelable;

public class BundleUtils
{
	public static Bundle newBundle(String argKey, boolean val)
	{
		Bundle b = new Bundle();
		b.putBoolean(argKey, val);
		return b;
	}

	public static Bundle newBundle(String argKey, String val)
	{
		Bundle b = new Bundle();
		b.putString(argKey, val);
		return b;
	}

	public static Bundle newBundle(String argKey, Parcelable val)
	{
		Bundle b = new Bundle();
		b.putParcelable(argKey, val);
		return b;
	}

	public static String getAndRemoveString(Bundle pBundle, String argKey)
	{
		String val = null;
		if (pBundle != null)
		{
			val = pBundle.getString(argKey);
			// Removing after the read makes a second call for the same key return null.
			pBundle.remove(argKey);
		}
		return val;
	}

	public static boolean getAndRemoveBoolean(Bundle pBundle, String argKey)
	{
		boolean val = false;
		if (pBundle != null)
		{
			val = pBundle.getBoolean(argKey);
			// Same consume-once rule, except that a second call returns false.
			pBundle.remove(argKey);
		}
		return val;
	}

	public static boolean getBoolean(Bundle bundle, String argKey)
	{
		return BundleUtils.getBoolean(bundle, argKey, false);
	}

	public static boolean getBoolean(Bundle pBundle, String argKey, boolean defaultVal)
	{
		boolean val = defaultVal;
		if (pBundle == null)
		{
			val = defaultVal;
		}
		else
		{
			// A missing key also yields defaultVal.
			val = pBundle.getBoolean(argKey, defaultVal);
		}
		return val;
	}

	public static Parcelable getParcelable(Bundle pBundle, String argKey)
	{
		Parcelable val = null;
		if (pBundle != null)
		{
			val = pBundle.getParcelable(argKey);
		}
		return val;
	}
}
