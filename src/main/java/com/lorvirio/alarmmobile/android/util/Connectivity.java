/*
 * Reports the device's active network state through ConnectivityManager and turns it into a
 * display name: Wi-Fi, not connected, or the mobile radio technology. Each method asks the system
 * again; nothing is cached between calls.
 */
package com.lorvirio.alarmmobile.android.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.lorvirio.alarmmobile.android.bestbuy.R;

public class Connectivity
{
	/**
	 * Returns null for a null context, and also when the system reports no active network.
	 */
	public static NetworkInfo getNetworkInfo(Context p_context)
	{
		NetworkInfo result = null;

		if (p_context != null)
		{
			ConnectivityManager m_connectivityManager = (ConnectivityManager) p_context.getSystemService(Context.CONNECTIVITY_SERVICE);
			result = m_connectivityManager.getActiveNetworkInfo();
		}

		return result;
	}

	public static boolean isConnected(Context p_context)
	{
		NetworkInfo info = getNetworkInfo(p_context);

		return info != null && info.isConnected();
	}

	public static boolean isConnectedWifi(Context p_context)
	{
		NetworkInfo info = getNetworkInfo(p_context);

		// Requires a completed connection, so a Wi-Fi network that is still connecting counts as
		// false.
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/**
	 * The context must not be null, since a null one reaches getString and throws. A connected
	 * network that is neither Wi-Fi nor mobile returns an empty string.
	 */
	public static String getUserCurrentNetworkName(Context p_context)
	{
		if (isConnectedWifi(p_context))
		{
			return p_context.getString(R.string.wifi);
		}

		String netName = "";

		final NetworkInfo info = getNetworkInfo(p_context);

		// Covers both cases: no active network at all, and an active one that is not connected.
		if (info == null || !info.isConnected())
		{
			netName = p_context.getString(R.string.not_connected);
		}
		else if (info.getType() == ConnectivityManager.TYPE_MOBILE)
		{
			// Maps the mobile subtype to a resource string. Any subtype not listed, such as
			// NETWORK_TYPE_1xRTT or NETWORK_TYPE_UNKNOWN, gets unknown_network.
			switch (info.getSubtype())
			{
				case TelephonyManager.NETWORK_TYPE_CDMA:
					netName = p_context.getString(R.string.cdma);
					break;
				case TelephonyManager.NETWORK_TYPE_EDGE:
					netName = p_context.getString(R.string.edge);
					break;
				case TelephonyManager.NETWORK_TYPE_EHRPD:
					netName = p_context.getString(R.string.ehrpd);
					break;
				case TelephonyManager.NETWORK_TYPE_EVDO_0:
					netName = p_context.getString(R.string.evdo_0);
					break;
				case TelephonyManager.NETWORK_TYPE_EVDO_A:
					netName = p_context.getString(R.string.evdo_a);
					break;
				case TelephonyManager.NETWORK_TYPE_EVDO_B:
					netName = p_context.getString(R.string.evdo_b);
					break;
				case TelephonyManager.NETWORK_TYPE_GPRS:
					netName = p_context.getString(R.string.gprs);
					break;
				case TelephonyManager.NETWORK_TYPE_HSDPA:
					netName = p_context.getString(R.string.hsdpa);
					break;
				case TelephonyManager.NETWORK_TYPE_HSPA:
					netName = p_context.getString(R.string.hspa);
					break;
				case TelephonyManager.NETWORK_TYPE_HSPAP:
					netName = p_context.getString(R.string.hspap);
					break;
				case TelephonyManager.NETWORK_TYPE_HSUPA:
					netName = p_context.getString(R.string.hsupa);
					break;
				case TelephonyManager.NETWORK_TYPE_IDEN:
					netName = p_context.getString(R.string.iden);
					break;
				case TelephonyManager.NETWORK_TYPE_LTE:
					netName = p_context.getString(R.string.lte);
					break;
				case TelephonyManager.NETWORK_TYPE_UMTS:
					netName = p_context.getString(R.string.umts);
					break;
				default:
					netName = p_context.getString(R.string.unknown_network);
					break;
			}
		}

		return netName;
	}
}
