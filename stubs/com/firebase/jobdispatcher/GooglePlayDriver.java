// Stand-in for com.firebase.jobdispatcher.GooglePlayDriver (Firebase JobDispatcher, not served by
// the registry). Instead of handing jobs to Play services it runs them in this process: at the
// start of the trigger window it creates the job's JobService on the main looper and calls
// onStartJob; a job that asks for it is retried after the retry strategy's backoff, and a
// recurring job runs again one window later. Constraints are not waited for.
package com.firebase.jobdispatcher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class GooglePlayDriver
{
	private static final String TAG = "GooglePlayDriver";

	private final Context mContext;
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	/**
	 * Jobs waiting for their trigger, by tag.
	 */
	private final Map<String, ScheduledJob> mPendingJobs = new HashMap<>();
	private final Set<ScheduledJob> mRunningJobs = new HashSet<>();

	public GooglePlayDriver(Context p_context)
	{
		mContext = p_context.getApplicationContext() != null ? p_context.getApplicationContext() : p_context;
	}

	synchronized void schedule(Job p_job)
	{
		ScheduledJob pending = mPendingJobs.get(p_job.getTag());
		if (pending != null)
		{
			if (!p_job.shouldReplaceCurrent())
			{
				Log.d(TAG, "Job " + p_job.getTag() + " is already scheduled");
				return;
			}
			pending.cancel();
		}
		// Always at the window start; the library may run the job at any time up to the window
		// end.
		post(new ScheduledJob(p_job, 0), p_job.getTrigger().getWindowStart());
	}

	synchronized void cancelAll()
	{
		for (ScheduledJob scheduledJob : new ArrayList<>(mPendingJobs.values()))
		{
			scheduledJob.cancel();
		}
		for (ScheduledJob scheduledJob : new ArrayList<>(mRunningJobs))
		{
			scheduledJob.cancel();
		}
	}

	private void post(ScheduledJob p_scheduledJob, int p_delaySeconds)
	{
		// Kept in memory only, so jobs are lost with the process, unlike those Play services
		// keeps.
		mPendingJobs.put(p_scheduledJob.mJob.getTag(), p_scheduledJob);
		mHandler.postDelayed(p_scheduledJob.mStart, p_delaySeconds * 1000L);
	}

	final class ScheduledJob
	{
		private final Job mJob;
		private final int mAttempt;
		private JobService mService;
		private boolean mCancelled;

		private final Runnable mStart = new Runnable()
		{
			@Override
			public void run()
			{
				start();
			}
		};

		ScheduledJob(Job p_job, int p_attempt)
		{
			mJob = p_job;
			mAttempt = p_attempt;
		}

		private void start()
		{
			synchronized (GooglePlayDriver.this)
			{
				if (mPendingJobs.get(mJob.getTag()) == this)
				{
					mPendingJobs.remove(mJob.getTag());
				}
				if (mCancelled)
				{
					return;
				}
				try
				{
					mService = mJob.getService().newInstance();
				}
				catch (ReflectiveOperationException e)
				{
					Log.e(TAG, "Could not create " + mJob.getService().getName(), e);
					return;
				}
				mRunningJobs.add(this);
			}
			mService.attach(mContext, this);
			mService.onCreate();
			if (!mService.onStartJob(mJob))
			{
				finish(false);
			}
		}

		void finish(final boolean p_needsReschedule)
		{
			mHandler.post(new Runnable()
			{
				@Override
				public void run()
				{
					end(p_needsReschedule);
				}
			});
		}

		private void end(boolean p_needsReschedule)
		{
			synchronized (GooglePlayDriver.this)
			{
				if (!mRunningJobs.remove(this))
				{
					return;
				}
			}
			mService.onDestroy();
			synchronized (GooglePlayDriver.this)
			{
				if (mCancelled || mPendingJobs.containsKey(mJob.getTag()))
				{
					return;
				}
				if (p_needsReschedule)
				{
					post(new ScheduledJob(mJob, mAttempt + 1), mJob.getRetryStrategy().getBackoffSeconds(mAttempt));
				}
				else if (mJob.isRecurring())
				{
					post(new ScheduledJob(mJob, 0), mJob.getTrigger().getWindowStart());
				}
			}
		}

		/**
		 * A waiting job is dropped; a running one is told to stop on the main looper (not from
		 * inside its own onStartJob) and is not rescheduled.
		 */
		void cancel()
		{
			mCancelled = true;
			if (mPendingJobs.get(mJob.getTag()) == this)
			{
				mPendingJobs.remove(mJob.getTag());
				mHandler.removeCallbacks(mStart);
			}
			if (mRunningJobs.contains(this))
			{
				mHandler.post(new Runnable()
				{
					@Override
					public void run()
					{
						stop();
					}
				});
			}
		}

		private void stop()
		{
			synchronized (GooglePlayDriver.this)
			{
				if (!mRunningJobs.remove(this))
				{
					return;
				}
			}
			mService.onStopJob(mJob);
			mService.onDestroy();
		}
	}
}
