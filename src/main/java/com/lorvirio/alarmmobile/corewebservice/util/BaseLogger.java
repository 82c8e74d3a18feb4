/*
 * Logs through Timber under a tag taken from the call stack. getTag walks outward to the first
 * frame whose class name does not end in Logger, and keeps that class's simple name without any
 * inner-class part. Each level method sets the tag and then logs, both inside one lock on the
 * class.
 */
package com.lorvirio.alarmmobile.corewebservice.util;

import timber.log.Timber;

/**
 * Static logging through Timber, tagged with the simple name of the class that logs.
 */
public class BaseLogger
{
    protected static String getTag()
    {
        // Index 0 is getTag itself, so the walk always skips this class, and any subclass whose
        // name ends in Logger is skipped too. Example: com.a.Foo$1 becomes Foo.
        for (StackTraceElement element : new Throwable().getStackTrace())
        {
            String className = element.getClassName();
            if (!className.endsWith("Logger"))
            {
                String simpleName = className.substring(className.lastIndexOf('.') + 1);
                int innerClassIndex = simpleName.indexOf('$');
                return innerClassIndex > 0 ? simpleName.substring(0, innerClassIndex) : simpleName;
            }
        }
        // Reached only when every frame's class name ends in Logger.
        return "AlarmMobile";
    }

    public static synchronized void v(String message)
    {
        Timber.tag(getTag());
        Timber.v(message);
    }

    public static synchronized void d(String message)
    {
        Timber.tag(getTag());
        Timber.d(message);
    }

    public static synchronized void i(String message)
    {
        Timber.tag(getTag());
        Timber.i(message);
    }

    public static synchronized void i(Throwable t, String message)
    {
        Timber.tag(getTag());
        Timber.i(t, message);
    }

    public static synchronized void w(String message)
    {
        Timber.tag(getTag());
        Timber.w(message);
    }

    public static synchronized void w(Throwable t, String message)
    {
        Timber.tag(getTag());
        Timber.w(t, message);
    }

    public static synchronized void e(String message)
    {
        Timber.tag(getTag());
        Timber.e(message);
    }

    public static synchronized void e(Throwable t, String message)
    {
        Timber.tag(getTag());
        Timber.e(t, message);
    }
}
