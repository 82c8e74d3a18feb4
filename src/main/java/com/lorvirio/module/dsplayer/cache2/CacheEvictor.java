package com.lorvirio.module.dsplayer.cache2;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Remove stale files from the cache directory
 *
 */
public interface CacheEvictor {


    /**
     * Deletes files the filter accepts until the evictor's own limit is met.
     */
    void trimCache(File directory, FilenameFilter staleFilter);
}
