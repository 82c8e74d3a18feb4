// Stand-in for com.firebase.jobdispatcher.JobService (Firebase JobDispatcher, not served by the
// registry). GooglePlayDriver creates the subclass in-process, attaches the application to it and
// calls onStartJob on the main looper; jobFinished hands the outcome back to the driver.
package com.firebase.jobdispatcher;

import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.lang.reflect.Field;

public abstract class JobService extends Service
{
	private GooglePlayDriver.ScheduledJob mScheduledJob;

	public abstract boolean onStartJob(JobParameters p_job);

	public abstract boolean onStopJob(JobParameters p_job);

	public final void jobFinished(JobParameters p_job, boolean p_needsReschedule)
	{
		GooglePlayDriver.ScheduledJob scheduledJob = mScheduledJob;
		if (scheduledJob != null)
		{
			scheduledJob.finish(p_needsReschedule);
		}
	}

	/**
	 * Null here; the library's returns the binder Play services calls.
	 */
	@Override
	public final IBinder onBind(Intent p_intent)
	{
		return null;
	}

	final void attach(Context p_context, GooglePlayDriver.ScheduledJob p_scheduledJob)
	{
		mScheduledJob = p_scheduledJob;
		attachBaseContext(p_context);
		if (p_context instanceof Application)
		{
			try
			{
				// Service.attach is hidden; getApplication() reads this field.
				Field applicationField = Service.class.getDeclaredField("mApplication");
				applicationField.setAccessible(true);
				applicationField.set(this, p_context);
			}
			catch (ReflectiveOperationException e)
			{
				Log.w("JobService", "Could not attach the application to " + getClass().getName(), e);
			}
		}
	}
}
