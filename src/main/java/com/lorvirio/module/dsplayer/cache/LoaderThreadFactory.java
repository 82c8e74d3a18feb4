package com.lorvirio.module.dsplayer.cache;

import android.os.Process;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Threads for the clip downloads: numbered, daemon, and at background priority so they do not
 * compete with the UI thread.
 */
public class LoaderThreadFactory implements ThreadFactory {

    private final AtomicInteger count = new AtomicInteger();

    @Override
    public Thread newThread(final Runnable runnable) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Set inside the new thread because setThreadPriority with no thread id applies to
                // the calling thread.
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                runnable.run();
            }
        }, "DS_Loader-" + count.incrementAndGet());
        thread.setDaemon(true);
        return thread;
    }
}
