package com.lorvirio.module.dsplayer.cache;

import java.util.List;

/**
 * Reports a failed download to every callback waiting on its URL. Posted to DownloadManager's
 * handler, so it runs on that handler's thread.
 */
class ErrorNotification implements Runnable {

    private final List<DownloadCallback> callbacks;
    private final String url;
    private final Throwable cause;

    ErrorNotification(List<DownloadCallback> callbacks, String url, Throwable cause) {
        // Keeps the list it is given, not a copy.
        this.callbacks = callbacks;
        this.url = url;
        this.cause = cause;
    }

    @Override
    public void run() {
        // Callbacks are called in list order; an exception thrown by one skips those after it.
        for (DownloadCallback callback : callbacks) {
            callback.onFileError(url, cause);
        }
    }
}
