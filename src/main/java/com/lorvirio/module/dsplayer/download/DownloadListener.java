/*
 * Callback told whether a Downloader finished its download or failed.
 */
package com.lorvirio.module.dsplayer.download;

public interface DownloadListener {
    void onSuccess(Downloader downloader);
    void onFailure(Downloader downloader, Throwable e);
}
