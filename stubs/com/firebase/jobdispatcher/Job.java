// Stand-in for com.firebase.jobdispatcher.Job (Firebase JobDispatcher, not served by the
// registry): a scheduled piece of work, built with FirebaseJobDispatcher.newJobBuilder().
package com.firebase.jobdispatcher;

import android.os.Bundle;

/**
 * In this stub a JobService reaches only getExtras through JobParameters, whereas the library's
 * JobParameters also exposes the tag, service, trigger, lifetime, constraints and retry strategy;
 * lifetime and constraints are stored here but never read.
 */
public final class Job implements JobParameters
{
	private final Class<? extends JobService> mService;
	private final String mTag;
	private final boolean mRecurring;
	private final int mLifetime;
	private final JobTrigger mTrigger;
	private final boolean mReplaceCurrent;
	private final RetryStrategy mRetryStrategy;
	private final int[] mConstraints;
	private final Bundle mExtras;

	private Job(Builder p_builder)
	{
		mService = p_builder.mService;
		mTag = p_builder.mTag;
		mRecurring = p_builder.mRecurring;
		mLifetime = p_builder.mLifetime;
		mTrigger = p_builder.mTrigger;
		mReplaceCurrent = p_builder.mReplaceCurrent;
		mRetryStrategy = p_builder.mRetryStrategy;
		mConstraints = p_builder.mConstraints;
		mExtras = p_builder.mExtras;
	}

	@Override
	public Bundle getExtras()
	{
		return mExtras;
	}

	Class<? extends JobService> getService()
	{
		return mService;
	}

	String getTag()
	{
		return mTag;
	}

	boolean isRecurring()
	{
		return mRecurring;
	}

	JobTrigger getTrigger()
	{
		return mTrigger;
	}

	boolean shouldReplaceCurrent()
	{
		return mReplaceCurrent;
	}

	RetryStrategy getRetryStrategy()
	{
		return mRetryStrategy;
	}

	public static final class Builder
	{
		private Class<? extends JobService> mService;
		private String mTag;
		private boolean mRecurring;
		private int mLifetime = Lifetime.UNTIL_NEXT_BOOT;
		private JobTrigger mTrigger = Trigger.NOW;
		private boolean mReplaceCurrent;
		private RetryStrategy mRetryStrategy = RetryStrategy.DEFAULT_EXPONENTIAL;
		private int[] mConstraints = new int[0];
		private Bundle mExtras = new Bundle();

		Builder()
		{
		}

		public Builder setService(Class<? extends JobService> p_service)
		{
			mService = p_service;
			return this;
		}

		public Builder setTag(String p_tag)
		{
			mTag = p_tag;
			return this;
		}

		public Builder setRecurring(boolean p_recurring)
		{
			mRecurring = p_recurring;
			return this;
		}

		public Builder setLifetime(int p_lifetime)
		{
			mLifetime = p_lifetime;
			return this;
		}

		public Builder setTrigger(JobTrigger p_trigger)
		{
			mTrigger = p_trigger;
			return this;
		}

		public Builder setReplaceCurrent(boolean p_replaceCurrent)
		{
			mReplaceCurrent = p_replaceCurrent;
			return this;
		}

		public Builder setRetryStrategy(RetryStrategy p_retryStrategy)
		{
			mRetryStrategy = p_retryStrategy;
			return this;
		}

		public Builder setConstraints(int... p_constraints)
		{
			mConstraints = p_constraints;
			return this;
		}

		public Builder setExtras(Bundle p_extras)
		{
			mExtras = p_extras;
			return this;
		}

		public Job build()
		{
			if (mService == null)
			{
				throw new IllegalArgumentException("Job has no service");
			}
			if (mTag == null || mTag.isEmpty())
			{
				throw new IllegalArgumentException("Job has no tag");
			}
			if (mRecurring && mTrigger == Trigger.NOW)
			{
				throw new IllegalArgumentException("A recurring job needs an execution window");
			}
			return new Job(this);
		}
	}
}
