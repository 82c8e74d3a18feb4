// Stand-in for com.firebase.jobdispatcher.JobTrigger (Firebase JobDispatcher, not served by the
// registry): when a job runs, as a window in seconds from the time it is scheduled.
package com.firebase.jobdispatcher;

public class JobTrigger
{
	private final int mWindowStart;
	private final int mWindowEnd;

	JobTrigger(int p_windowStart, int p_windowEnd)
	{
		mWindowStart = p_windowStart;
		mWindowEnd = p_windowEnd;
	}

	int getWindowStart()
	{
		return mWindowStart;
	}
}
