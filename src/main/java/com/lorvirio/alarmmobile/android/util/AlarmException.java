package com.lorvirio.alarmmobile.android.util;

/**
 * Checked exception for app errors that are logged with a stack trace.
 */
public class AlarmException extends Exception
{
    /**
     * Keeps only a message, with no cause. The stack trace starts where this is created.
     */
    public AlarmException(String message)
    {
        super(message);
    }
}
