package com.lorvirio.alarmmobile.android;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Counts the started activities for AlarmMobile: each start adds one and each stop removes one,
 * so the application can tell when the whole task has gone to the background.
 */
public class AlarmMobileLifeCycleHandler implements Application.ActivityLifecycleCallbacks
{
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState)
    {
    }

    @Override
    public void onActivityStarted(Activity activity)
    {
        // Every start must be matched by one stop below; an extra or missing call leaves the count
        // wrong for the rest of the process.
        AlarmMobile.getApplicationInstance().addActivity();
    }

    @Override
    public void onActivityResumed(Activity activity)
    {
    }

    @Override
    public void onActivityPaused(Activity activity)
    {
    }

    @Override
    public void onActivityStopped(Activity activity)
    {
        // Moving between two of the app's activities starts the new one before the old one stops,
        // so the count stays above zero during the switch.
        AlarmMobile.getApplicationInstance().removeActivity();
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState)
    {
    }

    @Override
    public void onActivityDestroyed(Activity activity)
    {
    }
}
