// Stand-in for com.firebase.jobdispatcher.JobParameters (Firebase JobDispatcher, not served by
// the registry): what a JobService is told about the job it runs.
package com.firebase.jobdispatcher;

import android.os.Bundle;

public interface JobParameters
{
	/**
	 * Only the extras here; the library's interface also gives the tag and more.
	 */
	Bundle getExtras();
}
