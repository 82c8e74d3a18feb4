package com.lorvirio.module.dsplayer.cache;

import java.io.File;
import java.util.List;

/**
 * Hands a downloaded file to every callback waiting on its URL. Posted to DownloadManager's
 * handler, so it runs on that handler's thread.
 */
class SuccessNotification implements Runnable {

    private final List<DownloadCallback> callbacks;
    private final String url;
    private final File file;

    SuccessNotification(List<DownloadCallback> callbacks, String url, File file) {
        // Keeps the list it is given, not a copy.
        this.callbacks = callbacks;
        this.url = url;
        this.file = file;
    }

    @Override
    public void run() {
        // Callbacks are called in list order; an exception thrown by one skips those after it.
        for (DownloadCallback callback : callbacks) {
            callback.onFileReady(url, file);
        }
    }
}
