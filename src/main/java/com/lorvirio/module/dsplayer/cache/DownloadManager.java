/*
 * Serves files from a FileCache, downloads missing ones on an ExecutorService and reports results
 * to waiting callbacks through a Handler. requestFile and startDownload register a callback under
 * the URL, create a temp file and queue a Downloader. The Downloader reports to onSuccess or
 * onFailure, which commit or delete the temp file, notify, then clear that URL's callbacks and
 * task. prefetch queues downloads without callbacks. Both maps are shared by caller and download
 * threads, and every access shown here holds lock.
 */
package com.lorvirio.module.dsplayer.cache;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.lorvirio.module.dsplayer.cache2.FileCache;
import com.lorvirio.module.dsplayer.download.DownloadListener;
import com.lorvirio.module.dsplayer.download.Downloader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

public class DownloadManager implements DownloadListener {

    private static final String TAG = "DS_" + DownloadManager.class.getSimpleName();

    /**
     * Guards both maps; the package-private helpers do not lock, so their callers must hold it.
     */
    private final Object lock = new Object();

    private final ExecutorService executor;
    private final DownloadTaskFactory taskFactory;
    private final FileCache storage;
    private final Handler handler;

    /**
     * Callbacks waiting per URL; the value is null after a download ends or fails to start.
     */
    private Map<String, List<DownloadCallback>> listeners = new HashMap<String, List<DownloadCallback>>();
    /**
     * Running Downloader per URL; a non-null entry is what isInProgress counts as in progress.
     */
    private Map<Object, Downloader> tasks = new HashMap<Object, Downloader>();

    public DownloadManager(FileCache storage, DownloadTaskFactory taskFactory, ExecutorService executor, Handler handler) {
        this.storage = storage;
        this.taskFactory = taskFactory;
        this.executor = executor;
        this.handler = handler;
    }

    @Override
    public void onSuccess(Downloader downloader) {
        synchronized (lock) {
            File tempFile = downloader.getDestination();
            String tempFileName = tempFile.getName();
            String url = downloader.getUrl();

            // A null result counts as a failure to persist: callbacks get an IOException and the
            // temp file is deleted.
            File file = storage.commit(tempFile);
            if (file == null) {
                Log.w(TAG, "Failed to persist file: " + tempFileName);
                Throwable cause = new IOException("Failed to persist file");
                notifyError(url, cause);

                boolean delete = tempFile.delete();
            } else {
                Log.d(TAG, "onDownloadSuccess: " + url + ", " + file.getName());
                notifySuccess(url, file);
                storage.trim();
            }
            // Entries are cleared only after notifications are queued, so isInProgress stays true
            // until then.
            removeListeners(url);
            tasks.remove(url);
        }
    }

    @Override
    public void onFailure(Downloader downloader, Throwable cause) {
        synchronized (lock) {
            File tempFile = downloader.getDestination();
            String url = downloader.getUrl();

            Log.d(TAG, "onDownloadError: " + url + ", " + tempFile.getAbsolutePath() + ", " + cause.getMessage());
            notifyError(url, cause);

            boolean delete = tempFile.delete();

            removeListeners(url);
            tasks.remove(url);
        }
    }

    /**
     * The storage lookup runs outside lock, and a missing file goes to startDownload. If the file
     * exists and a download for the URL is running, the callback waits for that download.
     * Otherwise it is called at once on the caller's thread instead of being posted.
     */
    public void requestFile(CacheKey key, DownloadCallback callback) {
        String url = key.getUrl();
        String fileName = key.getFileName();
        File file = storage.getFile(fileName);
        if (file == null) {
            Log.d(TAG, "getFile: Queue task for: " + url);
            startDownload(key, callback);
        } else {
            synchronized (lock) {
                if (isInProgress(url)) {
                    Log.d(TAG, "getFile: Task in progress, file exists for: " + url + " file name: " + file.getName());
                    addListener(url, callback);
                } else {
                    Log.d(TAG, "getFile: File exists for: " + url + " file name: " + file.getName());
                    callback.onFileReady(url, file);
                }
            }
        }
    }

    /**
     * Sets null instead of removing the key; addListener treats null as absent. Lists already
     * handed to a posted notification keep their callbacks.
     */
    void removeListeners(String url) {
        listeners.put(url, null);
    }

    /**
     * Registering an equal callback twice leaves one entry, moved to the end.
     */
    void addListener(String url, DownloadCallback callback) {
        List<DownloadCallback> listenerList = listeners.get(url);
        if (listenerList == null) {
            listenerList = new ArrayList<DownloadCallback>();
            listeners.put(url, listenerList);
        } else {
            listenerList.remove(callback);
        }
        listenerList.add(callback);
    }

    /**
     * Posts to the handler, so callbacks run later on its thread; nothing is posted when no
     * callback is waiting.
     */
    void notifySuccess(String url, File file) {
        List<DownloadCallback> listenerList = listeners.get(url);
        if (listenerList != null && !listenerList.isEmpty()) {
            Runnable task = new SuccessNotification(listenerList, url, file);
            handler.post(task);
        }
    }

    void notifyError(String url, Throwable cause) {
        List<DownloadCallback> listenerList = listeners.get(url);
        if (listenerList != null && !listenerList.isEmpty()) {
            Runnable task = new ErrorNotification(listenerList, url, cause);
            handler.post(task);
        }
    }

    /**
     * Queues downloads, with no callbacks, for keys whose file is not in storage. Null keys and
     * keys with an empty URL or file name are skipped. Keys whose temp file cannot be created are
     * also skipped, with no report.
     */
    public void prefetch(List<CacheKey> requests) {
        if (requests == null || requests.isEmpty()) {
            return;
        }

        storage.clear();

        synchronized (lock) {
            for (CacheKey request : requests) {
                if (request == null) {
                    continue;
                }
                String url = request.getUrl();
                String fileName = request.getFileName();
                if (isEmpty(url) || isEmpty(fileName)) {
                    continue;
                }

                File file = storage.getFile(fileName);
                if (file == null) {
                    Log.d(TAG, "prefetch: Queue task for: " + url);

                    File tempFile = storage.createTempFile(fileName);
                    if (tempFile != null) {
                        Downloader task = taskFactory.createTask(tempFile, this, url);
                        tasks.put(url, task);
                        executor.execute(task);
                    }
                } else {
                    Log.d(TAG, "prefetch: File exists for: " + url
                            + " file name: " + file.getName()
                            + " (task in progress: " + (tasks.get(url) != null) + ")");
                }
            }
        }
    }

    /**
     * The callback is added first so that it also hears of a failure to create the destination. If
     * the URL is already downloading, adding the callback is all this call does.
     */
    public void startDownload(CacheKey request, DownloadCallback callback) {
        synchronized (lock) {
            String url = request.getUrl();
            String fileName = request.getFileName();
            addListener(url, callback);
            if (!isInProgress(url)) {
                storage.remove(fileName);
                File destination = storage.createTempFile(fileName);
                if (destination == null) {
                    IllegalStateException cause = new IllegalStateException("Could not create file.");
                    notifyError(url, cause);
                    // No task is recorded here, so a later request starts over.
                    removeListeners(url);
                } else {
                    Downloader task = taskFactory.createTask(destination, this, url);
                    tasks.put(url, task);
                    executor.execute(task);
                }
            }
        }
    }

    boolean isInProgress(String url) {
        return tasks.get(url) != null;
    }

    boolean isEmpty(String url) {
        return TextUtils.isEmpty(url);
    }

}
