/*
 * Routes Timber logging to the crash reporter. init plants a tree that drops verbose, debug and
 * info messages and forwards every other message; for error and warning it also records any
 * attached throwable. r logs an error under the tag from BaseLogger.
 */
package com.lorvirio.alarmmobile.android.util;

import android.util.Log;

import com.lorvirio.alarmmobile.corewebservice.util.BaseLogger;

import timber.log.Timber;

public class AlarmLogger extends BaseLogger
{
    public static synchronized void init()
    {
        Timber.plant(new CrashReportingTree());
    }

    public static synchronized void r(String errorMessage)
    {
        Timber.tag(getTag());
        Timber.e(errorMessage);
    }

    private static class CrashReportingTree extends Timber.Tree
    {
        @Override
        protected void log(int priority, String tag, String message, Throwable t)
        {
            if (priority == Log.VERBOSE || priority == Log.DEBUG || priority == Log.INFO)
            {
                return;
            }

            CrashReporter.log(message);

            if (t != null)
            {
                if (priority == Log.ERROR || priority == Log.WARN)
                {
                    CrashReporter.logException(t);
                }
            }
        }
    }
}
