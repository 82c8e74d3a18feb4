// Stand-in for com.firebase.jobdispatcher.RetryStrategy (Firebase JobDispatcher, not served by
// the registry): the backoff, in seconds, before a job that asked to be rescheduled runs again.
package com.firebase.jobdispatcher;

public final class RetryStrategy
{
	public static final RetryStrategy DEFAULT_EXPONENTIAL = new RetryStrategy(30, 3600);

	private final int mInitialBackoff;
	private final int mMaximumBackoff;

	private RetryStrategy(int p_initialBackoff, int p_maximumBackoff)
	{
		mInitialBackoff = p_initialBackoff;
		mMaximumBackoff = p_maximumBackoff;
	}

	int getBackoffSeconds(int p_attempt)
	{
		long backoff = (long) mInitialBackoff << Math.min(p_attempt, 20);
		return (int) Math.min(backoff, mMaximumBackoff);
	}
}
