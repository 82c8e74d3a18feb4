/*
 * Receives the outcome of a requested download, keyed by its URL.
 */
package com.lorvirio.module.dsplayer.cache;

import java.io.File;

public interface DownloadCallback {
    void onFileReady(String url, File file);

    void onFileError(String url, Throwable cause);
}
