// Stand-in for com.firebase.jobdispatcher.FirebaseJobDispatcher (Firebase JobDispatcher, not
// served by the registry). Scheduling goes to the driver, which runs the jobs in-process.
package com.firebase.jobdispatcher;

public final class FirebaseJobDispatcher
{
	private final GooglePlayDriver mDriver;

	public FirebaseJobDispatcher(GooglePlayDriver p_driver)
	{
		mDriver = p_driver;
	}

	public Job.Builder newJobBuilder()
	{
		return new Job.Builder();
	}

	/**
	 * Never throws here; the library's throws on a failed schedule.
	 */
	public void mustSchedule(Job p_job)
	{
		mDriver.schedule(p_job);
	}

	public void cancelAll()
	{
		mDriver.cancelAll();
	}
}
