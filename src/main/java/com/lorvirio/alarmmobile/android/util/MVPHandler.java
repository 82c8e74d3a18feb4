package com.lorvirio.alarmmobile.android.util;

/**
 * The scheduling half of an android.os.Handler, as an interface, so presenters and helpers can
 * post work without holding a Handler themselves.
 */
public interface MVPHandler
{
    /**
     * Same signatures as Handler's, so an implementation can forward each call unchanged.
     */
    boolean post(Runnable runnable);

    boolean postDelayed(Runnable runnable, long delayMillis);

    /**
     * This removes pending runs of this exact Runnable instance, so keep the reference used to
     * post it.
     */
    void removeCallbacks(Runnable runnable);

    /**
     * @param token null removes every pending callback and message
     */
    void removeCallbacksAndMessages(Object token);
}
