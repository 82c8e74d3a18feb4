/*
 * Deletes files that pass the filter, oldest last-modified first, until their total size is at
 * most the cap. The comparator sorts newest first and the loop walks from the end of the list, so
 * the oldest files go first. A failed delete leaves the total unchanged and the loop moves on to
 * the next file.
 */
package com.lorvirio.module.dsplayer.cache2;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LeastRecentlyUsedEvictor implements CacheEvictor {
    private final long maxSize;
    private final Comparator<File> comparator;

    LeastRecentlyUsedEvictor(long maxSize, Comparator<File> comparator) {
        this.maxSize = maxSize;
        this.comparator = comparator;
    }

    List<File> sortFiles(List<File> fileList) {
        Collections.sort(fileList, comparator);
        return fileList;
    }

    @Override
    public void trimCache(File directory, FilenameFilter staleFilter) {
        // Arrays.asList gives a fixed-size list backed by the array, which Collections.sort can
        // still reorder in place.
        List<File> filteredFiles = Arrays.asList(directory.listFiles(staleFilter));
        long totalSize = 0L;

        for (File file : filteredFiles) {
            totalSize += file.length();
        }

        if (totalSize > maxSize) {
            filteredFiles = sortFiles(filteredFiles);
            int listSize = filteredFiles.size();
            while (totalSize > maxSize && listSize > 0) {
                File file = filteredFiles.get(listSize - 1);
                listSize--;
                long length = file.length();
                file.deleteOnExit();
                if (file.delete())
                    totalSize -= length;
            }
        }

    }
}
