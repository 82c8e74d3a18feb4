// Stand-in for Crashlytics (com.crashlytics.android.Crashlytics, not served by the registry).
// Keys, logs and exceptions go to android.util.Log; nothing is reported anywhere.
package com.crashlytics.android;

import android.util.Log;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit
{
	private static final String TAG = "Crashlytics";

	public static void setString(String p_key, String p_value)
	{
		Log.d(TAG, "key " + p_key + "=" + p_value);
	}

	public static void setInt(String p_key, int p_value)
	{
		Log.d(TAG, "key " + p_key + "=" + p_value);
	}

	public static void setUserIdentifier(String p_identifier)
	{
		Log.d(TAG, "user " + p_identifier);
	}

	public static void log(String p_message)
	{
		Log.i(TAG, p_message);
	}

	public static void logException(Throwable p_throwable)
	{
		Log.w(TAG, "non-fatal exception", p_throwable);
	}
}
