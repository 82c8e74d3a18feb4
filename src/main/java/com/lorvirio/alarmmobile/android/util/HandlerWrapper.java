/*
 * Adapts an android.os.Handler to MVPHandler by passing each call straight to the wrapped Handler,
 * so posted work runs on the thread of that Handler's Looper.
 */
package com.lorvirio.alarmmobile.android.util;

import android.os.Handler;

/**
 * MVPHandler that runs the work on the wrapped Handler's thread.
 */
public class HandlerWrapper implements MVPHandler
{
    private final Handler mHandler;

    public HandlerWrapper(Handler handler)
    {
        mHandler = handler;
    }

    /**
     * Returns what Handler.post returns, which is false when the Looper is quitting and the
     * runnable was dropped.
     */
    @Override
    public boolean post(Runnable runnable)
    {
        return mHandler.post(runnable);
    }

    @Override
    public boolean postDelayed(Runnable runnable, long delayMillis)
    {
        return mHandler.postDelayed(runnable, delayMillis);
    }

    @Override
    public void removeCallbacks(Runnable runnable)
    {
        mHandler.removeCallbacks(runnable);
    }

    @Override
    public void removeCallbacksAndMessages(Object token)
    {
        mHandler.removeCallbacksAndMessages(token);
    }
}
