// Stand-in for Fabric's io.fabric.sdk.android.Fabric (not served by the registry). Starting it
// only logs the kits; nothing is sent anywhere.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric
{
	private static Fabric sInstance;

	private final Context mContext;

	private Fabric(Context p_context)
	{
		mContext = p_context;
	}

	public static synchronized Fabric with(Context p_context, Kit... p_kits)
	{
		if (sInstance == null)
		{
			sInstance = new Fabric(p_context.getApplicationContext() != null ? p_context.getApplicationContext() : p_context);
		}
		for (Kit kit : p_kits)
		{
			Log.i("Fabric", "Initializing " + kit.getClass().getName());
		}
		return sInstance;
	}
}
