// Stand-in for com.firebase.jobdispatcher.Trigger (Firebase JobDispatcher, not served by the
// registry).
package com.firebase.jobdispatcher;

public final class Trigger
{
	public static final JobTrigger NOW = new JobTrigger(0, 0);

	private Trigger()
	{
	}

	public static JobTrigger executionWindow(int p_windowStart, int p_windowEnd)
	{
		if (p_windowStart < 0 || p_windowEnd < p_windowStart)
		{
			throw new IllegalArgumentException("Invalid execution window [" + p_windowStart + ", " + p_windowEnd + "]");
		}
		return new JobTrigger(p_windowStart, p_windowEnd);
	}
}
