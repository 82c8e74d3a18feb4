package com.lorvirio.module.dsplayer.cache2;

import android.util.Log;

import java.io.File;
import java.io.IOException;

/**
 * Files live flat in one directory, named by the generated key; names ending in ".tmp" are
 * unfinished writes.
 */
public class FileCache {
    public static final String tempSuffix = ".tmp";
    private static final String logTag = "DS_" + FileCache.class.getSimpleName();
    private final File directory;
    private final KeyGenerator keyGenerator;
    private final CacheEvictor evictor;
    private final ExcludeSuffixFilter tempFilter;

    FileCache(File directory, KeyGenerator keyGenerator, CacheEvictor evictor, ExcludeSuffixFilter tempFilter) {
        this.directory = directory;
        this.keyGenerator = keyGenerator;
        this.evictor = evictor;
        this.tempFilter = tempFilter;
    }

    /**
     * Turns a file with temp extension into a real search-able / accessible cache file.
     *
     * @param tempFile the temp file to be converted
     * @return the new cache file with a key
     */
    public File commit(File tempFile) {
        File cacheFile = null;
        if (tempFile != null && !tempFile.isDirectory()) {
            String fileName = tempFile.getName();
            // indexOf finds the first ".tmp", so "a.tmp.tmp" is rejected by the end check below
            // rather than trimmed.
            int pos = fileName.indexOf(tempSuffix);
            if (pos == -1) {
                Log.w(logTag, "File is not temporary");
            } else if (pos + tempSuffix.length() == fileName.length()) {
                // "clip.tmp" becomes "clip", the same name getFile looks for.
                fileName = fileName.substring(0, pos);
                File file = childFile(directory, fileName);
                // Returns null if the rename fails, for example on some platforms when "clip"
                // already exists; the temp file is then left in place.
                cacheFile = tempFile.renameTo(file) ? file : null;
            } else {
                Log.w(logTag, "File does not end in temporary extension");
            }
        } else {
            Log.w(logTag, "File is null or is a directory");
        }
        return cacheFile;
    }


    File childFile(File directory, String filename) {
        return new File(directory, filename);
    }


    /**
     * Returns the file for the given key.
     *
     * @param key the key for the required file
     * @return the file or null if none was found
     */
    public File getFile(String key) {
        File foundFile = null;
        // Only a name exactly equal to the generated key matches, so at most one file is found and
        // temp files never are.
        File[] files = directory.listFiles(new KeyFilenameFilter(keyGenerator, key));
        if (files != null && files.length != 0) {
            foundFile = files[0];
        }
        return foundFile;
    }

    /**
     * Deletes all cached files.
     */
    public void clear() {
        // Temp files are deleted too, including ones a running download may still be writing.
        File[] files = directory.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    /**
     * Evaluates the cache for unwanted files and removes them, returning the cache to a size below the threshold.
     */
    public void trim() {
        // Temp files are kept out of the size count and are never evicted.
        evictor.trimCache(directory, tempFilter);
    }

    /**
     * Removes the file for the given key if any
     */
    public void remove(String key) {
        File file = getFile(key);
        if (file != null)
            file.delete();
    }

    /**
     * Creates a temp file that will have to be committed before being usable
     *
     * @param key the key that will access this file in future
     * @return the temp file
     */
    public File createTempFile(String key) {
        File file = null;
        // For key "clip" this is "clip.tmp".
        String tempKey = keyGenerator.generateKey(key) + tempSuffix;

        File cacheFile = childFile(directory, tempKey);
        try {
            // Returns null when the temp file already exists, so two writers for one key cannot
            // share it.
            boolean newFileCreated = cacheFile.createNewFile();
            if (newFileCreated)
                file = cacheFile;
        } catch (IOException e) {
            Log.e(logTag, "Could not create file", e);
        }
        return file;
    }
}
