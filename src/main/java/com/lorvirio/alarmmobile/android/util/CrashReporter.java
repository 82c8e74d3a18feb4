/*
 * Wraps Crashlytics. init registers it with Fabric and attaches device details as custom keys for
 * crash reports, and the other methods forward keys, the user identifier, log lines and caught
 * exceptions.
 */
package com.lorvirio.alarmmobile.android.util;

import android.app.Application;

import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;
import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

public class CrashReporter
{
	public static void init(Application p_context)
	{
		// Registration runs first so that the keys set below go to the registered Crashlytics kit.
		Fabric.with(p_context, new Crashlytics());

		Crashlytics.setString("Manufacturer", VersionUtils.getManufacturer());
		Crashlytics.setString("Model", VersionUtils.getModel());
		Crashlytics.setString("Product", VersionUtils.getProduct());
		// The application passed in must be an AlarmApplication, or this cast throws
		// ClassCastException.
		Crashlytics.setString("Device UID", VersionUtils.getDeviceUid((AlarmApplication) p_context));
		Crashlytics.setString("Android Version", VersionUtils.getReleaseVersion());
		Crashlytics.setInt("Mobile Device Type", VersionUtils.getMobileDeviceType());
		// The build key is a fixed literal, not read from the package.
		Crashlytics.setString("Build #", "4");
	}

	public static void setInt(String key, int value)
	{
		Crashlytics.setInt(key, value);
	}

	public static void setUserIdentifier(String identifier)
	{
		Crashlytics.setUserIdentifier(identifier);
	}

	public static void log(String message)
	{
		Crashlytics.log(message);
	}

	public static void logException(Throwable throwable)
	{
		Crashlytics.logException(throwable);
	}
}
