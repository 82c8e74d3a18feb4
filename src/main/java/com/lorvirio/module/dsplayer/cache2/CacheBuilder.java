/*
 * Builds a FileCache in a named subfolder of the app's cache directory. If no evictor is set, it
 * uses a least-recently-used evictor capped at 50 MB that orders files by last-modified time. The
 * setters chain, and build must run only after both a context and a folder name are set, or it
 * throws.
 */
package com.lorvirio.module.dsplayer.cache2;

import android.content.Context;

import java.io.File;

public class CacheBuilder {
    private Context context;
    private String folderName;
    private CacheEvictor evictor;

    public CacheBuilder setContext(Context context) {
        this.context = context;
        return this;
    }

    public CacheBuilder setFolderName(String folderName) {
        this.folderName = folderName;
        return this;
    }

    public FileCache build() {
        FileCache cache = null;
        if (evictor == null) {
            // 50 * 1024 * 1024 = 52,428,800 bytes. The default is stored in the field, so later
            // build calls reuse the same evictor.
            evictor = new LeastRecentlyUsedEvictor(50 * 1024 * 1024, new LastModifiedComparator()); // 50 Mb
        }
        if (context == null)
            throw new IllegalArgumentException("Must set a non null context");
        if (folderName == null)
            throw new IllegalArgumentException("Must set a non null folder name");
        File cacheDir = childFile(context.getCacheDir(), folderName);
        if (cacheDir.exists()) {
            cache = new FileCache(cacheDir, new KeyGenerator(), evictor, new ExcludeSuffixFilter(FileCache.tempSuffix));
        } else {
            // mkdir creates only the final folder, so a folder name whose parent folders do not
            // exist fails here and throws IllegalStateException.
            boolean created = cacheDir.mkdir();
            if (created) {
                // The filter built from FileCache.tempSuffix keeps uncommitted temp files out of
                // trimming.
                cache = new FileCache(cacheDir, new KeyGenerator(), evictor, new ExcludeSuffixFilter(FileCache.tempSuffix));
            } else {
                throw new IllegalStateException("Could not create folder");
            }

        }
        return cache;
    }

    File childFile(File parent, String child) {
        return new File(parent, child);
    }
}
