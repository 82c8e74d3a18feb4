// Stand-in for ExoPlayer 2.8's com.google.android.exoplayer2.util.Util (ExoPlayer of that era is not
// served by the registry). Only the members the app calls.
package com.google.android.exoplayer2.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public final class Util
{
	public static final int SDK_INT = Build.VERSION.SDK_INT;

	private Util()
	{
	}

	/**
	 * "applicationName/versionName (Linux;Android release)", the version being the app's.
	 */
	public static String getUserAgent(Context p_context, String p_applicationName)
	{
		String versionName;
		try
		{
			versionName = p_context.getPackageManager().getPackageInfo(p_context.getPackageName(), 0).versionName;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			versionName = "?";
		}
		// The library's agent also ends with its own ExoPlayerLib version; this one does not.
		return p_applicationName + "/" + versionName + " (Linux;Android " + Build.VERSION.RELEASE + ")";
	}
}
