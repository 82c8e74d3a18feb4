// Stand-in for Reprint (com.github.ajalt.reprint.core.Reprint, a fingerprint library not served
// by the registry). The device has no fingerprint hardware.
package com.github.ajalt.reprint.core;

import android.content.Context;

public class Reprint
{
	private Reprint()
	{
	}

	public static void initialize(Context p_context)
	{
	}

	public static boolean isHardwarePresent()
	{
		return false;
	}
}
