/*
 * Creates each Downloader for DownloadManager, passing it the temp destination, the listener to
 * report to, the URL and a new ConnectionFactory.
 */
package com.lorvirio.module.dsplayer.cache;

import com.lorvirio.module.dsplayer.download.ConnectionFactory;
import com.lorvirio.module.dsplayer.download.DownloadListener;
import com.lorvirio.module.dsplayer.download.Downloader;

import java.io.File;

public class DownloadTaskFactory {

    Downloader createTask(File destination, DownloadListener listener, String url) {
        return new Downloader(destination, listener, url, new ConnectionFactory());
    }

}
