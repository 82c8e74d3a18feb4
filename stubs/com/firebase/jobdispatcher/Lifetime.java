// Stand-in for com.firebase.jobdispatcher.Lifetime (Firebase JobDispatcher, not served by the
// registry). Jobs of the in-process stand-in last as long as the process, i.e. until next boot.
package com.firebase.jobdispatcher;

public final class Lifetime
{
	public static final int UNTIL_NEXT_BOOT = 1;

	private Lifetime()
	{
	}
}
